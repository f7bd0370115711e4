/*
 * A thin wrapper over the default shared preferences. Every write uses apply, so reads see the new
 * value at once while saving to disk happens in the background.
 */
package cn.vellara.biztravel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's default shared preferences.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getStringKey(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setStringKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setBooleanKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public Set<String> getStringSetKey(String key, Set<String> defValue) {
        Set<String> set = preferences.getStringSet(key, null);
        // A missing key returns defValue itself. A stored set is copied, so callers can change it
        // without touching the instance that preferences hold.
        return set == null ? defValue : new HashSet<>(set);
    }

    public void setStringSetKey(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public void removePreferenceKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
