/*
 * Keeps a deferred helpline call while CALL_PHONE is being requested. proceed asks the system
 * again, grant places the call with the stored type, and cancel does nothing.
 */
package cn.vellara.biztravel.ui.home.main

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class HomeActivityCallHelplinePermissionRequest(target: HomeActivity, private val type: Int) :
        GrantableRequest {

    /**
     * Held weakly so the activity can be collected while the dialog is open.
     */
    private val weakTarget: WeakReference<HomeActivity>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        // Returns silently if the activity is already gone.
        val target = this.weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = this.weakTarget.get() ?: return
        target.callHelpline(type)
    }
}
