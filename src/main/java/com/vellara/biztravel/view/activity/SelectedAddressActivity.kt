/*
 * Screen that only inflates activity_selected_address. initData is empty, so the base class
 * supplies all behaviour.
 */
package com.vellara.biztravel.view.activity

import com.vellara.biztravel.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class SelectedAddressActivity :  BaseActivity<BasePresenter<*>>() {
    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_selected_address
    }

    override fun initData() {
    }
}
