/*
 * Client for the ride order flow, built on Retrofit: car type lookup, order creation and
 * cancellation, order progress, finish and cancel summaries, and driver ratings. A shared instance
 * comes from the companion's getModel, though the constructor is also public. Every public method
 * copies the caller-built parameter map and lets BaseModel's addAnyParams turn the copy into a
 * request body. It then hands the resulting Observable and the caller's observer to toSubscribe.
 * No method returns a value, so results and errors reach the caller only through that observer.
 */
package com.example.carsservicinglibrary.model

import com.example.carsservicinglibrary.bean.ComplaintReasonList
import com.example.carsservicinglibrary.bean.ComplaintTrip
import com.example.carsservicinglibrary.bean.ComplaintUploadImgBean
import com.example.carsservicinglibrary.bean.EvaluateSubmitBean
import com.example.carsservicinglibrary.bean.EvaluateTagEntity
import com.example.carsservicinglibrary.bean.ServicingCancelOrderBean
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.example.carsservicinglibrary.bean.ServicingCreateOrderBean
import com.example.carsservicinglibrary.bean.ServicingFinishBean
import com.example.carsservicinglibrary.bean.ServicingProcessBean
import com.vellara.library.base.model.BaseModel
import com.vellara.library.bean.ResponseBean

import io.reactivex.Observable
import io.reactivex.Observer

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

class ServicingCarModel : BaseModel() {

    /**
     * The proxy is built once per instance from BaseModel's retrofit. Its paths start with a
     * slash, which Retrofit treats as absolute: only the base URL's host is kept and any path in
     * the base URL is dropped, unlike the relative paths in the other models.
     */
    private val service: RetrofitService = retrofit.create(RetrofitService::class.java)

    companion object {

        // Backing field for getModel, null until the first read.
        private var model: ServicingCarModel? = null

        /**
         * 单例调用模式
         */
        val getModel: ServicingCarModel
            get() {
                // The first read of getModel creates the instance, and later reads return the
                // stored one.
                if (null == model) {
                    model = ServicingCarModel()
                }
                // model is only ever assigned a new instance, so !! does not throw after the check
                // above.
                return model!!
            }
    }

    /**
     * 获取车型
     */
    fun servicingCarType(map: Map<String, Any>, observer: Observer<ServicingCarTypeBean>) {
        // toMutableMap builds a new map, so whatever addAnyParams does to it never touches the
        // caller's map, and the same read-only Map can be reused across calls.
        toSubscribe(service.servicingCarType(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 创建订单
     */
    fun servicingCreateOrder(map: Map<String, Any>, observer: Observer<ServicingCreateOrderBean>) {
        // Order creation posts to the v2 create endpoint, and the new order arrives as a
        // ServicingCreateOrderBean.
        toSubscribe(service.servicingCreateOrder(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 取消订单
     */
    fun servicingCancelOrder(map: Map<String, Any>, observer: Observer<ResponseBean>) {
        // Cancellation only gets back the generic ResponseBean, with no order-specific payload.
        toSubscribe(service.servicingCancelOrder(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 订单进程
     */
    fun servicingProcess(map: Map<String, Any>, observer: Observer<ServicingProcessBean>) {
        // Each call builds a new request. Retrofit's Observable is cold, so nothing is sent until
        // something subscribes to it.
        toSubscribe(service.servicingProcess(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 查询订单信息
     */
    fun queryOrderDetail(map: Map<String, Any>, observer: Observer<ServicingProcessBean>) {
        // This calls the servicingProcess endpoint method, not the separately declared
        // queryOrderDetail. Both map to /now/order/process and ServicingProcessBean, so the two
        // public methods differ only by name.
        toSubscribe(service.servicingProcess(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 订单完成统计
     */
    fun servicingOrderFinish(map: Map<String, Any>, observer: Observer<ServicingFinishBean>) {
        toSubscribe(service.servicingOrderFinish(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 订单取消详情
     */
    fun servicingOrderCancel(map: Map<String, Any>, observer: Observer<ServicingCancelOrderBean>) {
        toSubscribe(service.servicingOrderCancel(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 乘客端对司机评论提交接口
     */
    fun driverEvaluate(map: Map<String, Any>, observer: Observer<EvaluateSubmitBean>) {
        // The rating's keys are whatever the caller puts in the map; no field is checked here.
        toSubscribe(service.driverEvaluate(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 乘客端对司机评论详情
     */
    fun evaluateDetails(map: Map<String, Any>, observer: Observer<EvaluateTagEntity>) {
        toSubscribe(service.evaluateDetails(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 乘客端对司机评论标签查询
     */
    fun evaluateTags(map: Map<String, Any>, observer: Observer<EvaluateTagEntity>) {
        // Details and tag lookup both decode into EvaluateTagEntity, so one observer type serves
        // either call.
        toSubscribe(service.evaluateTags(addAnyParams(map.toMutableMap())), observer)
    }

    /**
     * 声明RequestService
     */
    private interface RetrofitService {

        /**
         * 创建订单
         */
        @POST("/now/platform/createOrder/v2")
        fun servicingCreateOrder(@Body body: RequestBody): Observable<ServicingCreateOrderBean>


        /**
         * 取消订单
         */
        @POST("/now/platform/cancelOrder")
        fun servicingCancelOrder(@Body body: RequestBody): Observable<ResponseBean>


        /**
         * 查询车型
         */
        @POST("/now/platform/queryProductList")
        fun servicingCarType(@Body body: RequestBody): Observable<ServicingCarTypeBean>


        /**
         * 订单进程
         */
        @POST("/now/order/process")
        fun servicingProcess(@Body body: RequestBody): Observable<ServicingProcessBean>


        /**
         * 投诉获取行程详情
         */
        @POST("/now/platform/queryOrderBaseInfo")
        fun getOrderDetail(@Body body: RequestBody): Observable<ComplaintTrip>


        /**
         * 查询订单信息
         */
        @POST("/now/order/process")
        fun queryOrderDetail(@Body body: RequestBody): Observable<ServicingProcessBean>


        /**
         * 订单完成统计
         */
        @POST("/now/order/finishOrderInfo")
        fun servicingOrderFinish(@Body body: RequestBody): Observable<ServicingFinishBean>


        /**
         * 订单取消详情
         */
        @POST("/now/order/cancelOrderInfo")
        fun servicingOrderCancel(@Body body: RequestBody): Observable<ServicingCancelOrderBean>


        /**
         * 乘客端对司机评论提交接口
         */
        @POST("/now/platform/orderScore")
        fun driverEvaluate(@Body body: RequestBody): Observable<EvaluateSubmitBean>


        /**
         * 乘客端对司机评论详情
         */
        @POST("/now/evaluate/detail")
        fun evaluateDetails(@Body body: RequestBody): Observable<EvaluateTagEntity>


        /**
         * 乘客端对司机评论标签查询
         */
        @POST("/now/evaluate/tags")
        fun evaluateTags(@Body body: RequestBody): Observable<EvaluateTagEntity>

        /**
         * 投诉反馈图片上传
         */
        @POST("/now/common/upload")
        fun uploadImg(@Body body: RequestBody): Observable<ComplaintUploadImgBean>


        /**
         * 投诉反馈删除图片
         */
        @POST("/now/common/rmResource")
        fun deleteImg(@Body body: RequestBody): Observable<ResponseBean>


        /**
         * 投诉反馈提交投诉
         */
        @POST("/now/platform/complain")
        fun submitComplaints(@Body body: RequestBody): Observable<ResponseBean>


        /**
         * 获取投诉原因列表
         */
        @POST("/now/complaint/reason")
        fun getComplainReason(@Body body: RequestBody): Observable<ComplaintReasonList>
    }
}
