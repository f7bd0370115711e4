/*
 * Supplies the FlowLayout with one text tag per history string, inflating a fresh view for each
 * item in getView and setting the string as its text.
 */
package com.example.gaomap.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.example.gaomap.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class FlightHistoryRecordAdapter(context: Context, data: ArrayList<String>): TagAdapter<String>(data) {

    var context: Context? = null
    var list:ArrayList<String>? = null

    init {

        this.context = context
        this.list = data;
    }

    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        // The layout's root must be an AppCompatTextView, or the cast throws.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_flight_history_record_item,parent,false) as AppCompatTextView
        view.text = t
        return view
    }


}
