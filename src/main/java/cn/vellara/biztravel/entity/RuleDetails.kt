/*
 * Gson models for one rule's detail: RuleDetail wraps Data, which holds the rule's limits, allowed
 * vehicle groups and a list of CtrldatedetailList date windows.
 */
package cn.vellara.biztravel.entity

import cn.vellara.biztravel.utils.http.EmptyStringAsNullTypeAdapter
import com.google.gson.annotations.JsonAdapter

class RuleDetails {
    class RuleDetail : BaseEntity() {
        @JsonAdapter(EmptyStringAsNullTypeAdapter::class)
        var data: Data? = null
    }

    /**
     * onlyInnerCity and conditionalCrossCity are non-null and default to false, the only Booleans
     * here; every other field is nullable.
     */
    class Data {
        /**
         *允许仅市内用车
         */
        val onlyInnerCity = false

        /**
         *有条件跨市用车
         */
        val conditionalCrossCity = false

        /**
         *允许的车辆分组列表
         */
        val allowVehicleGroupsList: ArrayList<String>? = null

        val enableUserQuota: String? = null

        val end: String? = null

        /**
         *规则需要审批
         */
        val needApproval: String? = null

        /**
         * overCtrl and overCtrlName, like ctrlDateName, bind to separate JSON keys and are filled
         * independently.
         */
        val overCtrl: String? = null

        /**
         *订单规则控制额度
         */
        val orderQuota: String? = null

        /**
         *订单额度类型
         */
        val orderQuotaType: String? = null

        /**
         *规则id
         */
        val ruleId: String? = null

        /**
         *规则所属车型
         */
        val ruleAllowVehicleGroupNames: String? = null

        /**
         *规则名称
         */
        val ruleName: String? = null

        val ruleUserCityEnum: String? = null

        val start: String? = null

        /**
         * Each CtrldatedetailList entry carries its own enable flag and its own start and end, all
         * as strings; the list defaults to null.
         */
        val ctrlDateDetailList: ArrayList<CtrldatedetailList>? = null

        val ctrlDateName: String? = null

        val overCtrlName: String? = null

        val sceneCode: String? = null

        val sceneName: String? = null
    }

    class CtrldatedetailList {
        val enable: String? = null
        val end: String? = null
        val label: String? = null
        val start: String? = null
        val type: String? = null
    }
}
