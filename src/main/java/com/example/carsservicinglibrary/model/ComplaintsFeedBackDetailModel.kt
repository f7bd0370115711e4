/*
 * Fetches the feedback detail of one complaint by order id. The id goes into a one-entry map,
 * addParams turns that map into the POST body for complaint/detail, and toSubscribe delivers the
 * FeedBackDetailBean to the caller's observer.
 */
package com.example.carsservicinglibrary.model

import com.example.carsservicinglibrary.bean.FeedBackDetailBean
import com.vellara.library.base.model.BaseModel

import io.reactivex.Observable
import io.reactivex.Observer

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

class ComplaintsFeedBackDetailModel : BaseModel() {

    private val service: FeedBackDetail = retrofit.create(FeedBackDetail::class.java)

    fun getFeedBackDetail(orderId: String, observer: Observer<FeedBackDetailBean>) {
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        toSubscribe(service.getFeedBackDetail(addParams(map)), observer)
    }

    private interface FeedBackDetail {
        @POST("complaint/detail")
        fun getFeedBackDetail(@Body body: RequestBody): Observable<FeedBackDetailBean>
    }
}
