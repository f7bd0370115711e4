/*
 * An OkHttp interceptor that lets each call through unchanged and then, once the answer arrives,
 * broadcasts locally if its status is 401. The response is always returned, so callers still see
 * the 401 themselves.
 */
package cn.vellara.biztravel.utils.http;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.common.UserCenter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An HTTP 401 answer means the token is no longer accepted: it is announced as TOKEN_EXPIRE_EVENT.
 */
public class TokenExpiredInterceptor implements Interceptor {
    private final Context mContext;

    public TokenExpiredInterceptor(Context context) {
        // Keeping only the application context means a long-lived client does not hold on to the
        // activity that built it.
        mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(UserCenter.TOKEN_EXPIRE_EVENT));
        }
        return response;
    }
}
