/*
 * Binds each complaint reason to one checkbox row, taking its text and checked state from the
 * item, and reports clicks by reason id to one optional listener.
 */
package com.example.carsservicinglibrary.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.ComplaintReasonList

class ComplainReasonAdapter(list: MutableList<ComplaintReasonList.Data>) : BaseQuickAdapter<ComplaintReasonList.Data, BaseViewHolder>(R.layout.complains_order_reason, list){

    protected override fun convert(holder: BaseViewHolder, item: ComplaintReasonList.Data) {
        var txt_anonymous = holder.getView<CheckBox>(R.id.txt_name)
        txt_anonymous!!.text = item!!.desc
        txt_anonymous!!.isChecked = item!!.isSelect

        // The box toggles itself on screen, but item.isSelect stays unchanged here. The listener
        // gets only the id, and a null id throws at this point.
        txt_anonymous!!.setOnClickListener {
            if (listener != null) {
                listener!!.onReasonClick(item.id!!)
            }
        }
    }


    private var listener: OnReasonClickListener? = null
    fun setOnReasonClickListener(listener: OnReasonClickListener) {
        this.listener = listener
    }

    interface OnReasonClickListener {
        fun onReasonClick(id: String)
    }

}
