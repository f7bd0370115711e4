/*
 * Holds a pending helpline call for OrderDetailsActivity while the phone-call permission is being
 * asked for. It keeps only a weak reference, so the activity can be collected, and each action
 * does nothing once the activity is gone.
 */
package cn.vellara.biztravel.ui.order

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class OrderDetailsActivityCallHelplinePermissionRequest(target: OrderDetailsActivity, private val phone: String) : GrantableRequest {
    private val weakTarget: WeakReference<OrderDetailsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // request code 0 matches the dispatcher's call-helpline request
        ActivityCompat.requestPermissions(target, PERMISSION_CALLHELPLINE, 0)
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.callHelpline(phone)
    }

    override fun cancel() {}
}
