/*
 * Keeps a granted-callback in pending, keyed by request code. request runs the callback at once
 * when every permission is already held; otherwise it stores the callback and asks.
 * onRequestPermissionsResult removes the callback and runs it only if every result is granted.
 */
package cn.vellara.biztravel.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs an action once its permissions are granted, asking for them first when they are not.
 * The activity hands its permission results to onRequestPermissionsResult.
 */
object PermissionUtils {
    private const val REQUEST_CAMERA = 0x501
    private const val REQUEST_READ_AND_WRITE = 0x502
    /**
     * One slot per request code: a second camera call before the result replaces the first
     * callback.
     */
    private val pending = SparseArray<() -> Unit>()

    fun camera(activity: Activity, granted: () -> Unit) =
            request(activity, REQUEST_CAMERA, arrayOf(Manifest.permission.CAMERA), granted)

    fun readAndWrite(activity: Activity, granted: () -> Unit) = request(activity, REQUEST_READ_AND_WRITE,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), granted)

    private fun request(activity: Activity, requestCode: Int, permissions: Array<String>, granted: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            granted()
        } else {
            pending.put(requestCode, granted)
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Unknown or already handled codes stop here. Removing the callback first means a denial
        // discards it too.
        val granted = pending.get(requestCode) ?: return
        pending.remove(requestCode)
        // An empty result array, as from an interrupted request, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) granted()
    }
}
