/*
 * Holds the attached view only through a WeakReference, so view returns null after datchView
 * clears it or the view is collected.
 */
package com.vellara.library.base

import java.lang.ref.WeakReference

open class BasePresenter<VIEW> {

    var views: WeakReference<VIEW>? = null
    fun attachView(v: VIEW) {
        this.views = WeakReference(v)
    }

    @get:JvmName("view")
    val view: VIEW?
        get() = getView()

    fun getView() : VIEW? {
        return if (isViewAttachView()) views?.get() else null
    }

    fun datchView() {
        this.views?.clear()
    }

    private fun isViewAttachView() : Boolean {
        return true
    }
}
