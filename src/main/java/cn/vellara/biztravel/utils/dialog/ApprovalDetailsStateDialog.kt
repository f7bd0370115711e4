/*
 * Shows a list of approval history entries in a dialog through one shared instance, which with()
 * returns on every call. setDialog builds a fresh Dialog from the approval flow layout, attaches a
 * vertical list whose adapter holds the given entries, and shows it. dissmiss closes whatever
 * dialog was built last. Dismissing that dialog clears every view and adapter reference the
 * instance held.
 */
package cn.vellara.biztravel.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.adapter.ApprovalFlowStatusHostoryAdapter
import cn.vellara.biztravel.entity.AppApprovalHistoryEntity

class ApprovalDetailsStateDialog {
    companion object {
        /**
         * All callers get the same object, so they share its fields and the dialog it last built.
         */
        fun with() = ApprovalDetailsStateDialogs.instance

        // Holder for the shared singleton instance
        class ApprovalDetailsStateDialogs {
            companion object {
                val instance = ApprovalDetailsStateDialog()
            }
        }
    }

    private var dialog: Dialog? = null
    private var view: View? = null

    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ApprovalFlowStatusHostoryAdapter? = null

    fun setDialog(context: Context, list: ArrayList<AppApprovalHistoryEntity.Data>) {
        layoutManager = LinearLayoutManager(context)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_approval_flow, null)
        dialog?.setContentView(view!!)
        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = layoutManager
        adapter = ApprovalFlowStatusHostoryAdapter(context, list)
        recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()
        // Closing the dialog drops what it holds, so the shared instance keeps no closed screen.
        dialog?.setOnDismissListener { if (it === dialog) release() }
        dialog?.show()
    }

    private fun release() {
        dialog = null
        view = null
        recyclerView = null
        layoutManager = null
        adapter = null
    }

    fun dissmiss() {
        dialog?.dismiss()
    }

}
