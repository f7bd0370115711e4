/*
 * Puts the phone call behind the CALL_PHONE runtime permission. callWithPermissionCheck calls at
 * once when the permission is held; otherwise it stores a pending request and asks the system. The
 * activity must forward its result to onRequestPermissionsResult, which runs the pending call only
 * if every result was granted.
 */
@file:JvmName("Call110ActivityPermissionsDispatcher")

package cn.vellara.biztravel.ui.common

import androidx.core.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_CALL = arrayOf("android.permission.CALL_PHONE")

private const val REQUEST_CALL = 1

/**
 * This file-level slot holds at most one pending call, and each new request replaces it.
 */
private var PENDING_CALL: GrantableRequest? = null





fun Call110Activity.callWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CALL)) {
        call(phone)
    } else {
        PENDING_CALL = Call110ActivityCallPermissionRequest(this, phone)
        ActivityCompat.requestPermissions(this, PERMISSION_CALL, REQUEST_CALL)
    }
}


fun Call110Activity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                if (PENDING_CALL != null) {
                    PENDING_CALL!!.grant()
                }
            }
            // The slot is cleared whether or not the permission was granted, so a denied call is
            // never run later.
            PENDING_CALL = null
        }
        else -> {
        }
    }
}
