/*
 * Checks two steps of response handling. CustomResponseConverterFactory turns a JSON body into a
 * ResponseBean and rejects one without a code field with a JSONException. ResponseCallback.onError
 * turns each kind of error into the text handed to onFailed. Because that text may arrive later
 * through the main looper, failureFor polls for it.
 */
package com.vellara.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellara.library.CommonApplication;
import com.vellara.library.R;
import com.vellara.library.bean.ResponseBean;
import com.vellara.library.gson.CustomResponseConverterFactory;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ConnectException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ResponseCallbackTest {

    /**
     * Holds the last text given to onFailed; callback() clears it so each check starts from null.
     */
    private String failure;

    private ResponseCallback<ResponseBean> callback() {
        failure = null;
        return new ResponseCallback<ResponseBean>(d -> true) {
            @Override
            public void onSuccess(ResponseBean result) {
            }

            @Override
            public void onFailed(String msg) {
                failure = msg;
            }
        };
    }

    private String failureFor(Throwable error) throws InterruptedException {
        ResponseCallback<ResponseBean> callback = callback();
        callback.onError(error);
        // Waits up to 100 rounds of 20 ms, about 2 seconds, running queued main-looper tasks each
        // round, and stops as soon as onFailed has fired; it returns null if onFailed never fires.
        for (int i = 0; i < 100 && failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return failure;
    }

    private String text(int id) {
        return CommonApplication.Companion.getInstances().getString(id);
    }

    @Test
    public void aBodyWithoutCodeIsAJsonErrorAndBodiesWithCodeParse() throws Exception {
        Gson gson = new Gson();
        CustomResponseConverterFactory<ResponseBean> converter =
                new CustomResponseConverterFactory<>(gson, gson.getAdapter(TypeToken.get(ResponseBean.class)));
        MediaType json = MediaType.parse("application/json");
        ResponseBean bean = converter.convert(ResponseBody.create(json, "{\"code\":401,\"msg\":\"expired\"}"));
        assertEquals(401, bean.getCode());
        assertEquals("expired", bean.getMsg());
        try {
            converter.convert(ResponseBody.create(json, "{\"msg\":\"no code\"}"));
            fail("a body without code must not parse");
        } catch (Exception e) {
            // This is an exact class match, so a subclass of JSONException would fail the check.
            assertEquals(JSONException.class, e.getClass());
            // Feeding the same exception into a fresh callback gives the json_exception text.
            assertEquals(text(R.string.json_exception), failureFor(e));
        }
    }

    @Test
    public void networkAndHttpErrorsBecomeTheirMessages() throws Exception {
        assertEquals(text(R.string.netWork_failed), failureFor(new ConnectException("refused")));
        // The HTTP status text inside the message picks the resource: 404 gives path_error, 500
        // gives service_error, and a message with neither comes back unchanged.
        assertEquals(text(R.string.path_error), failureFor(new RuntimeException("HTTP 404 Not Found")));
        assertEquals(text(R.string.service_error), failureFor(new RuntimeException("HTTP 500 Server Error")));
        assertEquals("something else", failureFor(new RuntimeException("something else")));
    }
}
