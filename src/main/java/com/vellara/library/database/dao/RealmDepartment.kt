/*
 * Realm-persisted department record held by RealmUserBaseInfo; every field, amounts included, is a
 * nullable String, so callers must parse balance and quota themselves.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

open class RealmDepartment : RealmObject() {
    // 部门编码
    var departCode : String? = null
    // 部门名字
    var name : String? = null
    // 部门 Id
    var id : String? = null
    // 可用余额，根据额度模式判断 单位分
    var balance : String? = null
    //用车额度模式：NOLIMIT=不限额；BALANCE=可用余额；QUOTA_BUDGET=自定义额度预算
    var quotatype : String? = null
    // 部门预算，当额度模式为自定义额度预算时生效，单位分
    var quota : String? = null
}
