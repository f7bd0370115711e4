/*
 * Realm-stored user profile that holds the login token, identity, contact, emergency contact,
 * role, channel and quota details. Every field is a nullable String except isIndividual and sex,
 * so fields never set read as null, false or 0.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

/*
功 能 : 用户信息
*/
open class RealmUserInfoBean : RealmObject() {
    var token: String? = null//用户token
    var userid: String? = null//用户id
    var userName: String? = null//用户名称
    var userPhone: String? = null//用户号码
    /**
     * These fields sit alongside userName and userPhone, and nothing in this class links the two
     * sets.
     */
    var username: String? = null
    var password: String? = null
    var phone: String? = null
    var email: String? = null
    var icon: String? = null //头像
    var isIndividual = false// 判断是个人还是公司
    var requirereason: String? = null
    var sex = 0
    var birthday: String? = null
    var emergencyname: String? = null
    var emergencyphone: String? = null
    var role: String? = null
    var channelId: String? = null// 渠道id
    /**
     * The quota fields are all stored as text, not numbers.
     */
    var quota: String? = null
    var quotaMsg: String? = null
    var quotatype: String? = null
    var quotaValue: String? = null

    var balance: String? = null
}
