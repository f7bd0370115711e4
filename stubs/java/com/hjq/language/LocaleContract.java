// Stand-in for MultiLanguages' com.hjq.language.LocaleContract: the locales the app switches between.
package com.hjq.language;

import java.util.Locale;

public final class LocaleContract {
    private LocaleContract() {
    }

    public static Locale getEnglishLocale() {
        return Locale.ENGLISH;
    }

    public static Locale getSimplifiedChineseLocale() {
        return Locale.SIMPLIFIED_CHINESE;
    }
}
