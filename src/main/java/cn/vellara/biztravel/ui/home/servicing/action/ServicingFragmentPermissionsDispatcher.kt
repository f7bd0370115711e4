/*
 * Guards ServicingFragment's callHelpline behind the CALL_PHONE permission through top-level
 * extension functions; JvmName gives Java callers a class by this name.
 * callHelplineWithPermissionCheck either calls at once or stores a pending request and asks.
 * onRequestPermissionsResult, which the fragment must forward, runs the pending request on success
 * and clears it.
 */
@file:JvmName("ServicingFragmentPermissionsDispatcher")

package cn.vellara.biztravel.ui.home.servicing.action

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Any other request code falls through onRequestPermissionsResult untouched.
 */
private const val REQUEST_CALLHELPLINE = 10

private val PERMISSION_CALLHELPLINE = arrayOf("android.permission.CALL_PHONE")

/**
 * One file-wide slot; a newer request replaces an older one.
 */
private var PENDING_CALLHELPLINE: GrantableRequest? = null

fun ServicingFragment.callHelplineWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_CALLHELPLINE)) {
        callHelpline(phone)
    } else {
        PENDING_CALLHELPLINE = ServicingFragmentCallHelplinePermissionRequest(this, phone)
        this.requestPermissions(PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE)
    }
}

fun ServicingFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALLHELPLINE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALLHELPLINE?.grant()
            }
            // Cleared on denial too, so a stale request is never replayed.
            PENDING_CALLHELPLINE = null
        }
    }
}

private class ServicingFragmentCallHelplinePermissionRequest(target: ServicingFragment, private val phone: String) :
        GrantableRequest {
    private val weakTarget: WeakReference<ServicingFragment> = WeakReference(target)

    override fun proceed() {
        // Returns quietly once the fragment has been collected.
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.callHelpline(phone)
    }
}
