/*
 * Realm-persisted root user record linking the base info object and the scene list, plus an unread
 * count.
 */
package com.vellara.library.database.dao

import io.realm.RealmList
import io.realm.RealmObject

open class RealmUser : RealmObject() {
    //未读消息数
    var unReadCount : Long? = null
    //用户信息
    var userBasicInfo : RealmUserBaseInfo? = null
    //额度列表，场景信息列表
    var sceneModelList : RealmList<RealmSceneModelList>? = null
}
