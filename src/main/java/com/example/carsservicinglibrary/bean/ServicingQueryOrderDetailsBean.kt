/*
 * Holds the parsed order-details response: ResponseBean gains a nullable data field, which nests
 * an OrderDetail with use time, passenger name and phone, and start and end Address objects.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

class ServicingQueryOrderDetailsBean : ResponseBean() {
    var data: Data? = null

    class Data {
        var orderDetail: OrderDetail? = null
    }

    class OrderDetail {
        var useTime: String? = null
        var passengerName: String? = null
        var passengerPhone: String? = null
        var startAddress: Address? = null
        var endAddress: Address? = null
    }

    /**
     * Every Address field is a val that starts null, so Kotlin code cannot assign it; each stays
     * null unless set outside normal property access.
     */
    class Address {
        /**
         * 详细地址-栋、号
         */
        val address: String? = null

        /**
         * 详细地址
         */
        val addressDetail: String? = null

        /**
         * 纬度
         */
        val latitude: String? = null

        /**
         * 经度
         */
        val longitude: String? = null
    }
}
