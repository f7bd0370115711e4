/*
 * Realm-persisted rule record; @PrimaryKey makes ruleId unique among stored rules, needapproval
 * defaults to false, and the two allowed-binding lists hold integers through RealmInt wrappers.
 */
package com.vellara.library.database.dao

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmRuleMods : RealmObject() {
    //规则Id
    @PrimaryKey
    var ruleId : String? = null
    //控制类型
    var controlType : String? = null
    //额度
    var quota : String? = null
    //规则名称
    var ruleType : String? = null
    //是否需要审批
    var needapproval : Boolean  = false
    //允许的车型绑定
    var allowVehicleGroups : RealmList<RealmInt>? = null
    //允许的用车类型绑定
    var allowOrderTypes : RealmList<RealmInt>? = null
}
