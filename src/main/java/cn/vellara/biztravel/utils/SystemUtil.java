/*
 * Static pass-throughs to the shared CommonHelper instance, which reads the OS release, brand and
 * model from Build.
 */
package cn.vellara.biztravel.utils;

import com.vellara.library.utils.CommonHelper;

public class SystemUtil {

    public static String getSystemVersion() {
        return CommonHelper.instance.getSystemVersion();
    }

    public static String getDeviceBrand() {
        return CommonHelper.instance.getDeviceBrand();
    }

    public static String getDeviceModel() {
        return CommonHelper.instance.getDeviceModel();
    }
}
