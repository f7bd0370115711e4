/*
 * Gson models for one order's details: OrderDetailsBean wraps Data, which splits the order into
 * driver, order, approval-flow and price parts. OrderDetail nests start and end Address objects,
 * and PriceDetail lists Price lines. Most fields are read-only after parsing, while orderDetail,
 * both addresses, hotline and over24H are var and can be reassigned afterwards.
 */
package cn.vellara.biztravel.entity

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter
import com.google.gson.annotations.JsonAdapter

class OrderDetailsEntity {
    class OrderDetailsBean : BaseEntity() {
        @JsonAdapter(EmptyStringAsNullTypeAdapter::class)
        var data: Data? = null
    }

    class Data {
        val driverDetail: DriverDetail? = null
        var orderDetail: OrderDetail? = null
        val orderMore: OrderMore? = null
        val priceDetail: PriceDetail? = null
    }

    class OrderDetail {
        val bookingType: String? = null
        val cityId: String? = null
        val cityName: String? = null
        val costCenterName: String? = null
        val createTime: String? = null
        val createTimeYMD: String? = null
        val customerRemark: String? = null
        val departureTime: String? = null
        var endAddress: Address? = null
        val fCurUserName: String? = null
        val flightNumber: String? = null
        var hotline: String? = null
        /**
         * iOutofrule, iReason and isoutofrule also appear in OrderMore; each copy is filled from
         * its own JSON object, so the two can differ.
         */
        val iOutofrule: String? = null
        val iReason: String? = null
        val isoutofrule: String? = null
        val luggageCount: String? = null
        val orderDesc: String? = null
        val orderFrom: String? = null
        val orderId: String? = null
        val orderType: String? = null
        val orderTypeName: String? = null
        /**
         * over24H is a non-null Boolean that defaults to false, unlike the nullable text fields
         * around it.
         */
        var over24H: Boolean = false
        val passengerCount: String? = null
        val passengerMobile: String? = null
        val passengerName: String? = null
        val payStatus: String? = null
        val paymentType: String? = null
        var startAddress: Address? = null
        val status: String? = null
        val statusList: ArrayList<String>? = null
        val useTime: String? = null
        val useTimeYMD: String? = null
        val userId: String? = null
        val userPhone: String? = null
        val vehicleGroupName: String? = null
    }

    class Address {
        val address: String? = null
        val addressDetail: String? = null
        /**
         * Latitude and longitude arrive as text and must be parsed, for example "31.23" into a
         * Double, before any numeric use.
         */
        val latitude: String? = null
        val longitude: String? = null
    }

    class OrderMore {
        val approveStatus: String? = null
        val costCenterName: String? = null
        val createtime: String? = null
        /**
         * Here ctrlDateDetailList is a list of strings, whereas RuleDetails.Data uses the same
         * name for a list of CtrldatedetailList objects.
         */
        val ctrlDateDetailList: ArrayList<String>? = null
        val fCurUserName: String? = null
        val fCurdepartmentid: String? = null
        val fCurstepindex: String? = null
        val fCuruserid: String? = null
        val flowid: String? = null
        val iCostcenterdepartment: String? = null
        val iCostcenterproject: String? = null
        val iOutofrule: String? = null
        val iReason: String? = null
        val id: String? = null
        val isOverCost: String? = null
        val isoutofrule: String? = null
        val orderid: String? = null
        val rCtrldateName: String? = null
        /**
         * Approval flags such as rNeedapproval and isOverCost are strings, so callers compare text
         * rather than test a Boolean.
         */
        val rNeedapproval: String? = null
        val rType: String? = null
        val ruleName: String? = null
        val ruleid: String? = null
        val status: String? = null
    }

    class PriceDetail {
        /**
         * Amounts such as cancelFee, totalPrice and each Price fee are text; feeStr sits beside
         * fee as a separate field.
         */
        val cancelFee: String? = null
        val priceList: ArrayList<Price>? = null
        val totalPrice: String? = null
    }

    class Price {
        val fee: String? = null
        val feeCode: String? = null
        val feeName: String? = null
        val feeStr: String? = null
    }

    class DriverDetail {
        val driverName: String? = null
        val driverPhone: String? = null
        val driverPhoto: String? = null
        val driverScore: String? = null
        val vehicleColor: String? = null
        val vehicleModel: String? = null
        val vehicleNo: String? = null
    }
}
