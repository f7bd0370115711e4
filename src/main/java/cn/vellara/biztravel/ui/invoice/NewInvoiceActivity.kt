/*
 * Collects invoice details for the orders named in the launching intent and posts a request to
 * create the invoice. onCreate reads the order ids and total price, fills a horizontal list with
 * saved invoice entities fetched from the server, and wires up the content picker, the
 * personal/company radio group and the submit button. Tapping a saved entity makes it the only
 * checked one and copies its title, tax number, email and title type into the form. On submit the
 * fields are checked and sent with the order ids as a JSON array; on response the order list's
 * static refresh flag is set and InvoiceSubmitActivity replaces this screen.
 */
package cn.vellara.biztravel.ui.invoice

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.InvoiceEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.order.OrderListInvoiceActivity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import okhttp3.Call
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

class NewInvoiceActivity : BaseActivity() {
    /**
     * Holds the saved entities; the radio listener reads its size to decide whether the entity
     * section is shown.
     */
    lateinit var mAdapter: EntityAdapter
    /**
     * Order ids from the "orders" extra, assigned in onCreate before any listener can run; each id
     * goes into detailList on submit.
     */
    lateinit var orders: LongArray
    /**
     * Total from the "price" extra, 0.0 when absent; it is only displayed, for example 128.5 shows
     * as "128.50元".
     */
    var price: Double = 0.0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_invoice)
        addSupportBar()
        orders = intent.getLongArrayExtra("orders")
        price = intent.getDoubleExtra("price", 0.0)
        val layoutManager = LinearLayoutManager(this@NewInvoiceActivity)
        // Horizontal, so saved entities scroll side by side, with the inset drawable drawn between
        // them.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val reyview = findViewById<RecyclerView>(R.id.reyview)
        reyview.layoutManager = layoutManager
        val itemDecoration = DividerItemDecoration(findViewById<RecyclerView>(R.id.reyview).context, layoutManager.orientation)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.inset_invoice_entity_divider))
        findViewById<RecyclerView>(R.id.reyview).addItemDecoration(itemDecoration)
        mAdapter = EntityAdapter(this)
        mAdapter.setOnItemClickListener(object : EntityAdapter.ClickListener {
            override fun onClick(pos: Int, aView: View) {
                // Clearing every flag before setting the tapped one leaves at most one entity
                // checked; onBindViewHolder turns ischeck into each row's CheckBox state.
                for (item in mAdapter.getEntitys()) {
                    item.ischeck = false
                }
                val item = mAdapter.getEntitys()[pos]
                item.ischeck = true
                findViewById<EditText>(R.id.edt_title).setText(item.title)
                findViewById<EditText>(R.id.edt_taxno).setText(item.taxnumber)
                findViewById<EditText>(R.id.edt_email).setText(item.email)
                // A titletype of 1 selects company and any other value selects person; checking
                // the button also fires the radio group listener, which updates the tax number and
                // save sections.
                if (item.titletype == 1) {
                    findViewById<RadioButton>(R.id.cbx_type_company).isChecked = true
                } else {
                    findViewById<RadioButton>(R.id.cbx_type_person).isChecked = true
                }
                // The whole list is refreshed because the row that was checked before also
                // changed.
                mAdapter.notifyDataSetChanged()
            }
        })
        findViewById<RecyclerView>(R.id.reyview).adapter = mAdapter
        findViewById<LinearLayout>(R.id.layout_invoice_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog index i maps straight into this array, so the content field only ever
                // takes one of these two labels from here.
                val ss = arrayOf("旅游服务费", "商务旅行费")
                val dialog = AlertDialog.Builder(this@NewInvoiceActivity)
                dialog.setTitle("发票内容")
                dialog.setItems(ss, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        findViewById<TextView>(R.id.tv_invoice_content).text = ss[i]
                    }
                })
                dialog.show()
            }
        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 1 means company and 2 means personal, the same coding read from an entity's
                // titletype; if no button is checked the ids differ and the result is 2.
                val invoiceType = if (findViewById<RadioGroup>(R.id.cbxg_invoice_type).checkedRadioButtonId
                        == findViewById<RadioButton>(R.id.cbx_type_company).id) 1 else 2
                // Ids keep the order they had in the intent extra.
                val array = JSONArray()
                for (pid in orders) {
                    array.put(pid)
                }
                // isNullOrEmpty rejects only empty text, so a title of spaces passes.
                if (findViewById<EditText>(R.id.edt_title).text.isNullOrEmpty()) {
                    Toast.makeText(this@NewInvoiceActivity, "发票抬头不能为空!", Toast.LENGTH_SHORT).show()
                    return
                }
                if (findViewById<EditText>(R.id.edt_email).text.isNullOrEmpty()) {
                    Toast.makeText(this@NewInvoiceActivity, "收件邮箱不能为空!", Toast.LENGTH_SHORT).show()
                    return
                }
                // Only company invoices require a tax number; for personal ones the field is still
                // sent with whatever text it holds.
                if (invoiceType == 1) {
                    if (findViewById<EditText>(R.id.edt_taxno).text.isNullOrEmpty()) {
                        Toast.makeText(this@NewInvoiceActivity, "纳税人识别号不能为空!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                // invoicetype is always sent as 1, while titletype carries the company or personal
                // choice; isuse comes from the save toggle, which the radio listener clears for
                // personal invoices.
                HttpRequest.post(Urls.CreateInvoiceUrl)
                        .addJsonParamer("invoicetype", 1)
                        .addJsonParamer("titletype", invoiceType)
                        .addJsonParamer("title", findViewById<EditText>(R.id.edt_title).text.toString())
                        .addJsonParamer("taxnumber", findViewById<EditText>(R.id.edt_taxno).text.toString())
                        .addJsonParamer("content", findViewById<TextView>(R.id.tv_invoice_content).text.toString())
                        .addJsonParamer("email", findViewById<EditText>(R.id.edt_email).text.toString())
                        .addJsonParamer("isuse", findViewById<ToggleButton>(R.id.tbtn_issave).isChecked)
                        .addJsonParamer("detailList", array)
                        .build(this@NewInvoiceActivity)
                        .enqueue(object : JSONObjectCallback() {
                            // The reply body is not inspected here; the static NeedRefresh flag is
                            // set before finishing so OrderListInvoiceActivity can see it later.
                            override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response) {
                                OrderListInvoiceActivity.NeedRefresh = true
                                finish()
                                startActivity(Intent(this@NewInvoiceActivity, InvoiceSubmitActivity::class.java))
                            }
                        })
            }
        })
        // Formats to two decimals with the yuan suffix, for example 99.0 becomes "99.00元".
        findViewById<TextView>(R.id.tv_price).text = String.format("%.2f元", price)
        // Company invoices need a tax number and may be saved; saved entities only show for companies
        findViewById<RadioGroup>(R.id.cbxg_invoice_type).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, i: Int) {
                // i is the id of the newly checked button, compared with the company button's id.
                if (i == findViewById<RadioButton>(R.id.cbx_type_company).id) {
                    findViewById<LinearLayout>(R.id.layout_tax_no).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_save_to_entity).visibility = View.VISIBLE
                    if (!mAdapter.getEntitys().isEmpty()) {
                        findViewById<RelativeLayout>(R.id.layout_invoice_entity).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.layout_invoice_entity).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.layout_tax_no).visibility = View.GONE
                    // Unchecking the toggle makes isuse false when a personal invoice is
                    // submitted, even if saving was switched on while company was selected.
                    findViewById<ToggleButton>(R.id.tbtn_issave).isChecked = false
                    findViewById<LinearLayout>(R.id.layout_save_to_entity).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.layout_invoice_entity).visibility = View.GONE
                }
            }
        })
        // The request is asynchronous, so the adapter may still be empty when the radio listener
        // first runs and hides the entity section.
        HttpRequest.post(Urls.InvoiceEntityUrl)
                .build(this@NewInvoiceActivity)
                .enqueue(object : EntityCallback<InvoiceEntity.InvoiceUserEntityList>() {
                    override fun onEntityResponse(call: Call?, entity: InvoiceEntity.InvoiceUserEntityList?, response: Response) {
                        if (entity != null && entity.data != null) {
                            // An empty list hides the section; a null entity or null data leaves
                            // its visibility as it was, and a non-empty list only adds rows
                            // without changing visibility.
                            if (entity.data.size > 0) {
                                mAdapter.addEntity(entity.data!!)
                                mAdapter.notifyDataSetChanged()
                            } else {
                                findViewById<RelativeLayout>(R.id.layout_invoice_entity).visibility = View.GONE
                            }
                        }
                    }
                })
    }


    /**
     * Keeps saved invoice entities in one list and reports row taps through ClickListener;
     * selection state lives in each entity's ischeck field.
     */
    class EntityAdapter(context: Context) : RecyclerView.Adapter<EntityAdapter.ViewHolder>() {

        var list: ArrayList<InvoiceEntity.InvoiceUserEntity> = ArrayList()
        var mContext: Context = context
        var mInflater: LayoutInflater

        fun setOnItemClickListener(itemClick: ClickListener) {
            this.mClickListener = itemClick
        }

        /**
         * Must be set before any row is tapped, or the lateinit access throws; the activity sets
         * it right after creating the adapter.
         */
        lateinit var mClickListener: ClickListener

        interface ClickListener {
            fun onClick(pos: Int, aView: View)
        }

        init {
            this.mInflater = LayoutInflater.from(context)
        }

        /**
         * Returns the backing list itself, so ischeck changes made by the caller show up on the
         * next bind.
         */
        fun getEntitys(): List<InvoiceEntity.InvoiceUserEntity> {
            return list
        }

        /**
         * Appends rather than replaces, so each call adds to any entities already held; the caller
         * must notify the adapter afterwards.
         */
        fun addEntity(entitys: List<InvoiceEntity.InvoiceUserEntity>) {
            list.addAll(entitys)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(mInflater.inflate(R.layout.item_invoice_entity, parent, false))
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Every field is set on each bind because holders are recycled, and the CheckBox would
         * otherwise keep a previous entity's state.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val entity = list.get(position)
            holder.tvNO.text = "税号：" + entity.taxnumber
            holder.tvName.text = entity.title
            holder.cbx.isChecked = entity.ischeck
        }

        /**
         * Inner, so each holder can reach the adapter's mClickListener; the whole row view is the
         * click target.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            var tvNO: TextView
            var tvName: TextView
            var cbx: CheckBox


            init {
                tvName = itemView.findViewById(R.id.tv_tittle)
                tvNO = itemView.findViewById(R.id.tv_tax_no)
                cbx = itemView.findViewById(R.id.cbx_entity)
                itemView.setOnClickListener(this)
            }

            override fun onClick(v: View) {

                // Passes the adapter position so the listener can index into getEntitys().
                mClickListener.onClick(adapterPosition, v)
            }

        }
    }
}
