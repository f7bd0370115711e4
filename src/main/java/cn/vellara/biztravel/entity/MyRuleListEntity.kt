/*
 * Gson models for the rule list: MyPoorMark wraps Data, whose ProductList holds one list of Rules
 * per product key, and each Rules lists its RuleModels.
 */
package cn.vellara.biztravel.entity

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter
import com.google.gson.annotations.JsonAdapter

class MyRuleListEntity {
    class MyPoorMark : BaseEntity() {
        @JsonAdapter(EmptyStringAsNullTypeAdapter::class)
        var data: Data? = null
    }

    class Data {
        var productList: ProductList? = null
    }

    class ProductList {
        var REAL_TIME_CAR: ArrayList<Rules>? = null
        var DOMESTIC_TRANSFER: ArrayList<Rules>? = null
        var INTERNATIONAL_TRANSFER: ArrayList<Rules>? = null
    }

    class Rules {
        var icon: String? = null
        var ruleModels: ArrayList<RuleModels>? = null
        var sceneCode: String? = null
        var sceneName: String? = null
    }

    class RuleModels {
        var needApproval: String? = null
        var ruleId: String? = null
        var ruleName: String? = null
    }
}
