/*
 * Gson models for a paged list of saved passengers: MyPassengersEntitys wraps Data, whose paging
 * counters are text and whose list holds ListBean rows.
 */
package cn.vellara.biztravel.entity

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter
import com.google.gson.annotations.JsonAdapter
import java.io.Serializable

class MyPassengersEntity : Serializable {
    class MyPassengersEntitys : BaseEntity() {
        @JsonAdapter(EmptyStringAsNullTypeAdapter::class)
        var data: Data? = null
    }

    /**
     * Data and ListBean implement Serializable, so a Data with its ArrayList of rows can go
     * through Java serialization as one object.
     */
    class Data : Serializable {
        val endRow: String? = null
        val list: ArrayList<ListBean>? = null
        val pageNum: String? = null
        val pageSize: String? = null
        val pages: String? = null
        val startRow: String? = null
        val total: String? = null
    }

    class ListBean : Serializable {
        val createtime: String? = null
        val id: String? = null
        val passagername: String? = null
        val passagerphone: String? = null
        val updatetime: String? = null
        val userid: String? = null
    }
}
