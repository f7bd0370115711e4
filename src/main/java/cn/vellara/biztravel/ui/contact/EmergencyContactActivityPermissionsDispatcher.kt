/*
 * Opens the contact picker only while READ_CONTACTS is held. The check function either opens it at
 * once or asks for the permission under request code 3. The result function opens the picker when
 * that code comes back with every grant given.
 */
package cn.vellara.biztravel.ui.contact

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTPHONEPERMISSION = 3

private val PERMISSION_REQUESTPHONEPERMISSION = arrayOf("android.permission.READ_CONTACTS")

fun EmergencyContactActivity.requestPhonePermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPHONEPERMISSION)) {
        requestPhonePermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPHONEPERMISSION, REQUEST_REQUESTPHONEPERMISSION)
    }
}

fun EmergencyContactActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPHONEPERMISSION -> {
            // A denial does nothing, and the user stays on the form.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPhonePermission()
            }
        }
    }
}
