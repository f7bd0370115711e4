// Stand-in for Toaster (com.hjq.toast.Toaster): keeps the application its toasts are shown from.
package com.hjq.toast;

import android.app.Application;

public final class Toaster {
    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }
}
