/*
 * Holds one pending call for Call110Activity while the call permission is being requested. grant
 * places the call with the stored number, and proceed asks again; each does nothing if the
 * activity is gone.
 */
package cn.vellara.biztravel.ui.common

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class Call110ActivityCallPermissionRequest(target: Call110Activity, private val phone: String) : GrantableRequest {
    private val weakTarget: WeakReference<Call110Activity>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CALL, 1)
    }

    override fun cancel() {

    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.call(phone)
    }
}
