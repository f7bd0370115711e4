/*
 * Models the response to cancelling a real-time ride. data holds one Data object with the order's
 * status, the cancellation and prepayment amounts, a refund message, driver and hotline numbers,
 * and the departure and arrival addresses. Each address is an Address object with text fields and
 * two pairs of coordinates.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

import java.math.BigDecimal

/**
 * 实时用车取消订单返回的字段
 */
class ServicingCancelOrderBean :
    ResponseBean() {
    class Data {
        /**
         * status : ORDER_STATUS_2
         * statusName : 空闲中
         * serviceMsg : 本次服务司机已完成
         * cancelAmount : 5
         * useDate : 1492421737000
         * deptAddress : {"address":"南山区后海海信科技广场C座,广东省深圳市南山区科技中一路","deptAddress":"南山区后海海信科技广场C座","arrivalAddress":"空","arrLng":0,"arrLat":0,"lng":113.920234,"lat":22.538229}
         * arrivalAddress : {"address":"南昌西站出租车候客站为出站层一楼","deptAddress":"南昌西站出租车候客站","arrivalAddress":"空","arrLng":0,"arrLat":0,"lng":116.073143,"lat":28.468396}
         * supplierId : 8
         * prePayFee : 5.00
         * prePayRefundFee : 0.00
         * refundMessage : 航班已经延误60分钟，无需预付金费用
         * complainStatus : 0
         * orderid : 1682854072053f0e6d2f4c37adfaef40-1e5dc8
         * isDispatched : true
         */
        var status: String? = null
        var statusName: String? = null
        var serviceMsg: String? = null
        /**
         * cancelAmount starts at 0 and is a Float, unlike the prepayment amounts, which are
         * BigDecimal.
         */
        var cancelAmount = 0f
        /**
         * useDate is kept as a string, even though the sample above shows a purely numeric value.
         */
        var useDate: String? = null
        var deptAddress: Address? =  null
        var arrivalAddress: Address? =  null
        var driverPhone: String? = null
        var hotline: String? = null
        var supplierId: String? = null
        /**
         * BigDecimal keeps amounts such as 5.00 exact, including their two decimal places.
         */
        var prePayFee: BigDecimal? = null
        var prePayRefundFee: BigDecimal? = null
        var refundMessage: String? = null
        var complainStatus: String? = null
        var orderid: String? = null
        /**
         * A nullable Boolean, so readers must handle null as well as true and false.
         */
        var isDispatched: Boolean? = null
    }

    class Address{
        /**
         * address : 南山区后海海信科技广场C座,广东省深圳市南山区科技中一路
         * deptAddress : 南山区后海海信科技广场C座
         * arrivalAddress : 空
         * arrLng : 0.0
         * arrLat : 0.0
         * lng : 113.920234
         * lat : 22.538229
         */
        var address: String? = null
        var deptAddress: String? = null
        var arrivalAddress: String? = null
        /**
         * Coordinates are doubles that start at 0.0, so an unset point reads as 0,0.
         */
        var arrLng = 0.0
        var arrLat = 0.0
        var lng = 0.0
        var lat = 0.0
    }

    /**
     * cancelOrder declares no members.
     */
    class cancelOrder

    /**
     * The setter is private, so outside code can only read data.
     */
    var data: Data? = null
        private set
}
