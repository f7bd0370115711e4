/*
 * Runs two HomeActivity actions behind a runtime permission check. Each action runs at once if
 * every permission is already held; otherwise the system is asked, and onRequestPermissionsResult
 * runs the action only when all results are granted. Only the helpline path keeps a pending
 * request, which carries the call type across the dialog.
 */
@file:JvmName("HomeActivityPermissionsDispatcher")

package cn.vellara.biztravel.ui.home.main

import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_CALLHELPLINE = arrayOf("android.permission.CALL_PHONE")

internal const val REQUEST_CALLHELPLINE = 4

fun HomeActivity.callHelplineWithPermissionCheck(type: Int) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CALLHELPLINE)) {
        callHelpline(type)
    } else {
        // Stored so the result handler can replay the call with the same type. A second request
        // before the result arrives replaces it.
        PENDING_CALLHELPLINE =
                HomeActivityCallHelplinePermissionRequest(this, type)
        ActivityCompat.requestPermissions(this, PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE)
    }
}

private var PENDING_CALLHELPLINE: GrantableRequest? = null

private val PERMISSION_REQUESTMAINPERMISSION =
        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

private const val REQUEST_REQUESTMAINPERMISSION = 5

fun HomeActivity.requestMainPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTMAINPERMISSION)) {
        requestMainPermission()
    } else {
        ActivityCompat.requestPermissions(
                this,
                PERMISSION_REQUESTMAINPERMISSION,
                REQUEST_REQUESTMAINPERMISSION
        )
    }
}

fun HomeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALLHELPLINE -> {
            // verifyPermissions passes only if every entry is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALLHELPLINE?.grant()
            }
            // Cleared whether granted or denied, so a later result with this code cannot replay a
            // stale call.
            PENDING_CALLHELPLINE = null
        }
        // No pending object is needed because requestMainPermission takes no arguments.
        REQUEST_REQUESTMAINPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestMainPermission()
            }
        }
    }
}
