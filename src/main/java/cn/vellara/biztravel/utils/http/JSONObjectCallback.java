/*
 * Turns an OkHttp response into either a parsed JSONObject or an HttpException and hands it to
 * subclass hooks. onResponse checks the HTTP status, then parses the body and checks its "code"
 * field. Only when both are 200 does the code call onResponseInThread directly, then post
 * onResponse through mHandler. Every other outcome, including failures from onFailure, is posted
 * through mHandler to onException. The exceptions are code 401 on a non-login URL and code 998,
 * which send the token-expiry broadcast instead.
 */
package cn.vellara.biztravel.utils.http;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.MainApplication;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.common.Urls;
import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.utils.DLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONObjectCallback extends BaseCallback {

    /**
     * Receives the body only when both the HTTP status and the body's "code" are 200. It runs from
     * a Runnable posted to mHandler after onResponseInThread has returned.
     */
    public abstract void onResponse(Call call, JSONObject response, Response originalReponse);

    /**
     * Empty by default and called on the OkHttp callback thread with the same JSONObject that
     * onResponse later gets, so work done on it here is visible there.
     */
    public void onResponseInThread(Call call, JSONObject response, Response originalReponse) {

    }

    //默认错误提示
    public void onException(Call call, final HttpException e) {
        // Shows msg as a short toast. After a non-200 response whose body is not JSON, msg is
        // never assigned, so only the log line appears.
        DLog.e("HttpLib", "jsonobjCallback exception: " + e.toString());
        if (!TextUtils.isEmpty(e.msg)) {
            Toast.makeText(MainApplication.applicationContext, e.msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onFailure(Call call, final IOException e) {
        //此处通知接口错误信息
        DLog.e("HttpLib", e.toString());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onException(call, new HttpException(MainApplication.applicationContext.getResources().getString(R.string.net_error_msg)));
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        try {
            // Any status other than exactly 200 counts as an error, so 201 or 204 also end in
            // onException, carrying httpCode and the raw body.
            if (response.code() != 200) {
                final HttpException exception = new HttpException();
                exception.httpCode = response.code();

                String body;
                try {
                    body = response.body().string();
                    exception.body = body;

                } catch (IOException e) {
                    // With no readable body there is nothing to parse, so the generic network
                    // message is posted and the method stops.
                    DLog.e(e.toString());
                    exception.msg = MainApplication.applicationContext.getResources().getString(R.string.net_error_msg);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onException(call, exception);
                        }
                    });
                    return;
                }

                // A body like {"msg":"expired"} gives msg "expired". JSON without msg gets
                // api_error_msg. A non-JSON body leaves msg unassigned. The finally block posts
                // onException in all three cases.
                try {
                    JSONObject obj = new JSONObject(body);
                    String respmsg = obj.optString("msg");
                    exception.msg = MainApplication.applicationContext.getResources().getString(R.string.api_error_msg);

                    if (!TextUtils.isEmpty(respmsg)) {
                        //获取服务端的错误描述
                        exception.msg = respmsg;
                    }
                } catch (JSONException e) {
                    DLog.e(e.toString());
                } finally {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onException(call, exception);
                        }
                    });
                }
                return;
            }

            final String body = response.body().string();

            DLog.d("HttpLib","result:"+body);

            final JSONObject object = new JSONObject(body);
            // optInt gives 0 when "code" is missing or not numeric, so such a body takes the error
            // path, not the success path.
            int resultCode = object.optInt("code");
            if (resultCode != 200) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int resultCode = object.optInt("code");
                        // 401（登录接口除外）或998时发送token过期广播
                        if (resultCode == 401 && !call.request().url().toString().equalsIgnoreCase(Urls.SMSLoginUrl)) {
                            LocalBroadcastManager.getInstance(MainApplication.applicationContext).sendBroadcast(new Intent(UserCenter.TOKEN_EXPIRE_EVENT));
                        } else if (resultCode == 998) {
                            LocalBroadcastManager.getInstance(MainApplication.applicationContext).sendBroadcast(new Intent(UserCenter.TOKEN_EXPIRE_EVENT));
                        } else {
                            HttpException exceptionInfo = new HttpException();

                            String respmsg = object.optString("msg");
                            if (!TextUtils.isEmpty(respmsg)) {
                                //获取服务端的错误描述
                                exceptionInfo.msg = respmsg;
                            } else {
                                exceptionInfo.msg = MainApplication.applicationContext.getResources().getString(R.string.api_error_msg);
                            }
                            // httpCode is always 200 here because other statuses returned earlier.
                            // resultCode carries the body's own code.
                            exceptionInfo.httpCode = response.code();
                            exceptionInfo.resultCode = resultCode;
                            exceptionInfo.body = body;
                            onException(call, exceptionInfo);
                        }
                    }
                });
            } else {
                //可以在子线程处理，做一些大量的计算，不过注意最终页面使用，必须在MainThread里处理
                onResponseInThread(call, object, response);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(call, object, response);
                    }
                });
            }
        } catch (final Exception e) {
            // Any exception from reading or parsing the 200 body, or thrown by onResponseInThread,
            // is reported with the error_title text instead.
            DLog.e(e.toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onException(call, new HttpException(MainApplication.applicationContext.getResources().getString(R.string.error_title)));
                }
            });
        }
    }
}
