/*
 * A single shared helper that reads device and package facts, checks connectivity through the
 * application's ConnectivityManager, and moves work between one background thread and the main
 * thread. Its executor runs tasks one at a time in submission order, and its Handler posts to the
 * main looper. The package lookups fall back to 0 or an empty name when the package manager cannot
 * find the app.
 */
package com.vellara.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vellara.library.CommonApplication;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Device facts for the request headers, network state, and the worker / main-thread hand-off of
 * the response callbacks. Callers use both CommonHelper.instance and CommonHelper.getInstance().
 */
public class CommonHelper {

    public static final CommonHelper instance = new CommonHelper();

    /**
     * A single thread means tasks given to execute never overlap and run in the order they were
     * given.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CommonHelper getInstance() {
        return instance;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package; NameNotFoundException becomes null so the two getters can
     * apply their defaults.
     */
    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager) CommonApplication.Companion.getInstances()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Runs the task on the worker thread. */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /** true when the current thread is the main thread. */
    public boolean isRunInThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on the main thread. */
    public boolean post(Runnable runnable) {
        // Returns false when the message could not be queued, for example when the main looper is
        // quitting.
        return mainHandler.post(runnable);
    }
}
