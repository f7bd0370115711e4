/*
 * A stateless singleton that tears down a WebView. It first detaches the view from its parent,
 * then stops loading, drops child views and destroys it. Null is ignored.
 */
package com.vellara.library.utils

import android.view.ViewGroup
import android.webkit.WebView

/**
 * Releases a web view when its screen closes.
 */
class WebViewHelper private constructor() {

    fun webViewDestroy(webView: WebView?) {
        webView ?: return
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
    }

    companion object {
        private val helper = WebViewHelper()

        @JvmStatic
        fun with(): WebViewHelper = helper
    }
}
