/*
 * Holds a deferred helpline call for MyFragment: proceed asks for CALL_PHONE again and grant runs
 * callHelpline with the saved type, each reaching the fragment through a weak reference that
 * silently returns once it is gone.
 */
package cn.vellara.biztravel.ui.my

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class MyFragmentCallHelplinePermissionRequest(
    target: MyFragment,
    private val type: Int
) : GrantableRequest {

    private val weakTarget: WeakReference<MyFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE)
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.callHelpline(type)
    }

    override fun cancel() {
    }
}
