/*
 * Holds one shared OkHttpClient and hands out RequestBuilder instances bound to it. init must run
 * before get or post, because both read the static client and receive null before it is set. The
 * client adds TokenExpiredInterceptor and uses 30-second connect and read timeouts.
 */
package cn.vellara.biztravel.utils.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpRequest {

    private static OkHttpClient okHttpClient;

    public static void init(Context context) {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new TokenExpiredInterceptor(context))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A new Request.Builder is attached to every RequestBuilder, so requests share the client but
     * never builder state.
     */
    public static RequestBuilder get(String url) {
        RequestBuilder builder = new RequestBuilder(okHttpClient);
        Request.Builder rBuiler = new Request.Builder();
        builder.setUrl(url);
        builder.mRequestBuilder = rBuiler;
        builder.setMethod(0);
        return builder;
    }

    public static RequestBuilder post(String url) {
        RequestBuilder builder = new RequestBuilder(okHttpClient);
        Request.Builder rBuiler = new Request.Builder();
        builder.setUrl(url);
        builder.mRequestBuilder = rBuiler;
        builder.setMethod(1);
        return builder;
    }
}
