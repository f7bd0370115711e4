/*
 * Shows a bottom-sheet list for picking one cost center, either the department or a project, and
 * reports the pick to two optional listeners. One shared instance from getInstance holds the
 * dialog, list and listeners. Callers register listeners and then call setData, which builds the
 * content, wires the row, button and cancel handlers and shows the sheet. A row tap maps its
 * position to the department or a project entry, notifies both listeners and dismisses. The
 * buttons only dismiss, and every closing path sets the dialog field to null so the next setData
 * creates a fresh sheet.
 */
package com.example.carsservicinglibrary.dialog

import android.content.Context
import android.widget.Button
import android.widget.ListView
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.adapter.CostCenterAdapter
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 费用明细：成本中心单选弹窗
 */
class CostCenterDialog {

    private var dialog: BottomSheetDialog? = null
    private var listview: ListView? = null
    private var dataSelectListener: OnSelectListener? = null
    /**
     * Public, so it can also be assigned directly rather than through
     * setOnSubmitOrderSelectListener.
     */
    var submitOrderSelectListener: OnSubmitOrderSelectListener? = null


    companion object {
        /**
         * Returns the same lazily created instance on every call, so the dialog and listener
         * fields are shared by all callers.
         */
        fun getInstance(): CostCenterDialog {
            return CostCenterDialogs.instance
        }

        // 单例持有者，首次调用时才创建实例
        private object CostCenterDialogs {
            val instance = CostCenterDialog()
        }
    }


    /**
     * 成本中心：单选弹窗
     */
    fun setData(context: Context, costCenter: ServicingCarTypeBean.CostCenter) {
        if (dialog == null) {
            // The dialog keeps the first context passed in. Later calls reuse it until a button,
            // a row tap or a cancel sets the field back to null.
            dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        }
        if (dialog == null) {
            return
        }
        dialog!!.apply {
            // Replaces the content on each call, so views and handlers from an earlier call on a
            // still-open dialog are dropped.
            setContentView(R.layout.content_costcenter_dialog)
            // Back, an outside tap or a swipe down clears the field too.
            setOnCancelListener { dialog = null }

            // The !! throws if the layout lacks this id.
            listview = findViewById<ListView>(R.id.listview)!!

            // The click handler reads positions against this same costCenter, so its offsets must
            // match the row order CostCenterAdapter builds.
            val adapter = CostCenterAdapter(context, costCenter)
            listview?.adapter = adapter
            adapter.notifyDataSetChanged()

            listview?.setOnItemClickListener { _, _, position, _ ->
                if (costCenter.deptement != null) {
                    when (position) {
                        0 -> {

                        }
                        1 -> {
                            // The !! on id and name throws on a null before either listener is
                            // told.
                            dataSelectListener?.onSelected(
                                id = costCenter.deptement?.id!!,
                                name = costCenter.deptement?.name!!,
                            )
                            // The department pick sends a null project id.
                            submitOrderSelectListener?.onSelected(
                                costDepartmentId = costCenter.deptement?.id,
                                costprojectId = null,
                                name = costCenter.deptement?.name!!
                            )
                        }
                        2 -> {

                        }
                        else -> {
                            val data = costCenter.projectList!![position - 3]
                            dataSelectListener?.onSelected(
                                id = data.id!!,
                                name = data.name!!,
                            )
                            submitOrderSelectListener?.onSelected(
                                costDepartmentId = null,
                                costprojectId = data.id,
                                name = data.name!!
                            )
                        }
                    }
                } else {
                    // Without a department, row 0 only dismisses and project i sits at position i
                    // + 1; for example, position 3 picks projectList[2].
                    if (position != 0) {
                        val data = costCenter.projectList!![position - 1]
                        dataSelectListener?.onSelected(
                            id = data.id!!,
                            name = data.name!!,
                        )
                        // Project picks send a null department id, so the submit listener can tell
                        // the two kinds apart by which id is set.
                        submitOrderSelectListener?.onSelected(
                            costDepartmentId = null,
                            costprojectId = data.id,
                            name = data.name!!
                        )
                    }
                }
                // Row taps dismiss and clear the dialog field, like the buttons. The next setData
                // then builds a new dialog for its own context.
                dismiss()
                dialog = null
            }

            // 取消按钮点击事件
            val cancel = dialog!!.findViewById<Button>(R.id.btn_cancel)
            cancel?.setOnClickListener {
                dialog?.dismiss()
                dialog = null
            }
            // 确认按钮点击事件
            val ok = dialog!!.findViewById<Button>(R.id.btn_ok)
            // OK behaves exactly like cancel: a choice is only reported from a row tap.
            ok?.setOnClickListener {
                dialog?.dismiss()
                dialog = null
            }
            dialog?.show()
        }
    }

    //对外方法
    fun setOnSelectListener(listener: OnSelectListener) {
        // Replaces any earlier listener; the row handler reads the field at tap time, so the
        // listener set last before the tap is the one notified.
        dataSelectListener = listener
    }

    //对外方法
    fun setOnSubmitOrderSelectListener(listener: OnSubmitOrderSelectListener) {
        submitOrderSelectListener = listener
    }


    /**
     * 选择部门或项目
     */
    fun interface OnSubmitOrderSelectListener {
        /**
         * Each call from the shown code sets exactly one of the two ids: the department id for the
         * department row, or the project id for a project row.
         */
        fun onSelected(costDepartmentId: String?, costprojectId: String?, name: String)
    }


    /**
     * 选择项目
     */
    interface OnSelectListener {
        /**
         * Receives the id and name of either the department or a project, without saying which.
         */
        fun onSelected(id: String, name: String)
    }
}
