/*
 * Builds the cost-center rows from costCenter rather than from the ArrayAdapter's own item list.
 * getCount and getView derive the same row order from whether a department exists and how many
 * projects there are. Each call to getView builds a fresh TextView without reusing convertView,
 * and header rows get their own colours.
 */
package cn.vellara.biztravel.ui.home.servicing.action

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import cn.vellara.biztravel.entity.ProductEntity
import cn.vellara.biztravel.utils.ScreenHelper

/**
 * Rows for CostCenterDialog: with a department, the 部门 header, the department, the 项目 header,
 * then the projects; without one, the 项目 header and the projects.
 */
class CostCenterAdapter(context: Context, private val costCenter: ProductEntity.CostCenter) : ArrayAdapter<String>(context, 0) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        val helper = ScreenHelper.with(context)
        textView.setPadding(helper.dp2px(10), helper.dp2px(15), helper.dp2px(15), helper.dp2px(10))
        textView.setTextColor(Color.BLACK)
        // With a department, the headers sit at positions 0 and 2; without one, only at position
        // 0.
        val header = if (costCenter.deptement != null) position == 0 || position == 2 else position == 0
        if (header) {
            textView.setTextColor(-0xacacad)
            textView.setBackgroundColor(-0xa0a0b)
        }
        // Project offsets: with a department, position 3 is projectList[0]; without one, position
        // 1 is.
        textView.text = if (costCenter.deptement != null) {
            when (position) {
                0 -> "部门"
                1 -> costCenter.deptement.name
                2 -> "项目"
                else -> costCenter.projectList[position - 3].name
            }
        } else {
            if (position == 0) "项目" else costCenter.projectList[position - 1].name
        }
        return textView
    }

    override fun getCount(): Int {
        // Example: a department and 3 projects give 2 + 1 + 3 = 6 rows. No department and no
        // projects give 0. A department with no projects gives only two rows, so position 2 is
        // never drawn.
        var count = if (costCenter.deptement != null) 2 else 0
        if (!costCenter.projectList.isNullOrEmpty()) count += 1 + costCenter.projectList.size
        return count
    }
}
