/*
 * Realm-persisted company record held by RealmUserBaseInfo, with a payment mode, budget amounts
 * kept as Strings, channel details and three Boolean switches that default to false.
 */
package com.vellara.library.database.dao

import io.realm.RealmObject

/*
* Realm 表，用户所属公司信息
* */
open class RealmUserCompany : RealmObject() {
    // 公司结算方式：0=委托：由公司统一结算；1=非委托：由用户对费用进行支付（报销等）
    var payType : Int? = null
    // 可用余额，根据额度模式判断 单位分
    var balance : String? = null
    //是否允许跨城市下单
    var crossCity : Boolean = false
    // 用车额度模式：NOLIMIT=不限额；BALANCE=可用余额；QUOTA_BUDGET=自定义额度预算
    var useCarQuota : Int? = null
    // 公司预算，当额度模式为自定义额度预算时生效，单位分
    var quota : String? = null
    // 是否允许公司支付：true=开启，false=关闭
    var enableCompanyPay : Boolean = false
    //渠道ID
    var channelId : String? = null
    //渠道名字
    var channelName : String? = null

    //是否必须输入行程目的
    var requirereason : Boolean = false

    /**
     * Prints all nine fields by name in alphabetical order rather than declaration order; any new
     * field shows up here only if it is added by hand.
     */
    override fun toString(): String {
        return "RealmUserCompany(balance=$balance, channelId=$channelId, channelName=$channelName, crossCity=$crossCity, enableCompanyPay=$enableCompanyPay, payType=$payType, quota=$quota, requirereason=$requirereason, useCarQuota=$useCarQuota)"
    }
}
