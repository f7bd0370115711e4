// Stand-in for com.phoebe.permissions.library.PermissionLocationInterceptor: tells the user why the
// location is asked for, then lets XXPermissions ask the system.
package com.phoebe.permissions.library;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.IPermissionInterceptor;

import java.util.List;

public class PermissionLocationInterceptor implements IPermissionInterceptor {
    private final Activity activity;

    public PermissionLocationInterceptor(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
        Toast.makeText(this.activity, "Location is used to show where you are and to pick you up there.",
                Toast.LENGTH_LONG).show();
        request.run();
    }
}
