/*
 * Shows a dialog listing approval history entries in a vertical RecyclerView, held by one shared
 * instance reached through with(). Each setDialog call builds a new dialog, layout manager and
 * adapter from its context and list, overwrites the fields left by any earlier call, then shows
 * the dialog. The fields are cleared either when that dialog is dismissed or when its hosting
 * Activity is destroyed. Identity checks ensure that a stale dialog's callback never clears the
 * state of a newer one.
 */
package com.vellara.biztravel.view.dialog

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellara.biztravel.R
import com.vellara.biztravel.bean.ApprovalHistory
import com.vellara.biztravel.view.adapter.ApprovalFlowStatusHostoryAdapter

class ApprovalDetailsStateDialog {
    companion object {

        /**
         * Returns the same instance on every call. It is created when the nested holder's
         * companion is first loaded.
         */
        fun with(): ApprovalDetailsStateDialog {
            return ApprovalDetailsStateDialogs.instance
        }

        class ApprovalDetailsStateDialogs {
            companion object {
                val instance = ApprovalDetailsStateDialog()
            }
        }
    }


    /**
     * These fields describe only the most recent dialog. They are null before the first setDialog
     * and after release.
     */
    private var view: View? = null
    private var dialog: Dialog? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ApprovalFlowStatusHostoryAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    fun setDialog(context: Context, list: ArrayList<ApprovalHistory.History>) {
        layoutManager = LinearLayoutManager(context)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        dialog = Dialog(context)
        val inflater: LayoutInflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_approval_flow, null)
        // view was assigned on the line above, so the assertion holds.
        dialog?.setContentView(view!!)
        recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.setLayoutManager(layoutManager)
        adapter = ApprovalFlowStatusHostoryAdapter(context, list)
        recyclerView?.setAdapter(adapter)
        adapter?.notifyDataSetChanged()
        // setDialog may already have replaced dialog with a newer one. Dismissing an older dialog
        // must not null out the newer dialog's fields.
        dialog?.setOnDismissListener { if (it === dialog) release() }
        (context as? Activity)?.let { releaseOnDestroy(it) }
        dialog?.show()
    }

    private fun release() {
        view = null
        dialog = null
        recyclerView = null
        adapter = null
        layoutManager = null
    }

    private fun releaseOnDestroy(activity: Activity) {
        // Captures the dialog made by this call, so the callback can later tell whether it is
        // still the current one.
        val shown = dialog
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                // Lifecycle callbacks fire for every activity in the application, so all others
                // are ignored.
                if (a !== activity) return
                // Each setDialog call with an Activity registers one callback. Unregistering on
                // the first matching destroy stops these callbacks from piling up.
                a.application.unregisterActivityLifecycleCallbacks(this)
                // If a later setDialog has replaced the dialog, the newer one is left untouched.
                if (shown != null && dialog === shown) {
                    dialog?.dismiss()
                    release()
                }
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
    }

    /**
     * The dismiss listener set in setDialog then runs release.
     */
    fun dissmiss() {
        dialog?.dismiss()
    }
}
