/*
 * Shows one row per price option of a single ride product in a RecyclerView. Each row has a
 * supplier logo, a name, a fare, a discount label, a shared distance and time line, and a check
 * box. The adapter keeps the product passed to its constructor and reads its priceList both for
 * the row count and for binding. Binding copies each price's nullable checked flag into isSelect
 * and stores the price in the row's tag. The adapter listens to row clicks itself and passes that
 * tag, the product and the view to the registered listener.
 */
package com.example.carsservicinglibrary.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.example.carsservicinglibrary.imp.SelectCarTypeOnItemClickListener
import com.vellara.library.utils.glideImg.GlideUtils

class ServicingCarTypeAdapter(context: Context?, nowProduct: ServicingCarTypeBean.NowProduct) :
    RecyclerView.Adapter<ServicingCarTypeAdapter.ViewHolder>(), View.OnClickListener {
    private var context: Context? = null
    private var nowProduct: ServicingCarTypeBean.NowProduct
    /**
     * Kilometres shown on every row. The value is kept between binds, so when estimateDistance is
     * null or empty the last parsed value is reused, or 0 before any value has been parsed.
     */
    private var distance = 0f
    private var listener: SelectCarTypeOnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_servicing_cartype_item, parent, false)
        // The adapter itself handles clicks for every row, and it finds the clicked price through
        // the view tag rather than through the position.
        v.setOnClickListener(this)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // priceList must be non-null once the adapter is attached, because the !! throws
        // otherwise; an empty list shows no rows.
        return nowProduct.priceList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val price: ServicingCarTypeBean.NowPrice = nowProduct.priceList!!.get(position)!!
        val icon_url = price.supplierUrl
        // The logo is loaded only for a non-empty URL, and context must be non-null in that case.
        // With an empty URL, a recycled row keeps whatever image it showed before.
        if (!TextUtils.isEmpty(icon_url)) {
            GlideUtils.with(context!!).glideImg(price.supplierUrl, holder.img_cartype)
        }
        holder.tv_supplier?.setText(price.supplierName)
        // Prices whose supplierId equals "8" hide tv_price1 and tv_price2 and show the
        // meter-charges text instead of a fee. Every other row makes those labels visible again,
        // which recycled rows need.
        if (price.supplierId == "8") {
            holder.tv_price1?.setVisibility(View.GONE)
            holder.tv_price2?.setVisibility(View.GONE)
            holder.tv_price?.setText(context?.getString(R.string.meter_charges))
        } else {
            holder.tv_price1?.setVisibility(View.VISIBLE)
            holder.tv_price2?.setVisibility(View.VISIBLE)
            // The fee gets two decimals, so a totalFee of 35.5 shows as 35.50.
            holder.tv_price?.setText(String.format("%.2f", price.totalFee))
        }
        // The label is hidden for an empty discountDesc so that a recycled row does not keep an
        // old label.
        if (!TextUtils.isEmpty(price.discountDesc)) {
            holder.enterprise_exclusive?.setVisibility(View.VISIBLE)
            holder.enterprise_exclusive?.setText(price.discountDesc)
        } else {
            holder.enterprise_exclusive?.setVisibility(View.GONE)
        }
        val estimateDistance = nowProduct.estimateDistance
        if (estimateDistance != null && estimateDistance.length > 0) {
            // Dividing by 1000 turns "2500" into 2.5 kilometres; a non-numeric string makes
            // toFloat throw.
            distance = estimateDistance.toFloat() / 1000
        }
        // Distance with one decimal (2.46 shows as 2.5) and estimateTimeLength are drawn in red,
        // followed by vehicleName. All three come from the product, so every row shows the same
        // line.
        holder.tv_distance!!.setText(
            Html.fromHtml(
                java.lang.String.format(
                    "距离<font color=\"#FF464D\">%.1f</font>公里 行驶时长<font color=\"#FF464D\">%s</font>分钟 %s",
                    distance,
                    nowProduct.estimateTimeLength, nowProduct.vehicleName
                )
            )
        )
        // A null checked flag counts as unselected. isSelect is rewritten on every bind, so a
        // change made only to isSelect is lost when the row is bound again.
        val checked = price.checked
        if (checked != null) {
            price.isSelect = checked
        } else {
            price.isSelect = false
        }
        holder.cbx_cartype?.setChecked(price.isSelect)
        // onClick reads this tag, so a row must be bound before a click on it is handled.
        holder.itemView.tag = price
    }

    /**
     * Looks up each child view once per created row. All fields are nullable and used with ?.,
     * except tv_distance, which binding dereferences with !!.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_cartype: ImageView? =
            itemView.findViewById<View>(R.id.img_cartype) as ImageView?
        var tv_supplier: TextView? =
            itemView.findViewById<View>(R.id.tv_supplier) as TextView?
        var tv_tag: TextView? = itemView.findViewById<View>(R.id.tv_tag) as TextView?
        var tv_privacy: TextView? =
            itemView.findViewById<View>(R.id.tv_privacy) as TextView?
        var cbx_cartype: CheckBox? =
            itemView.findViewById<View>(R.id.cbx_cartype) as CheckBox?
        var ll_price: LinearLayout? =
            itemView.findViewById<View>(R.id.ll_price) as LinearLayout?
        var enterprise_exclusive: TextView? =
            itemView.findViewById<View>(R.id.enterprise_exclusive) as TextView?
        var tv_price1: TextView? =
            itemView.findViewById<View>(R.id.tv_price1) as TextView?
        var tv_price: TextView? =
            itemView.findViewById<View>(R.id.tv_price) as TextView?
        var tv_price2: TextView? =
            itemView.findViewById<View>(R.id.tv_price2) as TextView?
        var tv_distance: TextView? =
            itemView.findViewById<View>(R.id.tv_distance) as TextView?

    }

    override fun onClick(v: View?) {
        if (null != v && null != listener) {
            if (null != listener) {
                val data: ServicingCarTypeBean.NowPrice =
                    v.tag as ServicingCarTypeBean.NowPrice
                // The listener receives the row view, the price bound to that row and the product
                // shared by all rows.
                listener!!.onItemClick(v, data, nowProduct)
            }
        }
    }

    /**
     * 添加Item点击监听事件
     */
    fun setOnClickItemListener(listener: SelectCarTypeOnItemClickListener?) {
        // Passing null removes the listener, and later clicks then do nothing.
        this.listener = listener
    }

    /**
     * Stores the constructor arguments; the product object itself is kept, not copied.
     */
    init {
        this.context = context
        this.nowProduct = nowProduct
    }
}
