/*
 * Realm-persisted scene entry of RealmUser, with display fields, a nullable Int sort value and a
 * RuleModels list.
 */
package com.vellara.library.database.dao

import io.realm.RealmList
import io.realm.RealmObject

open class RealmSceneModelList :RealmObject() {

    //场景编码
    var sceneCode : String? = null
    //场景名称
    var sceneName: String? = null
    //场景图标
    var icon: String? = null
    //排序字
    var sort: Int? = null
    //场景规则列表
    var ruleModels: RealmList<RuleModels>? = null
}
