/*
 * Realm-persisted tag record with a name and userId, held by RealmUserBaseInfo.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

open class RealmFlowUsers : RealmObject() {
    //标签名字
    var name : String? = null
    //标签Id
    var userId : String? = null
}
