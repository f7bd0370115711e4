/*
 * Screen helpers: display density, dp-to-pixel conversion, the default display and the status
 * bar's height.
 */
package cn.vellara.biztravel.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name; gives 0 when it is not
        // found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
