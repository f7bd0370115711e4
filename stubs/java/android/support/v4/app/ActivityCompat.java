// Stand-in for the support library's ActivityCompat (android.support.v4.app), through which arouter-api 1.5.2
// starts activities: a Gradle build jetifies it to androidx; the real support-compat AAR's resources clash
// with androidx core's under aapt 1. Hands on to androidx.core.app.ActivityCompat.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }
}
