/*
 * Shows one approval form's details, lets the approver pass or reject it, and lets the sender open
 * its approval history. newInstance packs the id, order id and sender flag into the arguments,
 * initData reads them back, and loadData asks the presenter for the detail. Results come back
 * through onSuccess and onFailed keyed by action: 1 is the detail, 2 the history, 3 the pass or
 * reject result. The binding and all click listeners exist only after action 1 arrives. After
 * action 3 it broadcasts the order id and the isRefuse flag, then finishes the host activity.
 */
package com.vellara.biztravel.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.vellara.biztravel.R
import com.vellara.biztravel.bean.ApprovalDetailBean
import com.vellara.biztravel.bean.ApprovalHistory
import com.vellara.biztravel.databinding.ApprovalDetailBinding
import com.vellara.biztravel.presenter.ApprovalDetailPresenter
import com.vellara.biztravel.view.adapter.binding.TextBindingAdapter
import com.vellara.biztravel.view.dialog.ApprovalDetailsStateDialog
import com.vellara.biztravel.view.dialog.OverCostResultDialog
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.utils.ToastUtils

/**
 * 审批单详情
 */
class ApprovalDetailFragment : BaseFragment<ApprovalDetailPresenter>(), BaseView<Any> {

    companion object {
        /**
         * The values go into the arguments Bundle so they survive fragment recreation; initData
         * reads them back under the same three keys.
         */
        fun newInstance(id: String, orderId: String, isSendByMe: Boolean) =
            ApprovalDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                    putString("orderId", orderId)
                    putBoolean("isSendByMe", isSendByMe)
                }
            }
    }

    private lateinit var binding: ApprovalDetailBinding

    override fun initData() {
        arguments?.let {
            // The string template turns a missing key into the text "null", so id ends up empty
            // only when no arguments are set or an empty id was passed.
            id = "${it.getString("id")}"
            orderId = "${it.getString("orderId")}"
            isSendByMe = it.getBoolean("isSendByMe")
        }
        setVisibleToUser(true)
    }

    override fun loadData() {
        // With an empty id no request is sent and the error view is shown instead.
        if (id.isNotEmpty()) {
            showSuccessView()
            showLoading()
            presenter?.getApprovalDetail(id, orderId, isSendByMe, this)
        } else {
            showErrorView("")
        }
    }

    override fun getLayoutId(): Int = R.layout.approval_detail

    override fun createPresenter(): ApprovalDetailPresenter = ApprovalDetailPresenter(this)

    /**
     * Set just before each pass or reject request, so sendEndReceiver reports which button
     * produced the action 3 result.
     */
    private var isRefuse = false
    private var isSendByMe = false
    private var id = ""
    private var orderId = ""

    override fun onSuccess(action: Int, data: Any?) {
        dismissLoading()
        when (action) {
            1 -> {
                data as ApprovalDetailBean
                // binding is lateinit and assigned only here, so every later use of it depends on
                // a successful action 1.
                binding = DataBindingUtil.bind<ApprovalDetailBinding>(bindingSuccessView)!!
                binding.data = data
                setApprovalDetailData(data)
            }
            2 -> {
                data as ApprovalHistory
                // A null or empty history list shows a toast instead of the dialog.
                if (!data.data.isNullOrEmpty()) {
                    ApprovalDetailsStateDialog.with().setDialog(
                        context!!,
                        data.data as java.util.ArrayList<ApprovalHistory.History>
                    )
                } else {
                    ToastUtils.show(getString(R.string.no_approval_status))
                }
            }
            3 -> {
                data as ResponseBean
                ToastUtils.show(data.msg!!)
                // The list is told and the screen closes after a completed agree or reject,
                // whatever the message says.
                sendEndReceiver()
                activity!!.finish()
            }
        }
    }

    /**
     * 设置详情数据
     */
    private fun setApprovalDetailData(data: ApprovalDetailBean) {
        // Senders never get the pass/reject group; for approvers the status text's compound
        // drawables are cleared.
        if (isSendByMe) {
            binding.groupApprovalDetailOptionsAgreenRefuse.visibility = View.GONE
        } else {
            binding.tvApprovalDetailStatus.setCompoundDrawables(null, null, null, null)
        }
        // The status decides, through TextBindingAdapter, whether the buttons show; the opinion
        // box is editable only when they do.
        if (TextBindingAdapter.showApprovalDetailApprovalAgrrenAndRefuseButton(
                binding.tvApprovalDetailAgree,
                data.data!!.status
            )
        ) {
            binding.run {
                groupApprovalDetailAgreenAndRefuse.visibility = View.VISIBLE
                etApprovalDetailOpinion.isEnabled = true
            }
        } else {
            binding.run {
                groupApprovalDetailAgreenAndRefuse.visibility = View.GONE
                etApprovalDetailOpinion.isEnabled = false
            }
        }
        //同意拒绝按钮点击事件
        binding.run {
            cFlApprovalDetailStatus.setOnClickListener {
                onStatusClick()
            }
            tvApprovalDetailShowWhy.setOnClickListener {
                // The over-cost reason is read from the bound detail each time the link is tapped.
                onShowWhyClick(data.data!!.iOutOfRule)
            }
            tvApprovalDetailRefuse.setOnClickListener {
                onRefuseClick()
            }
            tvApprovalDetailAgree.setOnClickListener {
                onAgreeClick()
            }
        }
    }

    private fun onStatusClick() {
        if (isSendByMe) {
            showLoading()
            // Only the sender loads the history.
            presenter!!.getApprovalDetailHistory(id, orderId, this)
        }
    }

    private fun onAgreeClick() {
        val advice = binding.etApprovalDetailOpinion.text.toString()
        // A blank opinion such as "   " is rejected with a toast before any request is sent.
        if (!advice.isNullOrEmpty() && !advice.isNullOrBlank()) {
            showLoading()
            isRefuse = false
            // "pass" and "reject" are the action strings the presenter receives; isRefuse is set
            // first so the broadcast after action 3 matches the request.
            presenter!!.agreeOrRefuseApprovalByAction(id, orderId, "pass", advice, this)
        } else {
            ToastUtils.show(getString(R.string.please_input_approval_opinion))
        }
    }

    private fun onRefuseClick() {
        val advice = binding.etApprovalDetailOpinion.text.toString()
        if (!advice.isNullOrEmpty() && !advice.isNullOrBlank()) {
            showLoading()
            isRefuse = true
            presenter!!.agreeOrRefuseApprovalByAction(id, orderId, "reject", advice, this)
        } else {
            ToastUtils.show(getString(R.string.please_input_approval_opinion))
        }
    }

    private fun onShowWhyClick(overCostReason: String?) {
        // A null or empty reason falls back to the no_why text, so the dialog always opens.
        if (!overCostReason.isNullOrEmpty()) {
            OverCostResultDialog.with().setDialog(context!!, null, overCostReason)
        } else {
            OverCostResultDialog.with()
                .setDialog(context!!, null, getString(R.string.no_why))
        }
    }

    override fun onFailed(action: Int, msg: String) {
        dismissLoading()
        // Only a failed detail load replaces the screen with the error view; failed history or
        // submit calls just toast, so the loaded detail stays visible.
        if (action == 1) {
            showErrorView(msg)
        } else {
            ToastUtils.show(msg)
        }
    }

    /**
     * 发送审批结束广播
     */
    fun sendEndReceiver() {
        val intent = Intent()
        // orderId must be a numeric string here, because toLong throws on anything else.
        intent.putExtra("orderId", orderId.toLong())
        intent.putExtra("isRefuse", isRefuse)
        // Receivers registered for this action string get orderId as a Long and isRefuse as a
        // Boolean.
        intent.action = "com.vellara.approvaEnd"
        context!!.sendBroadcast(intent)
    }

}
