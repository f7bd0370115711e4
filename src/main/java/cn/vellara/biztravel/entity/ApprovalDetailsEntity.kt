/*
 * Gson models for one approval's details: ApprovalDetails wraps a single Data, which nests a list
 * of Detail fee lines beside the order, route, passenger and approver fields. Every value is kept
 * as text or null, so callers parse numbers and statuses themselves.
 */
package cn.vellara.biztravel.entity

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter
import com.google.gson.annotations.JsonAdapter

class ApprovalDetailsEntity {
    class ApprovalDetails : BaseEntity() {
        @JsonAdapter(EmptyStringAsNullTypeAdapter::class)
        var data: Data? = null
    }

    class Data {
        val arriveAddress: String? = null
        val auditUserId: String? = null
        val auditUserName: String? = null
        val cityId: String? = null
        val cityName: String? = null
        val costName: String? = null
        val customerRemark: String? = null
        val departAddress: String? = null
        /**
         * Each Detail pairs a fee name with its amount; the list defaults to null, so callers
         * check for null before iterating.
         */
        val detail: ArrayList<Detail>? = null
        /**
         * iOutOfRule and outOfRule bind to two separate JSON keys and are filled independently.
         */
        val iOutOfRule: String? = null
        val luggageCount: String? = null
        val orderId: String? = null
        val orderStatus: String? = null
        val orderType: String? = null
        val orderTypeName: String? = null
        val outOfRule: String? = null
        val passengerCount: String? = null
        val passengerName: String? = null
        val passengerPhone: String? = null
        val paymentStatus: String? = null
        val paymentType: String? = null
        val reason: String? = null
        val remark: String? = null
        val status: String? = null
        val totalFee: String? = null
        val useTime: String? = null
        val vehicleGroupName: String? = null
    }

    class Detail {
        val fee: String? = null
        val name: String? = null
    }
}
