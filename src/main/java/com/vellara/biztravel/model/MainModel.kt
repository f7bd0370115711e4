/*
 * Wraps a Retrofit proxy for the home-info POST endpoint, built once in init, and exposes a single
 * shared instance through the companion getter.
 */
package com.vellara.biztravel.model

import com.vellara.library.base.model.BaseModel
import com.vellara.library.bean.ResponseBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

class MainModel : BaseModel() {

    private var service: RetrofitService?

    private interface RetrofitService {
        @JvmSuppressWildcards
        @POST("/appHome/homeInfo")
        fun getVerify(@Body body: RequestBody): Observable<ResponseBean>
    }

    init {
        // The proxy is created from getRetrofit() when the model is constructed, so each instance
        // holds exactly one.
        service = getRetrofit().create<RetrofitService>(RetrofitService::class.java)
    }


    companion object {

        private var model: MainModel? = null

        /**
         * The first read constructs the model; later reads return the stored one.
         */
        val getModel: MainModel
            get() {
                if (model == null) {
                    model = MainModel()
                }
                return model!!
            }
    }
}
