/*
 * Base activity that asks for runtime permissions and reports the outcome through the overridable
 * permissionSuccess and permissionFail. requestPermission stores the code in REQUEST_CODE. If
 * nothing is missing, or the SDK is below M, it calls success at once; otherwise it asks the
 * system for the denied subset. onRequestPermissionsResult only acts when the code matches. On any
 * denial it calls permissionFail and then shows a dialog that can open the app's system settings
 * page. The base context is also wrapped by MultiLanguages.
 */
package com.vellara.library.base.permission

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.vellara.library.CommonContans
import com.vellara.library.R
import com.hjq.language.MultiLanguages

/**
 * 需要检查权限的时候可继承此类
 */
open class PermissionActivity : AppCompatActivity() {

    companion object {
        /**
         * This lives in the companion, so every instance shares it and each requestPermission call
         * overwrites it. A result that carries an earlier code then no longer matches.
         */
        var REQUEST_CODE = 153
    }
    private fun checkPermission(permissions: Array<String>): Boolean {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (CommonContans.SDK_VERSION < Build.VERSION_CODES.M) {
            return true
        }

        // Stops at the first permission that is not granted; an empty array gives true.
        permissions.forEach { permission ->
            val isSetPermission = permissionSet(permission)
            if (isSetPermission) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true when the permission is NOT granted, despite the name.
     */
    private fun permissionSet(permission: String): Boolean {
        val isSetPermission = ContextCompat.checkSelfPermission(this, permission)
        return (isSetPermission != PackageManager.PERMISSION_GRANTED)
    }

    private fun getDeniedPermissions(permissions: Array<String>): List<String> {
        val deniedPermissionList = ArrayList<String>()
        // A permission is kept if it is not granted, or if the system says a rationale should be
        // shown for it.
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
            ) {
                deniedPermissionList.add(permission)
            }
        }
        return deniedPermissionList
    }

    fun requestPermission(premissions: Array<String>, requestCode: Int) {
        REQUEST_CODE = requestCode
        if (checkPermission(premissions)) {
            permissionSuccess(REQUEST_CODE)
        } else {
            val deniedPermissionList = getDeniedPermissions(premissions)
            ActivityCompat.requestPermissions(
                this,
                deniedPermissionList.toTypedArray(),
                REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results with any other code only reach super.
        if (requestCode == REQUEST_CODE) {
            if (hasAllPressionsGrented(grantResults)) {
                permissionSuccess(REQUEST_CODE)
            } else {
                permissionFail(REQUEST_CODE)
                showMissPerssionDialog()
            }
        }
    }

    /**
     * An empty results array counts as fully granted.
     */
    private fun hasAllPressionsGrented(grentedResults: IntArray): Boolean {
        grentedResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun showMissPerssionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.permission_prompt))
        builder.setMessage(getString(R.string.permission_help))
        builder.setNegativeButton(
            getString(R.string.permission_quit)
        ) { dialog, _ ->
            dialog.dismiss()
            dialog.cancel()
        }
        // The positive button sends the user to settings, where the permission can be granted by
        // hand.
        builder.setPositiveButton(
            getString(R.string.permission_commit)
        ) { _, _ ->
            startMobSetting()
        }
        builder.show()
    }

    open fun permissionSuccess(requestCode: Int) {
        Log.d("permission", "获取权限成功=$requestCode")
    }

    open fun permissionFail(requestCode: Int) {
        Log.d("permission", "获取权限失败=$requestCode")
    }

    private fun startMobSetting() {
        // Opens this app's details page in system settings, addressed by a package: URI.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Wrapping the context lets the language chosen through MultiLanguages apply to this
     * activity's resources.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguages.attach(newBase))
    }
}
