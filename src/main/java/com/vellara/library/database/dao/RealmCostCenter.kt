/*
 * Realm-persisted cost center record made of nullable String fields, stored as the costcenter link
 * of RealmUserBaseInfo.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

open class RealmCostCenter : RealmObject() {
    //成本中心名字
    var name : String? = null
    //成本中心信息Id
    var costenterId : String? = null
    //二级审批人
    var writeobj : String? = null
    //写对象类型
    var writetype : String? = null
}
