/*
 * Parses an HTTP reply into an entity of type T with Gson and routes it to onEntityResponse or
 * onException on the Handler's thread. A reply whose HTTP status is not 200 becomes an
 * HttpException holding the status, the body and a message, taken from the body's "msg" field or
 * the default network-error string. With HTTP 200, the entity's code decides: 401 and 998
 * broadcast a token-expired event and call neither callback, 200 calls onEntityResponse, and any
 * other code calls onException with the server message. Transport failures and parse errors also
 * reach onException, whose default shows a toast when the message is not empty.
 */
package cn.vellara.biztravel.utils.http;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.vellara.biztravel.MainApplication;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.entity.BaseEntity;
import cn.vellara.biztravel.utils.DLog;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理status，code,msg等非常规返回值和data的实体返回结果
 *
 * @param <T> 返回实体的类型
 */
public abstract class EntityCallback<T extends BaseEntity> extends BaseCallback {

    /**
     * The Type Gson parses into. The Type constructor accepts parameterized types; the no-argument
     * constructor handles only a plain class argument.
     */
    private Type mType;

    public EntityCallback() {
        mType = getTClass();
    }

    public EntityCallback(Type type) {
        this.mType = type;
    }

    public Class<T> getTClass() {
        // Works only when the runtime class directly fixes T, as in new EntityCallback<Foo>() {
        // ... }. Otherwise the superclass is not a ParameterizedType, or its argument is not a
        // Class, and a cast throws ClassCastException.
        Type t = getClass().getGenericSuperclass();
        ParameterizedType p = (ParameterizedType) t;
        return (Class<T>) p.getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        // Posting moves onException onto the Handler's thread. The IOException detail is replaced
        // by the generic network-error message.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onException(call, new HttpException(MainApplication.applicationContext.getResources().getString(R.string.net_error_msg)));
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        if (response.code() != 200) {
            final HttpException exception = new HttpException();
            exception.httpCode = response.code();
            try {
                // Reading the body consumes it; if the read fails, the exception is delivered with
                // only httpCode set.
                exception.body = response.body().string();
            } catch (IOException e1) {
                DLog.e(e1.toString());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onException(call, exception);
                    }
                });
                return;
            }

            try {
                JSONObject object = new JSONObject(exception.body);
                String msg = object.optString("msg");
                // The default message is set first and replaced by the body's msg when there is
                // one. A non-JSON body throws before this line, so msg stays null and onException
                // shows no toast.
                exception.msg = MainApplication.applicationContext.getResources().getString(R.string.net_error_msg);
                if (!TextUtils.isEmpty(msg)) {
                    exception.msg = msg;
                }
            } catch (JSONException e) {
                DLog.e(e.toString());
            } finally {
                // The finally block posts onException exactly once, whether or not the JSON
                // parsed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onException(call, exception);
                    }
                });
            }
            return;
        }

        try {
            final String result = response.body().string();
            DLog.d(TAG, "result:" + result);
            // Malformed JSON throws here, and an empty body makes t null so t.code throws; either
            // way control ends in the generic error below.
            final T t = new Gson().fromJson(result, mType);
            // Both 401 and 998 are treated as an expired token: only the broadcast is sent, and
            // the caller receives no callback.
            if (t.code == 401) {
                LocalBroadcastManager.getInstance(MainApplication.applicationContext).sendBroadcast(new Intent(
                        UserCenter.TOKEN_EXPIRE_EVENT));
                return;
            } else if (t.code == 998) {
                LocalBroadcastManager.getInstance(MainApplication.applicationContext).sendBroadcast(new Intent(
                        UserCenter.TOKEN_EXPIRE_EVENT));
                return;
            }
            if (t.code == 200) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEntityResponse(call, t, response);
                    }
                });
            } else {
                // The HttpException is built inside the posted Runnable; httpCode is 200 here, and
                // resultCode carries the server's code.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpException e = new HttpException();
                        e.httpCode = response.code();
                        e.resultCode = t.code;
                        e.msg = t.msg;
                        e.body = result;
                        onException(call, e);
                    }
                });
            }
        } catch (Exception e) {
            //statusCode是200 但可能解析到data值时出错
            DLog.e(TAG, "entityCallback exception: " + e.toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Parse and mapping failures on a 200 reply reach the caller with the
                    // error_title message.
                    onException(call, new HttpException(MainApplication.applicationContext.getResources().getString(R.string.error_title)));
                }
            });
        }

    }

    /**
     * status值非200或者code非200都回调这个方法
     */
    public void onException(Call call, HttpException e) {
        // Subclasses that override this method lose the toast unless they call super.
        DLog.e(TAG, "entityCallback exception: " + e.toString());
        if (!TextUtils.isEmpty(e.msg)) {
            //弹出错误提示
            Toast.makeText(MainApplication.applicationContext, e.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * status、code都是200才回调这个方法
     */
    public abstract void onEntityResponse(Call call, T entity, Response response);
}
