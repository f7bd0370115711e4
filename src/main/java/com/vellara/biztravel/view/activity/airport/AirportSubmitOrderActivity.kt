/*
 * Screen that only inflates activity_airport_submit_order. initData is empty, so all behaviour
 * comes from BaseActivity.
 */
package com.vellara.biztravel.view.activity.airport

import com.vellara.biztravel.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class AirportSubmitOrderActivity :BaseActivity<BasePresenter<*>>(){

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_airport_submit_order
    }

    override fun initData() {
    }
}
