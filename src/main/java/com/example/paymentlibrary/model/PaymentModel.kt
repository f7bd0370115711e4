/*
 * Sends payment and wallet requests to the server through Retrofit and delivers the RxJava results
 * to observers supplied by the caller. Callers reach one shared instance through getModel, and its
 * RetrofitService proxy is built when that instance is created. Each order method puts orderId
 * into a map, passes it through addParams to form the POST body, and hands the resulting
 * Observable and the observer to toSubscribe. The wallet query uses params() with no extra fields.
 */
package com.example.paymentlibrary.model

import com.example.paymentlibrary.bean.AiPayServerBean
import com.example.paymentlibrary.bean.WalletBean
import com.example.paymentlibrary.bean.WxPayServerBean
import com.vellara.library.base.model.BaseModel
import com.vellara.library.bean.ResponseBean

import io.reactivex.Observable
import io.reactivex.Observer

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Function:
 *          Payment Model
 */
class PaymentModel:BaseModel() {
    /**
     * getModel creates the instance on first read and returns that same instance afterwards.
     */
    companion object {
        private var model:PaymentModel? = null
        val getModel:PaymentModel
            get() {
                if (model == null) {
                    model = PaymentModel()
                }

                return model!!
            }
    }

    /**
     * Created during construction, so getRetrofit from BaseModel must already work at that point.
     */
    private val service: RetrofitService = getRetrofit().create(RetrofitService::class.java)

    // 微信支付
    public fun wechatPay(orderId:String, observer:Observer<WxPayServerBean>) {
        // orderId is the only field set here, and addParams turns the map into the request body.
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        // The endpoint's response type fixes the observer type, which is WxPayServerBean here.
        toSubscribe(service.cerateWechatPay(addParams(map)), observer)
    }

    // 支付宝支付
    public fun aiPay(orderId:String, observer:Observer<AiPayServerBean>) {
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        toSubscribe(service.createAiPay(addParams(map)), observer)
    }

    // 钱包支付
    public fun walletPay(orderId:String, observer:Observer<ResponseBean>) {
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        toSubscribe(service.walletPay(addParams(map)), observer)
    }

    // 对公支付
    fun companyPay(orderId:String, observer:Observer<ResponseBean>) {
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        toSubscribe(service.companyPay(addParams(map)), observer)
    }

    // 获取个人钱包余额
    fun getPersonWalletMoney(observer: Observer<WalletBean>) {
        // No order id is sent, so the body comes from params() alone.
        toSubscribe(service.getPersonWalletMoney(params()), observer)
    }

    /**
     * Each method maps one POST path to an Observable of a typed response bean, and its
     * RequestBody argument is sent as the body.
     */
    private interface RetrofitService {
        /**
         * 微信支付
         */
        @POST("/now/payment/wxpay")
        fun cerateWechatPay(@Body body: RequestBody): Observable<WxPayServerBean>

        /**
         * 支付宝支付
         */
        @POST("/now/payment/alipay")
        fun createAiPay(@Body body: RequestBody): Observable<AiPayServerBean>

        /**
         * 钱包支付
         */
        @POST("/now/payment/walletpay")
        fun walletPay(@Body body: RequestBody): Observable<ResponseBean>

        /**
         * 对公支付
         */
        @POST("/now/payment/companyPay")
        fun companyPay(@Body body:RequestBody):Observable<ResponseBean>

        /**
         * 获取个人钱包余额
         */
        @POST("/now/appUser/wallet")
        fun getPersonWalletMoney(@Body body: RequestBody):Observable<WalletBean>

    }
}
