/*
 * Hosts the complaint feedback detail fragment for one order. startActivity puts the order id
 * under "orderId"; initData reads it, builds ComplaintsFeedBackDetailFragment with it and adds the
 * fragment to flComplaintsFeedBackDetail in one transaction.
 */
package com.example.carsservicinglibrary.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentTransaction
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.fragment.ComplaintsFeedBackDetailFragment
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class ComplaintsFeedBackDetailActivity : BaseActivity<BasePresenter<*>>() {
    override fun getLayoutId() = R.layout.activity_feed_back_detail

    override fun initData() {
        getBuilder()?.setTitle(getString(R.string.complaints_feedback_detail))?.setIsBack(true)?.setIsOption(true)?.build()

        // Every caller puts the "orderId" extra; the fragment receives it unchanged.
        val orderid = intent.getStringExtra("orderId")!!
        val complaintsFeedBackDetailFragment = ComplaintsFeedBackDetailFragment(orderid)
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Uses add rather than replace, so each run of initData puts another fragment instance
        // into the container.
        fragmentTransaction.add(R.id.flComplaintsFeedBackDetail, complaintsFeedBackDetailFragment)
        // commit schedules the transaction, so the fragment is attached after initData returns,
        // not during it.
        fragmentTransaction.commit()

    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    companion object {

        /**
         * The only key the activity reads is "orderId", so callers that build their own intent
         * must use it too.
         */
        fun startActivity(context: Context, orderId: String) {

            val intent = Intent(context, ComplaintsFeedBackDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)

        }
    }

}
