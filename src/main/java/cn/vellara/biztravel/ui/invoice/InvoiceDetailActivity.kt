/*
 * Shows the details of one invoice. It reads the "id" extra and posts it as JSON to the invoice
 * detail endpoint. A reply with code 200 has its data bound to the layout's invoice variable; any
 * other reply shows its message as a short toast.
 */
package cn.vellara.biztravel.ui.invoice

import android.os.Bundle
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.databinding.ActivityInvoiceDetailBinding
import cn.vellara.biztravel.entity.InvoiceEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpRequest
import okhttp3.Call
import okhttp3.Response

class InvoiceDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityInvoiceDetailBinding = DataBindingUtil.setContentView(this, R.layout.activity_invoice_detail)
        addSupportBar()
        val id = intent.getStringExtra("id")
        // isNullOrEmpty catches both a missing extra and an empty string. Returning after finish()
        // keeps the request below from being sent without an id.
        if (id.isNullOrEmpty()) {
            finish()
            return
        }
        HttpRequest.post(Urls.InvoiceDetailUrl)
                .addJsonParamer("id", id)
                .build(this)
                .enqueue(object : EntityCallback<InvoiceEntity.InvoiceDetail>() {
                    override fun onEntityResponse(call: Call, entity: InvoiceEntity.InvoiceDetail?, response: Response) {
                        if (entity != null && entity.code == 200) {
                            // Setting the binding variable is what fills the views; no view is set
                            // directly here.
                            binding.invoice = entity.data
                        } else
                            Toast.makeText(this@InvoiceDetailActivity, entity?.msg , Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
