// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk.SonicEngine): a pass-through engine. Web views
// load their URLs normally; the engine only owns the cache folder of its runtime and can clear it.
package com.tencent.sonic.sdk;

import java.io.File;

public final class SonicEngine {
    private static SonicEngine instance;
    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance has not been called");
        }
        return instance;
    }

    /** Deletes everything in the runtime's cache folder; true when all of it went. */
    public boolean cleanCache() {
        return delete(runtime.getSonicCacheDir(), false);
    }

    private static boolean delete(File file, boolean self) {
        boolean all = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                all &= delete(child, true);
            }
        }
        return self ? file.delete() && all : all;
    }
}
