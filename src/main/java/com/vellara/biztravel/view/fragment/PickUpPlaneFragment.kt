/*
 * Shows a fixed pickup layout: initData marks the fragment visible and switches straight to the
 * success view, while loadData fetches nothing.
 */
package com.vellara.biztravel.view.fragment

import com.vellara.biztravel.R
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter

/**
 * 接机
 */
class PickUpPlaneFragment : BaseFragment<BasePresenter<*>>() {
    override fun initData() {
        setVisibleToUser(true)
        showSuccessView()
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.pickup_plane_fragment
    }

}
