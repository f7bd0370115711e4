/*
 * Shows a confirmation after a complaint is submitted for the order whose id arrives under
 * "orderId". The go-back link only finishes this screen. The detail link opens
 * ComplaintsFeedBackDetailActivity for the same order and finishes this screen, so pressing back
 * from the detail does not return here.
 */
package com.example.carsservicinglibrary.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.example.carsservicinglibrary.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class ComplaintsFeedBackSuccessActivity : BaseActivity<BasePresenter<*>>() {
    override fun getLayoutId() = R.layout.activity_feed_back_success

    override fun initData() {
        getBuilder()?.setTitle(getString(R.string.submit_success))?.setIsBack(true)?.setIsOption(true)?.build()

        findViewById<TextView>(R.id.tvGoBack).setOnClickListener {

            finish()

        }

        // Read once here and captured by the detail button's click handler; startActivity below
        // always puts it.
        val orderId = intent.getStringExtra("orderId")!!

        findViewById<TextView>(R.id.tvWatchDetail).setOnClickListener {

            ComplaintsFeedBackDetailActivity.startActivity(this, orderId)

            // Finishing right after starting the detail screen removes this confirmation from the
            // back stack.
            finish()
        }

    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    companion object {

        fun startActivity(context: Context, orderId: String) {

            val intent = Intent(context, ComplaintsFeedBackSuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)


        }
    }

}
