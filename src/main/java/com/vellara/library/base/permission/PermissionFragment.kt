/*
 * Fragment version of the permission flow. It checks grants against the
 * CommonApplication.instances context and asks through Fragment.requestPermissions, so the result
 * comes back to this fragment. It reports through permissionSuccess and permissionFailed. The
 * stored code sits in a private companion field that every instance shares. Unlike the activity
 * version, a result whose code does not match still takes the failure path and shows the dialog.
 */
package com.vellara.library.base.permission

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.vellara.library.CommonApplication
import com.vellara.library.CommonContans
import com.vellara.library.R

/**
 * 需要检查权限的时候可继承此类
 */
open class PermissionFragment : Fragment() {

    companion object {
        /**
         * Shared across instances; the latest requestPermission call decides which result code
         * counts as a match.
         */
        private var PERMISSION_REQUEST_CODE = 0
    }

    private fun checkPermission(permissions: Array<String>): Boolean {
        if (CommonContans.SDK_VERSION < Build.VERSION_CODES.M) {
            // 只有大于等于6.0才需要动态申请权限,其余直接返回true
            return true
        }

        // Returns false at the first permission that is not granted; an empty array gives true.
        permissions.forEach { permission ->
            if (permissionSet(permission)) {
                return false
            }
        }
        return true
    }

    private fun permissionSet(permission: String): Boolean {
        val isSetPermission = ContextCompat.checkSelfPermission(CommonApplication.instances, permission)
        return (isSetPermission != PackageManager.PERMISSION_GRANTED)
    }

    private fun getDeniedPermissions(permissions: Array<String>): List<String> {
        val deniedPermissionList = ArrayList<String>()
        // Because || short-circuits, the rationale check runs only for permissions that are
        // already granted. For those, the !! throws when no activity is attached.
        permissions.forEach { permission ->
            if (permissionSet(permission) ||
                    activity?.let {
                        ActivityCompat.shouldShowRequestPermissionRationale(
                                it,
                                permission
                        )
                    }!!
            ) {
                deniedPermissionList.add(permission)
            }
        }

        return deniedPermissionList
    }

    fun requestPermission(permissions: Array<String>, requestCode: Int) {
        PERMISSION_REQUEST_CODE = requestCode
        if (checkPermission(permissions)) {
            permissionSuccess(requestCode)
        } else {
            val deniedPermissionList = getDeniedPermissions(permissions)
            // Without an attached activity no request is made, and neither callback fires.
            // Requested through the fragment, so the result comes back to this fragment.
            activity?.let {
                requestPermissions(
                        deniedPermissionList.toTypedArray(),
                        PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A mismatched code lands in the else branch too, so it reports failure and shows the
        // dialog.
        if (PERMISSION_REQUEST_CODE == requestCode && hasAllPressionsGrented(grantResults)) {
            permissionSuccess(requestCode)
        } else {
            permissionFailed(requestCode)
            showPermissionDialog()
        }
    }

    /**
     * 是否全部授权
     */
    fun hasAllPressionsGrented(grantResults: IntArray): Boolean {
        // An empty results array counts as fully granted.
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 显示权限缺失弹框
     */
    fun showPermissionDialog() {
        // requireActivity throws if the fragment is detached when the dialog is built.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.permission_prompt))
        builder.setMessage(getString(R.string.permission_help))
        builder.setNegativeButton(
            getString(R.string.permission_quit)
        ) { dialog, _ ->
            dialog.dismiss()
            dialog.cancel()
        }

        // Opens the settings page first, then closes the dialog.
        builder.setPositiveButton(
            getString(R.string.permission_commit)
        ) { dialog, _ ->
            startMobSetting()
            dialog.dismiss()
            dialog.cancel()
        }
        builder.show()
    }

    open fun permissionSuccess(requestCode: Int) {
        Log.d("permission", "获取权限成功=$requestCode")
    }

    open fun permissionFailed(requestCode: Int) {
        Log.d("permission", "获取权限失败=$requestCode")
    }

    private fun startMobSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package name comes from the application object, not the fragment's own context.
        val uri = Uri.parse("package:${CommonApplication.instances.packageName}")
        intent.data = uri
        startActivity(intent)
    }
}
