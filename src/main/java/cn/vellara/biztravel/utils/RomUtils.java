/*
 * Reports whether the device maker is Huawei or Honor, compared case-insensitively.
 */
package cn.vellara.biztravel.utils;

import android.os.Build;

public class RomUtils {

    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
