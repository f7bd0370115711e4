/*
 * Shows the message list layout and marks it as loaded at once; setType stores a message type for
 * the fragment.
 */
package com.vellara.biztravel.view.fragment

import com.vellara.biztravel.R
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter

class MsgListFragment : BaseFragment<BasePresenter<*>>() {

    private var msgType = 0

    override fun getLayoutId(): Int = R.layout.fragment_message_list

    override fun initData() {
        setVisibleToUser(true)
    }

    override fun loadData() {
        showSuccessView()

    }

    fun setType(type: Int) {
        msgType = type
    }

}
