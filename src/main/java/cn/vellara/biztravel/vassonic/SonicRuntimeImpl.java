/*
 * Supplies the host-side hooks the Sonic web-cache SDK calls. Cookies are read from and written to
 * the platform CookieManager, and delayed tasks run on fresh background threads. SDK logs are
 * routed to android.util.Log by level, and responses are built as WebView WebResourceResponse
 * objects. Several hooks return fixed answers: every URL counts as a Sonic URL, the network always
 * counts as valid, and the account and user agent are constant strings. Toast and error
 * notifications are ignored.
 */
package cn.vellara.biztravel.vassonic;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import cn.vellara.biztravel.common.Constants;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Custom SonicRuntime
 */

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public String getCurrentUserAccount() {
        // The same account string is returned for every session.
        return "sonic-demo-master";
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    @Override
    public void showToast(CharSequence text, int duration) {
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Each task starts on its own new thread once delayMillis has passed.
        final Runnable delayedTask = task;
        // The main-looper Handler only supplies the delay; the task itself runs on the new thread,
        // not on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(delayedTask, "SonicThread").start();
            }
        }, delayMillis);
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only INFO and ERROR have their own cases. DEBUG and any other level, such as Log.WARN or
        // Log.VERBOSE, fall through to Log.d.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message) ;
                break;
            case Log.DEBUG:
            default:
                Log.d(tag, message) ;
                break;
            case Log.ERROR:
                Log.e(tag, message) ;
                break;
        }
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
    }

    @Override
    public File getSonicCacheDir() {
        // In debug builds the cache lives in a sonic folder at the external storage root;
        // otherwise the SDK's default directory is used.
        if (Constants.isDebug) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "sonic/";

            File sonicFolder = new File(rootPath.trim());
            if (!sonicFolder.exists()) {
                // mkdir creates only the last path element, so the external storage root must
                // already exist.
                sonicFolder.mkdir();
            }
            return sonicFolder;
        }
        return super.getSonicCacheDir();
    }

    @Override
    public String getHostDirectAddress(String originIp) {
        // No direct address is supplied for any host.
        return null;
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data,
                                            Map<String, String> headers) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        // setResponseHeaders exists only from API 21, so on older releases the headers are not
        // attached to the response.
        if (Build.VERSION.SDK_INT >= 21) {
            response.setResponseHeaders(headers);
        }
        return response;
    }

    @Override
    public String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36";
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // An empty URL, or a null or empty cookie list, writes nothing and returns false.
        // Otherwise each cookie string is set separately on the same URL and the result is true.
        if (!TextUtils.isEmpty(url) && null != cookies && cookies.size() > 0) {

            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }

            return true;
        }
        return false;
    }
}
