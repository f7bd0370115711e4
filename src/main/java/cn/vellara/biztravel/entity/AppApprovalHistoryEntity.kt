/*
 * Gson models for an approval history response, where AppApprovalHistorys holds a list of Data
 * steps.
 */
package cn.vellara.biztravel.entity

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter
import com.google.gson.annotations.JsonAdapter

class AppApprovalHistoryEntity {
    class AppApprovalHistorys : BaseEntity() {
        @JsonAdapter(EmptyStringAsNullTypeAdapter::class)
        var data: ArrayList<Data>? = null
    }

    class Data {
        val createTime: String? = null
        val name: String? = null
        val remark: String? = null
        /**
         * sort is a String, so comparing values orders "10" before "2".
         */
        val sort: String? = null
        val status: String? = null
        val statusName: String? = null
    }
}
