// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback: told which permissions were granted and denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
