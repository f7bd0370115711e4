/*
 * Builds a language tag from the configuration's primary locale.
 */
package cn.vellara.biztravel.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The current setting as language-country, e.g. "zh-CN".
     */
    public static String getCurrentLocalSettingString(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // With no country, the language alone is returned, e.g. "en".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }
}
