/*
 * Payment result holder; payType starts at -1 and orderId empty until they are set.
 */
package com.vellara.library.bean

class PaySuccessBean {
    var payType: Int = -1
    var orderId: String = ""
}
