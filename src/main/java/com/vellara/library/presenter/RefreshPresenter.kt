package com.vellara.library.presenter

import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView

/**
 * Presenter of the list fragments that page through SmartRefreshHelper.
 */
class RefreshPresenter : BasePresenter<BaseView<Any>>()
