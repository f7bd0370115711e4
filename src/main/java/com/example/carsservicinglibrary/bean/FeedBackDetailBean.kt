/*
 * Models the detail of one feedback entry. data holds the text, type, phone number, order id,
 * image links and a summary of the linked order. Every property of Data, OrderInfo and ImgLinks
 * starts null and has a private setter, so callers can read these values but cannot change them.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * @Comment: 用户中心->意见反馈->意见反馈详情JsonData
 */
class FeedBackDetailBean : ResponseBean() {
    /**
     * Unlike the nested properties, data itself can be set publicly.
     */
    var data: Data? = null

    class Data {
        /**
         * 意见反馈
         */
        var content: String? =null
            private set
        /**
         * 图片链接
         */
        var imgLinks: ArrayList<ImgLinks>? =null
            private set
        /**
         * 手机号码
         */
        var mobile: String? =null
            private set
        /**
         * 订单号
         */
        var orderId: String? =null
            private set
        /**
         * 订单信息
         */
        var orderInfo: OrderInfo? =null
            private set
        /**
         * 反馈类型
         */
        var type: String? =null
            private set
        /**
         * 类型描述
         */
        var typeDesc: String? =null
            private set
    }

    /**
     * Summary of the order the feedback refers to: model, addresses, use time and supplier, each
     * null by default.
     */
    class OrderInfo(){
        /**
         * 车型
         */
        var modelName: String?=null
            private set
        /**
         * 出发地址
         */
        var deptAddress: String? = null
            private set
        /**
         * 到达地址
         */
        var arrivalAddress: String? = null
            private set
        /**
         * 用车时间
         */
        var useDate: String? = null
            private set
        /**
         * 供应商
         */
        var supplierName: String? = null
            private set

    }

    /**
     * Each image entry holds two path strings, linkPath and rLinkPath, both null until they are
     * filled.
     */
    class ImgLinks(){
        var linkPath: String? = null
            private set
        var rLinkPath: String? = null
            private set

    }
}
