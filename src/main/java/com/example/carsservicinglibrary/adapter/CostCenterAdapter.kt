/*
 * Lists a cost center as a flat dropdown of plain text rows. An optional department section (a
 * header plus the department name) comes first, followed by a project section (a header plus one
 * row per project). getCount and getView rely on the same position layout, so changing one means
 * changing the other.
 */
package com.example.carsservicinglibrary.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.vellara.library.utils.ScreenHelper

class CostCenterAdapter(context: Context, costCenter: ServicingCarTypeBean.CostCenter) : ArrayAdapter<String>(context, 0){
    private var mContext: Context?=null
    private var costCenter: ServicingCarTypeBean.CostCenter? = null

    init {
        this.mContext = context
        this.costCenter = costCenter
    }
    /**
     * Builds a fresh TextView for every position with density-scaled padding. Header rows get
     * their own text and background colours, and all other rows stay black text.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = TextView(mContext)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        val padLeft = (10 * ScreenHelper.with(mContext!!).density).toInt()
        val padTop = (15 * ScreenHelper.with(mContext!!).density).toInt()
        val padRight = (15 * ScreenHelper.with(mContext!!).density).toInt()
        val padBottom = (10 * ScreenHelper.with(mContext!!).density).toInt()

        textView.setPadding(padLeft, padTop, padRight, padBottom)
        textView.setTextColor(Color.BLACK)
        // With a department, positions 0 and 2 are headers, 1 is the department name, and projects
        // start at 3. Without one, only position 0 is a header and projects start at 1.
        if (costCenter!!.deptement != null) {
            when (position) {
                0 -> {
                    textView.setTextColor(-0xacacad)
                    textView.setBackgroundColor(-0xa0a0b)
                    textView.setText("部门")
                }

                1 -> textView.setText(costCenter!!.deptement!!.name)
                2 -> {
                    textView.setTextColor(-0xacacad)
                    textView.setBackgroundColor(-0xa0a0b)
                    textView.setText("项目")
                }

                else -> textView.setText(costCenter!!.projectList!![position - 3].name)
            }
        } else {
            if (position == 0) {
                textView.setTextColor(-0xacacad)
                textView.setBackgroundColor(-0xa0a0b)
                textView.setText("项目")
            } else {
                textView.setText(costCenter!!.projectList!![position - 1].name)
            }
        }

        return textView
    }

    /**
     * For example, a department and three projects give 2 + 1 + 3 = 6 rows, while no department
     * and no projects give 0. projectList must be non-null or this throws.
     */
    override fun getCount(): Int {
        var count = 0
        if (costCenter!!.deptement != null) {
            count = 2
        }
        if (!costCenter!!.projectList!!.isEmpty()) {
            count = count + 1
            count += costCenter!!.projectList!!.size
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 || position == 2) 0 else 1
    }

    override fun getViewTypeCount(): Int {
        return 2
    }
}
