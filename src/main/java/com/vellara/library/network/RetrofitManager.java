package com.vellara.library.network;

import com.google.gson.Gson;
import com.vellara.library.CommonApplication;
import com.vellara.library.gson.CustomGsonConverterFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Base of every request model: one Retrofit on the application's base URL and the shared OkHttp
 * client of HttpInterceptor. Written in Java so callers can use both getRetrofit() and retrofit.
 */
public abstract class RetrofitManager extends HttpInterceptor {

    private final Retrofit retrofit;

    public RetrofitManager() {
        setHttpInterceptor();
        retrofit = new Retrofit.Builder()
                .baseUrl(CommonApplication.Companion.getInstances().getBaseUrl())
                .client(HttpInterceptor.Companion.getClient())
                .addConverterFactory(CustomGsonConverterFactory.Companion.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Runs the request on the IO scheduler and delivers the result on the main thread.
     */
    public <T> void toSubscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
