/*
 * Shows one approval record by placing an ApprovalDetailFragment in its container. The fragment
 * gets the orderId, id and isSendByMe extras that startActivity puts into the intent.
 */
package com.vellara.biztravel.view.activity

import android.content.Context
import android.content.Intent
import com.vellara.biztravel.R
import com.vellara.biztravel.view.fragment.ApprovalDetailFragment
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.LogUtils

class ApprovalDetailActivity : BaseActivity<BasePresenter<*>>() {

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_approval_detail
    }

    override fun initData() {
        // This builds a white-on-blue title bar with a back arrow.
        getBuilder()?.setTitle(getString(R.string.approval_detail))?.setTextColor(R.color.white)?.setBackgroundColor(R.color.color_4471FF)?.setIsBack(true)?.build()?.setLeftImageResourse(R.mipmap.icon_navigation_white)

        var orderId=intent.getStringExtra("orderId")
        var id=intent.getStringExtra("id")
        // When the extra is missing this falls back to false, unlike startActivity, whose
        // parameter defaults to true.
        var isSend=intent.getBooleanExtra("isSendByMe",false)
        LogUtils.e("ApprovalDetail****",orderId+"****"+id+"**********"+isSend)
        // The fragment is added only when the container is empty, so after the activity is
        // recreated the restored fragment is kept and a second one is not stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.flApprovalDetailContainer) == null) {
            // id and orderId are force-unwrapped; startActivity always puts both as non-null
            // strings.
            supportFragmentManager.beginTransaction()
                .add(R.id.flApprovalDetailContainer, ApprovalDetailFragment.newInstance(id!!, orderId!!, isSend)).commit()
        }

    }

    companion object {
        /**
         * GO
         * @param context
         * *
         * @param orderId
         * *
         * @param isSendByMe 是否为我发起的，如果为false则为我审批
         */
        fun startActivity(context: Context, orderId: String,id: String, isSendByMe: Boolean=true) {
            // The extra keys here must match the ones initData reads back.
            val intent = Intent(context, ApprovalDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("id",id)
            intent.putExtra("isSendByMe", isSendByMe)
            context.startActivity(intent)
        }
    }
}
