// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicRuntime: what the app tells the engine about
// its environment; the app's subclass implements it.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public abstract String getCurrentUserAccount();

    public abstract boolean isNetworkValid();

    public abstract String getCookie(String url);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract void showToast(CharSequence text, int duration);

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    public abstract void log(String tag, int level, String message);

    public abstract void notifyError(SonicSessionClient client, String url, int errorCode);

    public abstract String getHostDirectAddress(String originIp);

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data,
                                                     Map<String, String> headers);

    public abstract String getUserAgent();

    public abstract boolean isSonicUrl(String url);

    /** Where the engine keeps its page cache. */
    public File getSonicCacheDir() {
        File dir = new File(context.getCacheDir(), "sonic");
        dir.mkdirs();
        return dir;
    }
}
