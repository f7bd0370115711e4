/*
 * Lists an order's price entries, one row per entry. Each row shows the fee name and the amount,
 * with the amount prefixed by the currency string.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.OrderDetailsEntity
import cn.vellara.biztravel.utils.StringUtils

class FeeDetailsAdapter(private val context: Context, private val list: ArrayList<OrderDetailsEntity.Price>) : RecyclerView.Adapter<FeeDetailsAdapter.ViewHolder>() {


    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var tv_use_cars_fee: TextView? = itemview.findViewById(R.id.tv_use_cars_fee)
        var use_cars_fee: TextView? = itemview.findViewById(R.id.use_cars_fee)
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_fee_details_item, parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Null or empty names and fees are written as empty text rather than skipped, so a
        // recycled row never shows the previous entry's values.
        if (list[position].feeName != null
                &&
                list[position].feeName?.length != 0
        ) {
            holder.tv_use_cars_fee?.text = list[position].feeName
        } else {
            holder.tv_use_cars_fee?.text = ""
        }
        if (list[position].fee != null
                &&
                list[position].fee?.length != 0
        ) {
            holder.use_cars_fee?.text = context.getString(R.string.money_icon) + StringUtils.doubleToString(list[position].fee!!.toDouble())
        } else {
            holder.use_cars_fee?.text = ""
        }
        holder.itemView?.tag = list[position]
    }
}
