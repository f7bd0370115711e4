/*
 * Guards callHelpline behind the CALL_PHONE permission: it calls at once when the permission is
 * already granted, otherwise it stores a pending request and asks the system. The activity must
 * pass its permission result to onRequestPermissionsResult, which runs the stored call only if
 * every permission was granted.
 */
@file:JvmName("OrderDetailsActivityPermissionsDispatcher")

package cn.vellara.biztravel.ui.order

import androidx.core.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

@JvmField
internal val PERMISSION_CALLHELPLINE = arrayOf("android.permission.CALL_PHONE")

private const val REQUEST_CALLHELPLINE = 0

/**
 * One slot shared by all activity instances: a second request made before the result arrives
 * replaces the first, and the slot is cleared after any result.
 */
private var PENDING_CALLHELPLINE: GrantableRequest? = null

fun OrderDetailsActivity.callHelplineWithPermissionCheck(phone: String) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CALLHELPLINE)) {
        callHelpline(phone)
    } else {
        PENDING_CALLHELPLINE = OrderDetailsActivityCallHelplinePermissionRequest(this, phone)
        ActivityCompat.requestPermissions(this, PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE)
    }
}

fun OrderDetailsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALLHELPLINE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CALLHELPLINE?.grant()
            }
            PENDING_CALLHELPLINE = null
        }
    }
}
