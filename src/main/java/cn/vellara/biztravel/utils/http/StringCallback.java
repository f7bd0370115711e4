/*
 * Reads the whole response body as a string, whatever the status, and passes it, or a transport
 * failure, to abstract methods through mHandler.
 */
package cn.vellara.biztravel.utils.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends BaseCallback {

    public abstract void onFailure(Call call, Exception e);
    public abstract void onStringResponse(Call call, String response, Response originalReponse);

    @Override
    public void onFailure(final Call call, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, (Exception) e);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // The body is read before posting, so onStringResponse gets the text even though the
        // response body is already consumed.
        final String bodystr = response.body().string();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onStringResponse(call, bodystr, response);
            }
        });
    }
}
