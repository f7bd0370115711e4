/*
 * Starts the contact picker only once READ_CONTACTS is held:
 * requestPhonePermissionWithPermissionCheck starts it at once or asks for the permission, and the
 * result handler starts it when every grant result succeeds, keeping no pending state between
 * them.
 */
package cn.vellara.biztravel.ui.mypassengers

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTPHONEPERMISSION = 0
private val PERMISSION_REQUESTPHONEPERMISSION = arrayOf("android.permission.READ_CONTACTS")
fun AddPassengersActivity.requestPhonePermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPHONEPERMISSION)) {
        requestPhonePermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPHONEPERMISSION, REQUEST_REQUESTPHONEPERMISSION)
    }
}

fun AddPassengersActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when(requestCode) {
        REQUEST_REQUESTPHONEPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPhonePermission()
            }
        }
    }
}
