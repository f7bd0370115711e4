/*
 * Shows a list of approval history entries in a RecyclerView, with one layout_approval_flow_item
 * row per ApprovalHistory.History. ViewHolder looks up the row's views once. onBindViewHolder
 * writes the name, time, status and optional remark, then styles the status text by its status
 * string. Rows are recycled, so each bind first clears the icon and color before applying a style.
 */
package com.vellara.biztravel.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.vellara.biztravel.R
import com.vellara.biztravel.bean.ApprovalHistory
import com.vellara.library.utils.ScreenHelper

class ApprovalFlowStatusHostoryAdapter(
    private val context: Context,
    private val list: ArrayList<ApprovalHistory.History>
) :
    RecyclerView.Adapter<ApprovalFlowStatusHostoryAdapter.ViewHolder>() {
    /**
     * Pixel value of 5dp, computed once per adapter and used as the first row's line offset.
     */
    private val dp5 = ScreenHelper.with(context).dp2px(5)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_approval_flow_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Joins two colored spans, the name and then createTime in parentheses; a name "A" with
        // time "T" shows as A(T), with the bracketed part in grey.
        holder.name?.setText(
            Html.fromHtml(
                "<font color=\"#1E1E1E\">${list[position].name}</font><font color=\"#A4A4A4\">(${list[position].createTime})</font>"
            )
        )
        holder.end_txt?.text = list[position].statusName
        // Null and empty remarks both hide the view and clear its text, so a recycled row never
        // shows an earlier entry's remark.
        if (list[position].remark.isNullOrEmpty()) {
            holder.remark?.visibility = View.GONE
            holder.remark?.text = ""
        } else {
            holder.remark?.visibility = View.VISIBLE

            holder.remark?.text = list[position].remark
        }
        // Status matching is case-sensitive, hence both spellings. A status not listed shows the
        // layout's text color and no icon.
        holder.end_txt?.setCompoundDrawables(null, null, null, null)
        // Restoring the colors captured when the holder was created removes any grey, orange or
        // green left from the row's previous status.
        holder.defaultEndColors?.let { holder.end_txt?.setTextColor(it) }
        when (list[position].status) {
            "completed" -> {
                // completed gets the pass icon but keeps the default color, whereas PASS and pass
                // also turn the text green.
                setTextImg(context, R.mipmap.pass_dui, holder.end_txt)
            }
            "REJECT", "reject", "cancel", "canceled", "CANCEL" -> {
                holder.end_txt?.setTextColor(
                    ContextCompat.getColor(context, R.color.color_7E7E7E)
                )
            }
            "REVIEWING", "reviewing" -> {
                setTextImg(context, R.mipmap.shenpizhong, holder.end_txt)
                holder.end_txt?.setTextColor(
                    ContextCompat.getColor(context, R.color.color_FF860A)
                )
            }
            "pending","PENDING"->{
                holder.end_txt?.setTextColor(
                    ContextCompat.getColor(context,R.color.color_23B747)
                )
            }
            "PASS", "pass" -> {
                setTextImg(context, R.mipmap.pass_dui, holder.end_txt)
                holder.end_txt?.setTextColor(
                    ContextCompat.getColor(context, R.color.color_23B747)
                )
            }
        }
        holder.itemView.tag = list[position]

        // Each bind adds a listener that removes itself after the first global layout, once the
        // row's height is measured. It then makes tvLine as tall as the row and moves the row at
        // position 0 down by dp5.
        holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val tvLine = holder.itemView.findViewById<View>(R.id.tvLine)
                val layoutParams = tvLine.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = holder.itemView.height
                if (position == 0) {
                    layoutParams.topMargin = dp5
                } else {
                    layoutParams.topMargin = 0
                }
                holder.itemView.findViewById<View>(R.id.tvLine).layoutParams = layoutParams
                // 移除监听器
                holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * setCompoundDrawables draws the drawable within its own bounds, so they are set to its
     * minimum size first; without them the icon would have zero size. A null drawable leaves the
     * left side empty.
     */
    private fun setTextImg(context: Context, img: Int, tv: TextView?) {
        val imgD: Drawable? = ContextCompat.getDrawable(context, img)
        imgD?.setBounds(
            0, 0, imgD.minimumWidth,
            imgD.minimumHeight
        )
        tv?.setCompoundDrawables(imgD, null, null, null)
    }

    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var remark: TextView? = null
        var name: TextView? = null
        var end_txt: TextView? = null
        var tvLine: View? = null

        init {
            remark = itemview.findViewById(R.id.remark)
            name = itemview.findViewById(R.id.name)
            end_txt = itemview.findViewById(R.id.end_txt)
            tvLine = itemview.findViewById(cn.vellara.biztravel.R.id.tvLine)
        }
        /**
         * Declared after init, so it reads end_txt's colors after the lookup has run; above init
         * it would read a null end_txt and stay null, and the reset in onBindViewHolder would then
         * do nothing.
         */
        val defaultEndColors = end_txt?.textColors
    }
}
