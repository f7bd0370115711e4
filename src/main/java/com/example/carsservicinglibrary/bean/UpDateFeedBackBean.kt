/*
 * Carries one feedback submission as five non-null strings, covering order ID, type, content,
 * mobile number and image links, each starting empty.
 */
package com.example.carsservicinglibrary.bean

class UpDateFeedBackBean {

    /**
     * 订单ID
     */
    var orderId: String = ""


    /**
     * 意见反馈类型
     */
    var type: String = ""

    /**
     * 意见反馈内容
     */
    var content: String = ""

    /**
     * 手机号码
     */
    var mobile: String = ""

    /**
     * 意见反馈图片链接
     */
    var imgLinks: String = ""

}
