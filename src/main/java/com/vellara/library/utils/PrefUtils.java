/*
 * Static getters and setters over one private SharedPreferences file named by NAME. Every write
 * goes through apply, so it takes effect in memory at once and reaches disk later.
 */
package com.vellara.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's own preferences, one file for every module.
 */
public class PrefUtils {

    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply returns without waiting for the disk write.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static Set<String> getStringSetKey(Context context, String key, Set<String> defValue) {
        // A null default lets a missing key be detected, so defValue itself is returned uncopied.
        Set<String> set = prefs(context).getStringSet(key, null);
        // A stored set is copied, so callers can change what they get without touching the set the
        // preferences hold.
        return set == null ? defValue : new HashSet<>(set);
    }

    public static void setStringSetKey(Context context, String key, Set<String> value) {
        prefs(context).edit().putStringSet(key, value).apply();
    }

    public static void removePreferenceKey(Context context, String key) {
        // Removing a key that is not there changes nothing.
        prefs(context).edit().remove(key).apply();
    }
}
