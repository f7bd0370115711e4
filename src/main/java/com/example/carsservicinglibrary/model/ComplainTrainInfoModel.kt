/*
 * Fetches complaint data through Retrofit: trip details for one order and the list of complaint
 * reasons. Each call puts its fields into a string map, lets BaseModel's addParams turn it into
 * the request body, and passes the resulting Observable with the caller's observer to toSubscribe.
 * Results reach the caller only through that observer. The paths have no leading slash, so they
 * resolve under the base URL's path.
 */
package com.example.carsservicinglibrary.model

import com.example.carsservicinglibrary.bean.ComplaintReasonList
import com.example.carsservicinglibrary.bean.ComplaintTrip
import com.vellara.library.base.model.BaseModel

import io.reactivex.Observable
import io.reactivex.Observer

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * description:    数据请求Model
 */

class ComplainTrainInfoModel : BaseModel() {

    private val service: GetComplainOrderInfo = retrofit.create(GetComplainOrderInfo::class.java)

    /**
     * 投诉获取行程详情
     */
    fun getComplainOrderInfo(orderId: String, observer: Observer<ComplaintTrip>) {
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        toSubscribe(service.getOrderDetail(addParams(map)), observer)
    }

    /**
     * 获取投诉原因列表
     */
    fun getComplainReasonList(observer: Observer<ComplaintReasonList>) {
        // The map starts empty, so the body holds only what addParams adds.
        val map = HashMap<String, String>()
        toSubscribe(service.getComplainReason(addParams(map)), observer)
    }

    /**
     * 声明RequestService
     */
    private interface GetComplainOrderInfo {

        @POST("platform/queryOrderBaseInfo")
        fun getOrderDetail(@Body body: RequestBody): Observable<ComplaintTrip>

        @POST("complaint/reason")
        fun getComplainReason(@Body body: RequestBody): Observable<ComplaintReasonList>

    }
}
