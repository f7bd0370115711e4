/*
 * Presenter that only attaches the given view to BasePresenter on construction and adds no
 * requests.
 */
package com.vellara.biztravel.presenter

import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView

class MainPresenter(baseView: BaseView<Any>) : BasePresenter<BaseView<Any>>() {
    init {
        attachView(baseView)
    }
}
