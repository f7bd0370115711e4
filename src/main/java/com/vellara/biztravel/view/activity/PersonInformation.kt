/*
 * Screen that only inflates activity_person_information. onCreate adds nothing to the base call
 * and initData is empty, so no data is loaded.
 */
package com.vellara.biztravel.view.activity

import android.os.Bundle
import com.vellara.biztravel.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class PersonInformation : BaseActivity<BasePresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_person_information
    }

    override fun initData() {
    }
}
