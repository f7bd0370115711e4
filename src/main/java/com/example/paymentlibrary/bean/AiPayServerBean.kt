package com.example.paymentlibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * Function:
 *          阿里支付 - 服务端 支付数据
 */
class AiPayServerBean:ResponseBean() {
    /**
     * Holds the server's payment data; starts empty rather than null.
     */
    var data:String = ""
}
