/*
 * Bridges calls from script in a WebView page to native code: each method marked
 * @JavascriptInterface forwards to one ReceiveWebMsgListener. Until setReceiveWebMsgListener
 * supplies that listener, every call from the page does nothing.
 */
package com.vellara.biztravel.view.activity.webview

import android.webkit.JavascriptInterface

class IframeActivityObject(private val context: WebViewActivity) {
    // 融合页面 向webview各个页面传递信息

    private var listener: ReceiveWebMsgListener? = null

    // 退出登录 回到登录页
    @JavascriptInterface
    fun logout() {
        listener?.logout()
    }

    // 获取定位
    @JavascriptInterface
    fun H5getLocation() {
        listener?.getLocation()
    }

    @JavascriptInterface
    fun H5clickLocation() {
        listener?.clickLocation()
    }

    @JavascriptInterface
    fun languageType(language:String){
        listener?.languageType(language)
    }

    //页面消亡时内存优化

    @JavascriptInterface
    fun APPMapLoadComplete(){
        listener?.destroymap()
    }

    /**
     * Passing null detaches the listener, so later calls from the page are dropped without error.
     */
    fun setReceiveWebMsgListener(listener: ReceiveWebMsgListener?) {
        this.listener = listener
    }


    interface ReceiveWebMsgListener {
        fun logout()
        fun getLocation()
        fun clickLocation()
        fun languageType(language: String)
        fun destroymap()
    }
}
