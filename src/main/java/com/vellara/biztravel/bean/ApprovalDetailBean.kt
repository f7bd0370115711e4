/*
 * Models an approval-detail response. It extends ResponseBean and adds one nullable data field
 * holding a Data record, whose detail list carries Detail entries of a fee and a name.
 */
package com.vellara.biztravel.bean

import com.vellara.library.bean.ResponseBean

class ApprovalDetailBean : ResponseBean() {

    /**
     * Starts as null and has a private setter, so code outside the class can only read it and must
     * handle null.
     */
    var data: Data? = null
        private set

    /**
     * The fee is a Float, while Data.totalFee is a Double.
     */
    data class Detail(
        val fee: Float,
        val name: String
    )

    data class Data(
        val arriveAddress: String,
        val auditUserId: String,
        val auditUserName: String,
        val cityId: String,
        val cityName: String,
        val departAddress: String,
        val detail: List<Detail>,
        val iOutOfRule: String,
        val orderId: String,
        val orderStatus: String,
        val orderType: Int,
        val orderTypeName: String,
        val outOfRule: Boolean,
        val passengerName: String,
        val passengerPhone: String,
        val paymentStatus: String,
        val paymentType: String,
        val reason: String,
        val remark: String,
        val shuttleCreateTime: Long,
        val status: String,
        val totalFee: Double,
        val totalFeeStr: String,
        val useTime: String,
        val vehicleGroupName: String,
        val passengerCount: String,
        val luggageCount: String,
        val costName: String,
        val customerRemark: String
    )

}
