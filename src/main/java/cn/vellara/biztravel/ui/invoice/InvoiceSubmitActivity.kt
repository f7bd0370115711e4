/*
 * Sets up the invoice submission screen. Its only action here is the history button, which closes
 * this screen and opens the invoice history list in its place.
 */
package cn.vellara.biztravel.ui.invoice

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_invoice_submit.*

class InvoiceSubmitActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_submit)
        addSupportBar()

        btn_history_invoice.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Calling finish() first still lets the history screen start. It only keeps this
                // screen off the back stack.
                finish()
                startActivity(Intent(this@InvoiceSubmitActivity,InvoiceHistoryActivity::class.java))
            }
        })
    }
}
