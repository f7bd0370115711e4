package cn.vellara.biztravel.utils;

import android.util.Log;

import cn.vellara.biztravel.common.Constants;

/**
 * Debug log: d writes only in debug builds (Constants.isDebug), e always writes.
 */
public class DLog {
    private static final String TAG = "biztravel";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Constants.isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
