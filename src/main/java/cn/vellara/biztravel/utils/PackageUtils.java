package cn.vellara.biztravel.utils;

import android.content.Context;
import com.vellara.library.utils.CommonHelper;

public class PackageUtils {

    /**
     * The installed version code, 0 when it cannot be read.
     */
    public static int getAppVersion(Context context) {
        return CommonHelper.instance.getVersionCode(context);
    }
}
