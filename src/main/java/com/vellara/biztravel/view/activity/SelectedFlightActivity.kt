/*
 * Screen that inflates activity_selected_airport and adds no behaviour, because initData is empty.
 */
package com.vellara.biztravel.view.activity

import com.vellara.biztravel.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class SelectedFlightActivity : BaseActivity<BasePresenter<*>>(){

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_selected_airport
    }

    override fun initData() {
    }
}
