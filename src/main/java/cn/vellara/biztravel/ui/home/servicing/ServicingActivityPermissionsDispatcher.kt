/*
 * Asks for READ_CONTACTS before ServicingActivity.requestPhone runs, calling it directly if
 * already granted, otherwise after a grant.
 */
@file:JvmName("ServicingActivityPermissionsDispatcher")

package cn.vellara.biztravel.ui.home.servicing

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Request code that ties the permission result back to this request.
 */
private const val REQUEST_REQUESTPHONE = 9
private val PERMISSION_REQUESTPHONE = arrayOf(Manifest.permission.READ_CONTACTS)

fun ServicingActivity.requestPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, * PERMISSION_REQUESTPHONE)) {
        requestPhone()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPHONE, REQUEST_REQUESTPHONE)
    }
}

fun ServicingActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPHONE -> {
            // requestPhone runs only when the grant check passes; a denial does nothing.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPhone()
            }
        }
    }
}
