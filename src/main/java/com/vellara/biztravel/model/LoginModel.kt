/*
 * Sends the SMS code, SMS verify, login, register and password recovery requests as POST bodies
 * through a Retrofit interface, and hands each call's Observable to the inherited toSubscribe
 * together with the caller's Observer. Each public method turns the caller's map into a
 * RequestBody with addParams, so callers supply only field names and values. Callers get one
 * shared model through getModel.
 */
package com.vellara.biztravel.model

import com.vellara.biztravel.bean.LoginBean
import com.vellara.library.base.model.BaseModel
import com.vellara.library.bean.ResponseBean
import io.reactivex.Observable
import io.reactivex.Observer
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class LoginModel : BaseModel() {
    private interface RetrofitService {
        @POST("appLogin/sms")
        fun getVerify(
            @Body requestBody: RequestBody
        ): Observable<ResponseBean>

        /**
         * Unlike the other four endpoints, this path sits under login/ rather than appLogin/.
         */
        @POST("login/smsVerify")
        fun smsVerify(
            @Body requestBody: RequestBody
        ): Observable<LoginBean>

        @POST("appLogin/userLogin")
        fun login(
            @Body requestBody: RequestBody
        ): Observable<LoginBean>

        @POST("appLogin/userRegister")
        fun registered(
            @Body requestBody: RequestBody
        ): Observable<ResponseBean>

        @POST("appLogin/findUserPwd")
        fun findUserPwd(
            @Body requestBody: RequestBody
        ): Observable<ResponseBean>
    }

    /**
     * Built once when the model is constructed, from the retrofit object inherited from BaseModel.
     */
    private val service: RetrofitService =
        retrofit.create<RetrofitService>(RetrofitService::class.java)

    /**
     * Nothing is returned; the response reaches the caller only through observer.
     */
    fun getVerify(map: MutableMap<String, String>, observer: Observer<ResponseBean>) {
        toSubscribe(service.getVerify(addParams(map)), observer)
    }

    fun smsVerify(map: MutableMap<String, String>, observer: Observer<LoginBean>){
        toSubscribe(service.smsVerify(addParams(map)), observer)
    }

    fun login(map: MutableMap<String, String>, observer: Observer<LoginBean>){
        toSubscribe(service.login(addParams(map)), observer)
    }

    fun registered(map: MutableMap<String, String>, observer: Observer<ResponseBean>){
        toSubscribe(service.registered(addParams(map)), observer)
    }
    fun findUserPwd(map: MutableMap<String, String>, observer: Observer<ResponseBean>){
        toSubscribe(service.findUserPwd(addParams(map)), observer)
    }
    companion object {
        private var model: LoginModel? = null

        /**
         * Creates the model on the first read and returns that same object on every later read.
         */
        val getModel: LoginModel
            get() {
                if (model == null) {
                    model = LoginModel()
                }
                return model!!
            }
    }
}
