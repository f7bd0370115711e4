/*
 * Displays the need-approval layout, where both the back button and the OK button just close the
 * screen and set no result.
 */
package cn.vellara.biztravel.ui.home.servicing

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.vellara.biztravel.R
import kotlinx.android.synthetic.main.activity_need_approval.*

class NeedApprovalActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_need_approval)
        btn_back.setOnClickListener {
            finish()
        }
        btn_ok.setOnClickListener {
            finish()
        }
    }
}
