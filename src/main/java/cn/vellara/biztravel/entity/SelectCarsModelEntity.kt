/*
 * Gson models for vehicle choices: SelectCarsModel wraps Data, which holds a list of ListBean
 * vehicle options beside distance and duration strings.
 */
package cn.vellara.biztravel.entity

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter
import com.google.gson.annotations.JsonAdapter

class SelectCarsModelEntity {
    class SelectCarsModel : BaseEntity() {
        @JsonAdapter(EmptyStringAsNullTypeAdapter::class)
        var data: Data? = null
    }

    class Data {
        /**
         * list, distance and duration are var, so code can reassign them after parsing.
         */
        var list: ArrayList<ListBean>? = null
        var distance: String? = null
        var duration: String? = null
    }

    class ListBean {
        val cityId: String? = null
        val cityName: String? = null
        val exceed: String? = null
        val exceedMsg: String? = null
        val isExceed: String? = null
        val luggageCount: String? = null
        val needApproval: String? = null
        val overCtrl: String? = null
        val passengerCount: String? = null
        /**
         * price is text and must be parsed before arithmetic, for example "45.5" into a Double.
         */
        val price: String? = null
        val priceMark: String? = null
        val vehicleBrand: String? = null
        val vehicleName: String? = null
        val vehiclePic: String? = null
        val vehicleType: String? = null
    }
}
