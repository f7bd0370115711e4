/*
 * Base OkHttp callback whose Handler posts work to the constructing thread's Looper.
 */
package cn.vellara.biztravel.utils.http;

import android.os.Handler;

import okhttp3.Callback;

public abstract class BaseCallback implements Callback {

    public static final String TAG = "HttpLib";

	protected Handler mHandler = new Handler();
	
}
