/*
 * Holds the finished-order response. Data gives status texts, an AmountInfo of fees, a
 * DriverDetail, departure and arrival Address objects and an OrderTrajectoryInfoBean for the
 * route. Fee fields mix Float and BigDecimal, and the coordinates are Doubles.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean
import java.math.BigDecimal

class ServicingFinishBean : ResponseBean(){
    var data: Data? = null

    class Data {
        var status: String? = null
        var statusName: String? = null
        var serviceMsg: String? = null
        var approvalMsg: String? = null
        var amountInfo: AmountInfo? = null
        var driverDetail: DriverDetail? = null
        var deptAddress: Address? = null
        var arrivalAddress: Address? = null
        /**
         * isOver24H reads false until it is assigned.
         */
        var isOver24H: Boolean = false
        var hotline: String? = null
        var supplierIcon: String? = null
        var icon: String? = null
        var supplierId: String? = null
        var complainStatus: String? = null
        var orderTrajectoryInfo:OrderTrajectoryInfoBean? = null
    }

    class AmountInfo {
        var totalAmount: Float = 0.toFloat()
        /**
         * The prepay amounts are nullable BigDecimal, unlike the Float totalAmount, so they are
         * null rather than zero when unset and need a null check before arithmetic.
         */
        var prePayFee: BigDecimal? = null
        var prePayBanlanceFee: BigDecimal? = null
            //预付款余额
        var prePayRefundFee: BigDecimal? = null
        var priceMessage: String? = null
        var detailAmountList: List<String>? = null
    }

    class DriverDetail {
        var vehicleNo: String? = null
        var vehicleColor: String? = null
        var vehicleModel: String? = null
        var driverName: String? = null
        var driverScore: String? = null
        var driverPhone: String? = null
        var hotline: String? = null
        var icon: String? = null
        var driverTypeIcon: String? = null
    }

    /**
     * Data uses Address for both deptAddress and arrivalAddress, so one instance may fill only
     * some of its text and coordinate fields.
     */
    class Address {
        var arrivalAddress: String? = null
        /**
         * Unset coordinates read as 0.0, which is also a real latitude and longitude, so the value
         * alone cannot show that a point is absent.
         */
        var lat: Double = 0.toDouble()
        var lng: Double = 0.toDouble()
        var arrLat: Double = 0.toDouble()
        var arrLng: Double = 0.toDouble()
        var deptAddress: String? = null
        var address: String? = null
    }
}
