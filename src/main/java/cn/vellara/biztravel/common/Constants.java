/*
 * Holds app-wide settings: a mutable debug flag, environment codes with env fixed to the release
 * code, and an app id.
 */
package cn.vellara.biztravel.common;

public class Constants {
    public static boolean isDebug = false;

    public static final int ENV_RELEASE = 0;
    public static final int ENV_TEST = 2;
    public static final int ENV_PR = 3;

    public static final int env = ENV_RELEASE;

    public static final String WXAppID = "WX_APP_ID_PLACEHOLDER";
}
