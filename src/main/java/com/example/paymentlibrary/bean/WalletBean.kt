/*
 * Holds the wallet response: a ResponseBean whose data field carries one Data record with balance,
 * status, timestamps and user fields.
 */
package com.example.paymentlibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * Function:
 *          个人钱包信息
 */
class WalletBean:ResponseBean() {
    /**
     * Null by default, so callers must check it before reading the balance.
     */
    var data:Data? = null

    data class Data(val balance:Double,
                    val createtime:Long,
                    val id:Int,
                    val isShowWXPayscore:Boolean,
                    val status:String,
                    val updatetime:Long,
                    val userid:String,
                    val wxAuthorizationCode:String)
}
