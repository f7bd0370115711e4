/*
 * Puts MyFragment's helpline call behind the CALL_PHONE permission:
 * callHelplineWithPermissionCheck calls at once when the permission is held, otherwise it stores a
 * pending request and asks the system, and onRequestPermissionsResult grants that request only
 * when every result is granted.
 */
package cn.vellara.biztravel.ui.my

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Only one request is held at a time; a second call before the result arrives replaces the first.
 */
private var PENDING_CALLHELPLINE: GrantableRequest? = null
internal const val REQUEST_CALLHELPLINE = 7
internal val PERMISSION_CALLHELPLINE = arrayOf("android.permission.CALL_PHONE")

fun MyFragment.callHelplineWithPermissionCheck(type: Int) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CALLHELPLINE)) {
        callHelpline(type)
    } else {
        PENDING_CALLHELPLINE = MyFragmentCallHelplinePermissionRequest(this, type)
        requestPermissions(PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE)
    }
}

fun MyFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALLHELPLINE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                //权限被同意了
                PENDING_CALLHELPLINE?.grant ()
            } 
            // Cleared on both outcomes, so a denial simply drops the pending call and cancel is
            // never used.
            PENDING_CALLHELPLINE = null
        }
    }
}
