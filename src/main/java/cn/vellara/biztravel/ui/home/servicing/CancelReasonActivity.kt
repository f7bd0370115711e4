/*
 * Shows eleven cancel-reason rows, each with a checkbox, and lets the user pick one. onReasonClick
 * clears every box, checks the box of the tapped row and copies that row's string resource into
 * reason. The OK button returns reason to the caller under the extra "reason" with RESULT_OK, but
 * only when a reason has been picked. reason is saved and restored through the instance-state
 * Bundle under the same key.
 */
package cn.vellara.biztravel.ui.home.servicing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_cancel_reason.*

class CancelReasonActivity : BaseActivity() {
    // Text of the chosen reason, empty until a row is tapped.
    var reason: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pick after recreation; on a first launch the Bundle is null and reason
        // starts empty.
        reason = savedInstanceState?.getString("reason") ?: ""
        setContentView(R.layout.activity_cancel_reason)

        addSupportBar()

        btn_ok.setOnClickListener {
            // With no pick, finish runs without setResult, so the caller gets no "reason" extra.
            if (reason.isNotBlank()) {
                val intent = Intent()
                intent.putExtra("reason", reason)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the chosen text across recreation; onCreate reads it back under the same key.
        outState.putString("reason", reason)
    }

    // Unchecks all eleven boxes so that, when called before a new pick, only one stays checked.
    fun resetCheck() {
        cbx_reason_1.isChecked = false
        cbx_reason_2.isChecked = false
        cbx_reason_3.isChecked = false
        cbx_reason_4.isChecked = false
        cbx_reason_5.isChecked = false
        cbx_reason_6.isChecked = false
        cbx_reason_7.isChecked = false
        cbx_reason_8.isChecked = false
        cbx_reason_9.isChecked = false
        cbx_reason_10.isChecked = false
        cbx_reason_11.isChecked = false

    }

    // Maps the id of the tapped row to its reason string and checkbox. Example: a tap on
    // layout_reason_3 sets reason to cancel_reason_3 and checks only cbx_reason_3.
    fun onReasonClick(v: View?) {
        resetCheck()
        when (v?.getId()) {
            R.id.layout_reason_1 -> {
                reason = resources.getString(R.string.cancel_reason_1)
                cbx_reason_1.isChecked = true
            }
            R.id.layout_reason_2 -> {
                reason = resources.getString(R.string.cancel_reason_2)
                cbx_reason_2.isChecked = true
            }
            R.id.layout_reason_3 -> {
                reason = resources.getString(R.string.cancel_reason_3)
                cbx_reason_3.isChecked = true
            }
            R.id.layout_reason_4 -> {
                reason = resources.getString(R.string.cancel_reason_4)
                cbx_reason_4.isChecked = true
            }
            R.id.layout_reason_5 -> {
                reason = resources.getString(R.string.cancel_reason_5)
                cbx_reason_5.isChecked = true
            }
            R.id.layout_reason_6 -> {
                reason = resources.getString(R.string.cancel_reason_6)
                cbx_reason_6.isChecked = true
            }
            R.id.layout_reason_7 -> {
                reason = resources.getString(R.string.cancel_reason_7)
                cbx_reason_7.isChecked = true
            }
            R.id.layout_reason_8 -> {
                reason = resources.getString(R.string.cancel_reason_8)
                cbx_reason_8.isChecked = true
            }
            R.id.layout_reason_9 -> {
                reason = resources.getString(R.string.cancel_reason_9)
                cbx_reason_9.isChecked = true
            }
            R.id.layout_reason_10 -> {
                reason = resources.getString(R.string.cancel_reason_10)
                cbx_reason_10.isChecked = true
            }
            R.id.layout_reason_11 -> {
                reason = resources.getString(R.string.cancel_reason_11)
                cbx_reason_11.isChecked = true
            }
        }
    }
}
