// Stand-in for XXPermissions' com.hjq.permissions.IPermissionInterceptor: may act before the system is asked for the permissions.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    /** Runs request to ask the system; by default at once. */
    default void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        request.run();
    }
}
