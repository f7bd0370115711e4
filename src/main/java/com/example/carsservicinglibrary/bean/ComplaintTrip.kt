/*
 * Holds the trip details returned for a complaint: data wraps one Data object with the supplier,
 * vehicle, driver, route, use time, model, status and order type of the trip.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * @Comment: 行程投诉->行程信息JsonData
 */
class ComplaintTrip : ResponseBean() {
    var data: Data? = null

    /**
     * All fields are read-only vals initialized to null, so Kotlin code can read them but never
     * assign them.
     */
    class Data {
        /**
         * 供应商名称
         */
        val supplierName: String? = null

        /**
         * 车辆颜色
         */
        val vehicleColor: String? = null

        /**
         * 车牌号码
         */
        val vehiclePlatNumber: String? = null

        /**
         * 车辆品牌
         */
        val vehicleBrand: String? = null

        /**
         * 司机名字
         */
        val driverName: String? = null

        /**
         * 司机电话
         */
        val driverPhone: String? = null

        /**
         * 出发地址
         */
        val deptAddress: String? = null

        /**
         * 到达地址
         */
        val arrivalAddress: String? = null

        /**
         * 用车时间
         */
        val useDate: String? = null

        /**
         * 车型名
         */
        val modelName: String? = null

        /**
         * 状态描述
         */
        val statusDesc: String? = null

        /**
         * 订单类型描述
         */
        val orderTypeDesc: String? = null

    }
}
