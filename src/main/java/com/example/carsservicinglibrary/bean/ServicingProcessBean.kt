/*
 * Holds the order-progress response. Data records the order id, status, approval status and
 * creation time, plus one ProcessInfo for each stage: dispatching, dispatched, driver arrived, in
 * service and cancelled. Data and ProcessInfo implement Serializable, so a progress snapshot can
 * go through java.io serialization.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean
import java.io.Serializable

class ServicingProcessBean : ResponseBean(){

    /**
     * The private setter leaves data read-only to outside code.
     */
    var data: Data? = null
        private set

    class Data : Serializable{

        var orderId: String? = null
        var status: String? = null
        var approvalStatus: String? = null
        /**
         * createdate is a nullable Long, so it is null rather than 0 when unset.
         */
        var createdate: Long? = null
        var dispatching: ProcessInfo? = null
        var dispatched: ProcessInfo? = null
        var driverArrived: ProcessInfo? = null
        var inService: ProcessInfo? = null
        var cancelOrder: ProcessInfo? = null
        var complainStatus: String? = null

    }

    /**
     * Every field here is a String, including driverLat and driverLng, so coordinates need parsing
     * before any numeric use.
     */
    class ProcessInfo : Serializable {
        var processStatusName: String? = null
        var msg: String? = null
        var vehicleNo: String? = null
        var vehicleColor: String? = null
        var vehicleModel: String? = null
        var driverName: String? = null
        var driverScore: String? = null
        var driverPhone: String? = null
        var driverLat: String? = null
        var driverLng: String? = null
        var atan: String? = null
        var hotline: String? = null
        var icon: String? = null
        var driverTypeIcon: String? = null
        var supplierId: String? = null
        var arrivalAddress: String? = null
        var deptAddress: String? = null
    }
}
