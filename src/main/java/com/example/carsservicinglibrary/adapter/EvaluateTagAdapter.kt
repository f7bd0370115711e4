/*
 * Shows evaluation tags as checkbox rows in a RecyclerView, each labelled with its tag and checked
 * from its isSelect flag. A constructor flag decides whether the boxes can be toggled. When they
 * can, each toggle is reported through one optional listener with the row position, the tag text
 * and the new checked state.
 */
package com.example.carsservicinglibrary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.EvaluateTagEntity

class EvaluateTagAdapter(context: Context, listTags: ArrayList<EvaluateTagEntity.CommentList>, isClick: Boolean) : RecyclerView.Adapter<EvaluateTagAdapter.ViewHolder>(), View.OnClickListener {
    private var context: Context? = null
    private var list: ArrayList<EvaluateTagEntity.CommentList>
    private var isClick: Boolean = false

    init {
        this.context = context
        this.list = listTags
        this.isClick = isClick
    }

    /**
     * 建立ViewHolder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): EvaluateTagAdapter.ViewHolder {
        return EvaluateTagAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_rate, viewGroup, false))
    }

    /**
     * 資料數量
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 資料繫結
     */
    override fun onBindViewHolder(holder: EvaluateTagAdapter.ViewHolder, position: Int) {
        // 取出資料
        holder.txt_anonymous?.setText(list.get(position).evaluteTag)
        holder.txt_anonymous?.setChecked(list.get(position).isSelect)

        // When isClick is false the rows are editable. When it is true they are disabled and no
        // click handler is set, so the list is display-only.
        if (!isClick) {
            holder.txt_anonymous?.setEnabled(true)
            holder.txt_anonymous?.setOnClickListener{
                if (listener != null) {
                    // The click handler runs after the CheckBox has toggled, so isChecked is the
                    // new state. The position is the one captured at bind time, and the list's
                    // isSelect is not updated here.
                    listener!!.checkGroup(position,list.get(position).evaluteTag!!,(it as CheckBox).isChecked)
                }
            }
        } else {
            holder.txt_anonymous?.setEnabled(false)
        }
    }

    override fun onClick(v: View?) {
    }


    var listener: EvaluateTagListener? = null

    fun setOnclickItem(listener: EvaluateTagListener) {
        this.listener = listener
    }

    interface EvaluateTagListener {
        fun checkGroup(position: Int, tag: String,isClick: Boolean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_anonymous: CheckBox? = null

        init {
            txt_anonymous = itemView.findViewById(R.id.txt_anonymous)
        }
    }
}
