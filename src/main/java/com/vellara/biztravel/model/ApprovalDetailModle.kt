/*
 * Sends approval-detail requests: it fetches an order's detail as sender or as approver, fetches
 * its approval history, and posts an agree-or-refuse action. Each public method packs its string
 * arguments into a map and turns it into a request body with addParams. It then passes the
 * resulting Observable and the caller's observer to toSubscribe. One Retrofit proxy built in init
 * serves every call, and the companion exposes a single shared instance created on first access.
 */
package com.vellara.biztravel.model

import com.vellara.biztravel.bean.ApprovalDetailBean
import com.vellara.biztravel.bean.ApprovalHistory
import com.vellara.library.base.model.BaseModel
import com.vellara.library.bean.ResponseBean

import io.reactivex.Observable
import io.reactivex.Observer

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

class ApprovalDetailModle : BaseModel() {
    /**
     * Set once in init and never cleared, so the !! in each request method holds after
     * construction.
     */
    private var service: RetrofitService?

    private interface RetrofitService {

        @POST("appApproval/orderDetail")
        fun getApprovalByMeSend(@Body body: RequestBody): Observable<ApprovalDetailBean>

        @POST("appApproval/iApprovalDetail")
        fun getApprovalByNeedMeApproval(@Body body: RequestBody): Observable<ApprovalDetailBean>

        @POST("appApproval/history")
        fun getApprovalDetailHistory(@Body body: RequestBody): Observable<ApprovalHistory>

        @POST("appApproval/callback")
        fun agreeOrRefuseApprovalByAction(@Body body: RequestBody): Observable<ResponseBean>
    }

    init {
        service = getRetrofit().create<RetrofitService>(RetrofitService::class.java)
    }

    /**
     * Sends the keys id and orderId, the same body shape as the approver variant; only the
     * endpoint differs.
     */
    fun getApprovalByMeSend(id: String, orderId: String, observer: Observer<ApprovalDetailBean>) {
        val map = HashMap<String, String>()
        map.put("id", id)
        map.put("orderId", orderId)
        toSubscribe(service!!.getApprovalByMeSend(addParams(map)), observer)
    }

    fun getApprovalByNeedMeApproval(id: String, orderId: String, observer: Observer<ApprovalDetailBean>) {
        val map = HashMap<String, String>()
        map.put("id", id)
        map.put("orderId", orderId)
        toSubscribe(service!!.getApprovalByNeedMeApproval(addParams(map)), observer)
    }

    fun getApprovalDetailHistory(id: String, orderId: String, observer: Observer<ApprovalHistory>) {
        val map = HashMap<String, String>()
        map.put("id", id)
        map.put("orderId", orderId)
        toSubscribe(service!!.getApprovalDetailHistory(addParams(map)), observer)
    }

    /**
     * Action and remark are sent as given; nothing here limits action to particular values.
     */
    fun agreeOrRefuseApprovalByAction(id: String, orderId: String, action: String, remark: String, observer: Observer<ResponseBean>) {
        val map = HashMap<String, String>()
        map.put("id", id)
        map.put("orderId", orderId)
        map.put("action", action)
        map.put("remark", remark)
        toSubscribe(service!!.agreeOrRefuseApprovalByAction(addParams(map)), observer)
    }

    companion object {
        private var model: ApprovalDetailModle? = null

        /**
         * Builds the model on the first read and returns that same instance on every later read.
         */
        val getModel: ApprovalDetailModle
            get() {
                if (model == null) {
                    model = ApprovalDetailModle()
                }
                return model!!
            }
    }
}
