// Stand-in for MultiLanguages (com.hjq.language.MultiLanguages): keeps the chosen app language in
// shared preferences and applies its Locale to the contexts' configuration.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "multi_languages";
    private static final String KEY = "app_language";
    private static Application application;

    private MultiLanguages() {
    }

    public static void init(Application app) {
        application = app;
        Locale locale = savedLanguage(app);
        if (locale != null) {
            apply(app.getResources(), locale);
        }
    }

    /** The context with the chosen language; the base itself while none is chosen (the system's). */
    public static Context attach(Context base) {
        Locale locale = savedLanguage(base);
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /** Saves the language and applies it; true when it differs from the one in force before. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale old = savedLanguage(context);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, locale.toLanguageTag()).commit();
        apply(context.getResources(), locale);
        if (application != null) {
            apply(application.getResources(), locale);
        }
        return !locale.equals(old);
    }

    private static Locale savedLanguage(Context context) {
        String tag = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
