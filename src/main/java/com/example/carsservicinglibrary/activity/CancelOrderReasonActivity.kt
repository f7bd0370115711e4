/*
 * Lets the user pick one of eleven fixed cancellation reasons and returns its text to the caller.
 * Each reason row's click clears every checkbox and then checks the tapped one and stores its
 * string in reason, so after the first tap one box is checked at a time. The OK button sets
 * RESULT_OK with a "reason" extra only when a reason was picked and finishes either way, so
 * without a pick the caller gets RESULT_CANCELED. Callers start it through the companion's
 * startActivityForResult and match REQUEST_CODE in their onActivityResult.
 */
package com.example.carsservicinglibrary.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.example.carsservicinglibrary.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter

class CancelOrderReasonActivity : BaseActivity<BasePresenter<*>>() {


    override fun getLayoutId() = R.layout.activity_cancel_order_reason
    /**
     * Empty until a row is tapped. It holds the localized reason text, not an index, and that text
     * is what the caller receives.
     */
    var reason = ""
    override fun initData() {
        getBuilder()?.setTitle(getString(R.string.cancel_reason))?.setIsBack(true)?.setIsOption(true)?.build()

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // On a non-null String this is a blank check, so an unset reason skips setResult.
            if (!reason.isNullOrBlank()) {
                val intent = Intent()
                intent.putExtra("reason", reason)
                setResult(Activity.RESULT_OK, intent)
            }

            // Runs whether or not a result was set.
            finish()

        }
    }


    override fun getActivity(): BaseActivity<*> {
        return this
    }

    /**
     * Must name every reason checkbox; a new reason needs a line here and a branch in
     * onReasonClick.
     */
    private fun resetCheck() {
        findViewById<CheckBox>(R.id.cbx_reason_1).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_2).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_3).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_4).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_5).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_6).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_7).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_8).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_9).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_10).isChecked = false
        findViewById<CheckBox>(R.id.cbx_reason_11).isChecked = false
    }

    // Click handler for the reason rows: keeps only the tapped reason checked and remembers its text
    fun onReasonClick(v: View?) {
        // Clearing first and then checking one box is what keeps the choice single.
        resetCheck()
        // A null view or an id not listed leaves all boxes cleared while reason keeps its previous
        // text, so OK still returns the earlier choice.
        when (v?.id) {
            // Example: tapping layout_reason_3 clears all eleven boxes, then checks cbx_reason_3
            // and sets reason to the cancel_reason_3 string.
            R.id.layout_reason_1 -> {
                reason = resources.getString(R.string.cancel_reason_1)
                findViewById<CheckBox>(R.id.cbx_reason_1).isChecked = true

            }
            R.id.layout_reason_2 -> {
                reason = resources.getString(R.string.cancel_reason_2)
                findViewById<CheckBox>(R.id.cbx_reason_2).isChecked = true
            }
            R.id.layout_reason_3 -> {
                reason = resources.getString(R.string.cancel_reason_3)
                findViewById<CheckBox>(R.id.cbx_reason_3).isChecked = true
            }
            R.id.layout_reason_4 -> {
                reason = resources.getString(R.string.cancel_reason_4)
                findViewById<CheckBox>(R.id.cbx_reason_4).isChecked = true
            }
            R.id.layout_reason_5 -> {
                reason = resources.getString(R.string.cancel_reason_5)
                findViewById<CheckBox>(R.id.cbx_reason_5).isChecked = true
            }
            R.id.layout_reason_6 -> {
                reason = resources.getString(R.string.cancel_reason_6)
                findViewById<CheckBox>(R.id.cbx_reason_6).isChecked = true
            }
            R.id.layout_reason_7 -> {
                reason = resources.getString(R.string.cancel_reason_7)
                findViewById<CheckBox>(R.id.cbx_reason_7).isChecked = true
            }
            R.id.layout_reason_8 -> {
                reason = resources.getString(R.string.cancel_reason_8)
                findViewById<CheckBox>(R.id.cbx_reason_8).isChecked = true
            }
            R.id.layout_reason_9 -> {
                reason = resources.getString(R.string.cancel_reason_9)
                findViewById<CheckBox>(R.id.cbx_reason_9).isChecked = true
            }
            R.id.layout_reason_10 -> {
                reason = resources.getString(R.string.cancel_reason_10)
                findViewById<CheckBox>(R.id.cbx_reason_10).isChecked = true
            }
            R.id.layout_reason_11 -> {
                reason = resources.getString(R.string.cancel_reason_11)
                findViewById<CheckBox>(R.id.cbx_reason_11).isChecked = true
            }
        }
    }


    companion object {
        /**
         * Request code the caller's onActivityResult compares against to recognise the returned
         * reason.
         */
        const val REQUEST_CODE = 6
        /**
         * The context must be an Activity; any other Context makes the cast throw
         * ClassCastException. The result goes back to that activity.
         */
        fun startActivityForResult(context: Context) {
            val intent = Intent(context, CancelOrderReasonActivity::class.java)
            (context as Activity).startActivityForResult(intent, REQUEST_CODE)

        }
    }


}
