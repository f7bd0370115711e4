/*
 * Shows a cost-center choice in a bottom sheet, with the rows built by CostCenterAdapter from the
 * data given to setData. setData must be called before any tap, because the click handler reads
 * costCenter to turn a row position into a department or project. A tap on a selectable row
 * reports the choice to both optional listeners. The two-argument listener gets only id and name.
 * The submit-order listener gets the id in the department slot or the project slot. Every tap then
 * dismisses the sheet.
 */
package cn.vellara.biztravel.ui.common.dialog

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.ProductEntity
import cn.vellara.biztravel.ui.home.servicing.action.CostCenterAdapter

import com.google.android.material.bottomsheet.BottomSheetDialog

class CostCenterDialog(context: Context) {

    var costCenter: ProductEntity.CostCenter? = null
    private var dataSelectListener: OnSelectListener? = null
    var submitOrderSelectListener: OnSubmitOrderSelectListener? = null
    var dialog: BottomSheetDialog
    var mContext: Context
    var listview: ListView


    init {
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        this.mContext = context
        dialog.setContentView(R.layout.content_costcenter_dialog)
        listview = dialog.findViewById<View>(R.id.costcenter_listview)!! as ListView
        // The positions follow the adapter's row order. With a department, rows 0 and 2 select
        // nothing, row 1 is the department, and any row i of 3 or more is project i-3. Without a
        // department, row 0 selects nothing and row i is project i-1. For example, tapping row 4
        // with a department picks projectList[1], and without one it picks projectList[3].
        listview.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            if (costCenter?.deptement != null) {
                when (i) {
                    0 -> {
                    }
                    1 -> {
                        if (dataSelectListener != null) {
                            dataSelectListener!!.onSelected(costCenter!!.deptement.id, costCenter!!.deptement.name)
                        }
                        if (submitOrderSelectListener != null) {
                            submitOrderSelectListener!!.onSelected(costCenter!!.deptement.id, null, costCenter!!.deptement.name)
                        }
                    }
                    2 -> {
                    }
                    else -> {
                        val projectList = costCenter!!.projectList[i - 3]
                        if (dataSelectListener != null) {
                            dataSelectListener!!.onSelected(projectList.id, projectList.name)
                        }
                        if (submitOrderSelectListener != null) {
                            submitOrderSelectListener!!.onSelected(null, projectList.id, projectList.name)
                        }
                    }
                }
            } else {
                when (i) {
                    0 -> {
                    }
                    else -> {
                        val projectList = costCenter!!.projectList[i - 1]
                        if (dataSelectListener != null) {
                            dataSelectListener!!.onSelected(projectList.id, projectList.name)
                        }
                        if (submitOrderSelectListener != null) {
                            submitOrderSelectListener!!.onSelected(null, projectList.id, projectList.name)
                        }
                    }
                }
            }
            // This runs for every tap, including the rows that select nothing.
            dialog.dismiss()
        }
        val acceptBt = dialog.findViewById<Button>(R.id.bt_accept)
        // The accept and cancel buttons may be missing from the layout; when present, both only
        // close the sheet.
        if (null != acceptBt) {
            acceptBt.setOnClickListener { dialog.dismiss() }
        }
        val cancelBt = dialog.findViewById<Button>(R.id.bt_cancel)
        if (null != cancelBt) {
            cancelBt.setOnClickListener { dialog.dismiss() }
        }
    }

    /***
     * 展示
     */
    fun show() {
        dialog.show()
    }

    /****
     * 指定数据
     * @param data
     */
    fun setData(data: ProductEntity.CostCenter) {
        this.costCenter = data
        // A new adapter is built on each call, so the rows shown and the position mapping in the
        // click handler both follow the latest data.
        val adapter = CostCenterAdapter(mContext, data)
        if (null != listview) {
            listview.adapter = adapter
        }
    }


    fun setOnSelectListener(listener: OnSelectListener) {
        this.dataSelectListener = listener
    }

    fun setOnSubmitOrderSelectListener(listener: OnSubmitOrderSelectListener) {
        submitOrderSelectListener = listener
    }

    interface OnSelectListener {
        fun onSelected(id: String, name: String)
    }

    interface OnSubmitOrderSelectListener {
        /**
         * Department taps fill only the first id argument, and project taps fill only the second.
         */
        fun onSelected(costDepartmentId: String?, costprojectId: String?, name: String)
    }
}
