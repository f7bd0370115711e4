/*
 * Shows an approval history as a list. Each row gives the approver's name, the creation time in
 * parentheses, a status label and an optional remark. The status code picks the label's color and
 * left icon. Binding first resets both to the layout defaults, so recycled rows do not keep
 * styling from an earlier status.
 */
package cn.vellara.biztravel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.AppApprovalHistoryEntity

class ApprovalFlowStatusHostoryAdapter(private val context: Context, private val list: ArrayList<AppApprovalHistoryEntity.Data>) : RecyclerView.Adapter<ApprovalFlowStatusHostoryAdapter.ViewHolder>() {
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var remark: TextView? = itemview.findViewById(R.id.remark)
        var name: TextView? = itemview.findViewById(R.id.name)
        var time: TextView? = itemview.findViewById(R.id.time)
        var end_txt: TextView? = itemview.findViewById(R.id.end_txt)
        /**
         * Captured once when the holder is built, before any bind changes the color, so it keeps
         * the layout's original text colors for resetting.
         */
        val defaultEndColors = end_txt?.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_approval_flow_item, parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name?.text = list[position].name
        holder.time?.text = "(" + list[position].createTime + ")"
        holder.end_txt?.text = list[position].statusName
        // A null or empty remark hides the view. Otherwise the view is made visible again, since a
        // recycled row may have hidden it.
        if (list[position].remark == null || list[position].remark?.length == 0) {
            holder.remark?.visibility = View.GONE
        } else {
            holder.remark?.visibility = View.VISIBLE
            holder.remark?.text = list[position].remark
        }
        holder.end_txt?.setCompoundDrawables(null, null, null, null)
        holder.defaultEndColors?.let { holder.end_txt?.setTextColor(it) }
        // Matching is case-sensitive on the listed spellings. "completed" gets only the icon and
        // keeps the default color, "pending" gets green with no icon, and any unlisted status
        // keeps the reset defaults.
        when (list[position].status) {
            "REVIEWING", "reviewing" -> {
                setTextImg(context, R.mipmap.shenpizhong, holder.end_txt)
                holder.end_txt?.setTextColor(ContextCompat.getColor(context, R.color.color_FF860A))
            }
            "REJECT", "reject", "cancel", "canceled", "CANCEL" -> {
                holder.end_txt?.setTextColor(ContextCompat.getColor(context, R.color.color_7E7E7E))
            }
            "completed" -> {
                setTextImg(context, R.mipmap.pass_dui, holder.end_txt)
            }
            "pending", "PENDING" -> {
                holder.end_txt?.setTextColor(ContextCompat.getColor(context, R.color.color_23B747))
            }
            "PASS", "pass" -> {
                setTextImg(context, R.mipmap.pass_dui, holder.end_txt)
                holder.end_txt?.setTextColor(ContextCompat.getColor(context, R.color.color_23B747))
            }
        }
        holder.itemView.tag = list[position]
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the bounds come from the
     * drawable's minimum size. A missing resource gives null, which clears the left drawable.
     */
    private fun setTextImg(context: Context, img: Int, tv: TextView?) {
        val drawable = ContextCompat.getDrawable(context, img)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv?.setCompoundDrawables(drawable, null, null, null) //设置到哪个控件
    }
}
