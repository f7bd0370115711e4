/*
 * Holds the create-order response: Data carries the new order id, prepaid amount and tip link,
 * whether pay-after-ride is allowed, and the WeChat authorization state, link and token.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

class ServicingCreateOrderBean : ResponseBean(){
    var data: Data? = null

    class Data {
        var orderId: String? = null
        var isPrepaid: Boolean = false
        var prepaidAmount: String? = null
        var prepaidTipUrl: String? = null
        var payAfterRide: Boolean = false // 是否支持用车后支付

        var wechatAuthorizationStatus:Boolean = false
        //微信授权状态
        var wechatPermissionsUrl:String? = null
        //微信的授权路由
        var wechatPermissionsToken:String? = null
        //临时session
    }
}
