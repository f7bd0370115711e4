/*
 * Records the URL, query parameters and body values for one HTTP request and turns them into an
 * OkHttp Call. The add methods only store values in collections created on first use. build
 * appends the query string to mUrl, picks a body by method, adds the Device-Info header and, for a
 * logged-in user, the token header. mRequestBuilder and mUrl are never set by public code here, so
 * a subclass or same-package caller must assign both before build, which uses them without null
 * checks.
 */
package cn.vellara.biztravel.utils.http;

import android.content.Context;
import android.net.Uri;

import cn.vellara.biztravel.MainApplication;
import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.utils.DLog;
import cn.vellara.biztravel.utils.FileUtils;
import cn.vellara.biztravel.utils.LanguageUtil;
import cn.vellara.biztravel.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    private static final String HttpLogTag = "HttpLib";
    /**
     * These codes are matched in build's switch. Any other value matches no case and leaves
     * Request.Builder's default method, which is GET in OkHttp.
     */
    public static final int HTTP_METHOD_GET = 0;
    public static final int HTTP_METHOD_POST = 1;
    public static final int HTTP_METHOD_PUT = 3;
    public static final int HTTP_METHOD_DELETE = 4;

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType JPEG
            = MediaType.parse("image/jpeg");

    protected Request.Builder mRequestBuilder;

    private int mMethod = HTTP_METHOD_GET;

    private String mUrl;

    /**
     * When non-null, POST sends multipart no matter what form or JSON values exist.
     */
    private List<File> mFileBodyBuilder;

    /**
     * Used as the body by POST when there are no files or form values, and by PUT and DELETE.
     */
    private JSONObject mJsonBodyBuilder;

    private HashMap<String, String> urlParameter;

    /**
     * Being a HashMap, a repeated key keeps only its last value, and fields go out in no fixed
     * order.
     */
    private HashMap<String, Object> mFormBodyBuilder;

    private OkHttpClient okHttpClient;

    public RequestBuilder(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    protected RequestBuilder setMethod(int method) {
        this.mMethod = method;
        return this;
    }

    protected RequestBuilder setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public RequestBuilder addFileParamer(File parameter) {
        if (mFileBodyBuilder == null) {
            mFileBodyBuilder = new ArrayList<>();
        }
        mFileBodyBuilder.add(parameter);
        return this;
    }

    public RequestBuilder addFilesParamer(List<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            addFileParamer(new File(paths.get(i)));
        }
        return this;
    }

    public RequestBuilder addFormParamer(String request, Object parameter) {
        if (mFormBodyBuilder == null) {
            mFormBodyBuilder = new HashMap<>();
        }
        mFormBodyBuilder.put(request, parameter);
        return this;
    }

    /**
     * A JSONException from put, for example for a NaN value, is logged and that key is skipped.
     */
    public RequestBuilder addJsonParamer(String key, Object value) {
        if (mJsonBodyBuilder == null) {
            mJsonBodyBuilder = new JSONObject();
        }
        try {
            mJsonBodyBuilder.put(key, value);
        } catch (JSONException e) {
            DLog.e(e.toString());
        }
        return this;
    }

    /**
     * Replaces any keys added earlier and keeps the caller's own object, so a POST build writes
     * reqSid and reqFrom into that same object.
     */
    public RequestBuilder addJsonObjectParamer(JSONObject jsonParamer) {
        this.mJsonBodyBuilder = jsonParamer;
        return this;
    }

    public RequestBuilder addUrlParameter(String key, Object value) {
        if (urlParameter == null) {
            urlParameter = new HashMap<>();
        }
        // toString runs at once, so a null value throws here. A repeated key overwrites the
        // earlier one.
        urlParameter.put(key, value.toString());
        return this;
    }

    /**
     * 生成一个call对象,用于发送请求
     *
     * @param context
     * @return Call
     */
    public Call build(Context context) {
        if (!mUrl.contains("?")) {
            mUrl += "?";
        }

        if (urlParameter != null && urlParameter.keySet().size() > 0) {
            mUrl += "&";
            for (String key : urlParameter.keySet()) {
                mUrl += (key + "=" + Uri.encode(urlParameter.get(key)) + "&");
            }
            mUrl = mUrl.substring(0, mUrl.length() - 1);
        }
        DLog.d(HttpLogTag, "request url:" + mUrl);
        switch (mMethod) {
            case HTTP_METHOD_GET:
                mRequestBuilder.get();
                break;
            case HTTP_METHOD_POST:
                // POST picks the first body source present, in this order: files, then form
                // values, then JSON, then an empty JSON object.
                if (mFileBodyBuilder != null) {
                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    for (int i = 0; i < mFileBodyBuilder.size(); i++) {
                        String type = FileUtils.getMimeType(mFileBodyBuilder.get(i).getAbsolutePath());
                        // Every file uses the same part name "file" with a name from
                        // FileUtils.getRandomFilename(8). Form values follow as text parts.
                        builder.addFormDataPart("file", FileUtils.getRandomFilename(8),
                                RequestBody.create(MediaType.parse(type), mFileBodyBuilder.get(i)));
                    }

                    if (mFormBodyBuilder != null) {
                        for (Map.Entry<String, Object> entry :
                                mFormBodyBuilder.entrySet()) {
                            builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                        }
                    }
                    mRequestBuilder.post(builder.build());
                    DLog.d(HttpLogTag, "file body:" + builder.toString());
                } else if (mFormBodyBuilder != null) {
                    FormBody.Builder builder = new FormBody.Builder();
                    for (Map.Entry<String, Object> entry :
                            mFormBodyBuilder.entrySet()) {
                        builder.add(entry.getKey(), entry.getValue().toString());
                    }
                    mRequestBuilder.post(builder.build());
                    DLog.d(HttpLogTag, "form body:" + builder.toString());
                } else if (mJsonBodyBuilder != null) {
                    try {
                        // Only JSON POST bodies get reqSid, a fresh random UUID on each build, and
                        // reqFrom. PUT and DELETE send the JSON unchanged.
                        mJsonBodyBuilder.put("reqSid", UUID.randomUUID().toString());
                        mJsonBodyBuilder.put("reqFrom", "Android");
                    } catch (JSONException e) {
                        DLog.e(e.toString());
                    }
                    mRequestBuilder.post(RequestBody.create(JSON, mJsonBodyBuilder.toString()));
                    DLog.d(HttpLogTag, "json body:" + mJsonBodyBuilder.toString());
                } else {
                    try {
                        // With no body values at all, POST still sends an object holding just
                        // reqSid and reqFrom.
                        mJsonBodyBuilder = new JSONObject();
                        mJsonBodyBuilder.put("reqSid", UUID.randomUUID().toString());
                        mJsonBodyBuilder.put("reqFrom", "Android");
                    } catch (JSONException e) {
                        DLog.e(e.toString());
                    }
                    mRequestBuilder.post(RequestBody.create(JSON, mJsonBodyBuilder.toString()));
                    DLog.d(HttpLogTag, "json body:" + mJsonBodyBuilder.toString());
                }
                break;
            case HTTP_METHOD_PUT:
                // OkHttp requires a body for PUT, so "{}" is sent when no JSON was added. DELETE
                // may go without one.
                mRequestBuilder.put(RequestBody.create(JSON, mJsonBodyBuilder != null ? mJsonBodyBuilder.toString() : "{}"));
                break;
            case HTTP_METHOD_DELETE:
                mRequestBuilder.delete(mJsonBodyBuilder != null ? RequestBody.create(JSON, mJsonBodyBuilder.toString()) : null);
                break;
            default:
                break;
        }
        mRequestBuilder.url(mUrl);

        // Locale.CHINESE only governs how the format arguments are rendered. appversion is always
        // 5, and lang comes from LanguageUtil.
        String deviceinfo_value = String.format(Locale.CHINESE, "brand=%s&model=%s&sysversion=%s&deviceid=%s&appversion=%d&platform=Android&lang=%s",
                SystemUtil.getDeviceBrand(),
                SystemUtil.getDeviceModel(),
                SystemUtil.getSystemVersion(),
                MainApplication.mLocalDeviceID,
                Integer.valueOf(5),
                LanguageUtil.getCurrentLocalSettingString(MainApplication.applicationContext));

        mRequestBuilder.addHeader("Device-Info", deviceinfo_value);
        DLog.d(HttpLogTag, "device-info:" + deviceinfo_value);
        //如果已经登录，则带上token
        if (UserCenter.getInstance(context).isLogin()) {
            // header replaces any token value already set instead of adding a second one.
            mRequestBuilder.header("token", UserCenter.getInstance(context).getToken());
            DLog.d(HttpLogTag, "userId:" + UserCenter.getInstance(context).getCurrentUser().userId + "channelid:" + UserCenter.getInstance(context).getCurrentUser().channelId);
        }

        // The Call is only created here; the caller must enqueue or execute it.
        return okHttpClient.newCall(mRequestBuilder.build());
    }

}
