/*
 * Shows a fixed explanation screen, opened from the toolbar option of the 110 call screen, with a
 * titled toolbar that has back and option enabled but no option listener.
 */
package com.example.carsservicinglibrary.activity

import com.example.carsservicinglibrary.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class Call110DetailActivity : BaseActivity<BasePresenter<*>>() {
    override fun getLayoutId() = R.layout.activity_call110_detal

    override fun initData() {
        getBuilder()?.setTitle(getString(R.string.functional_specifications))?.setIsBack(true)
            ?.setIsOption(true)
            ?.build()
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }
}
