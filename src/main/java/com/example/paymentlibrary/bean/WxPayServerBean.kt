/*
 * Holds the server response for a WeChat payment request, with the app payment parameters in a
 * nested Data record.
 */
package com.example.paymentlibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * Function:
 *          微信支付 - 服务端 支付数据
 */
class WxPayServerBean:ResponseBean() {
    /**
     * Null by default; check it before reading the parameters.
     */
    var data: Data? = null

    data class Data(val appid:String,
                    val noncestr:String,
                    val partnerid:String,
                    val prepayid:String,
                    val sign:String,
                    val timestamp:String)
}
