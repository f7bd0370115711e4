/*
 * Holds the car-type and price response. Its Data carries an order id, a ControlResult of policy
 * checks and a list of NowProduct vehicles, and each vehicle holds its NowPrice supplier offers.
 * ControlResult links to CostCenter, Project and FollowUser for cost-center choice and fellow
 * riders. Every field is nullable or has a default, so an unset value reads as null, false, 0 or
 * 0f.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

class ServicingCarTypeBean : ResponseBean(){
    /**
     * The setter is private, so outside code can read data but cannot assign it.
     */
    var data: Data? = null
        private set

    class Data {

        /**
         * Data uses private setters too, so its three fields are read-only from outside.
         */
        var controlResultModel: ControlResult? = null
            private set
        var orderId: String? = null
            private set
        var productPriceList: ArrayList<NowProduct>? = null
            private set
    }

    class NowProduct {
        var vehicleId: String? = null
        var vehicleName: String? = null
        var vehicleUrl: String? = null
        var estimateDistance: String? = null
        var estimateTimeLength: String? = null
        /**
         * Each vehicle keeps its own list of supplier offers, so one product can carry several
         * prices.
         */
        var priceList: ArrayList<NowPrice>? = null
    }

    class ControlResult {

        /**
         * result and crossCityResult default to false, so they read false until a value is
         * assigned.
         */
        var result: Boolean = false

        var msg: String? = null


        var quta: String? = null
        //额度使用量

        var supportchannelpay: Boolean = false
        //支持的渠道


        var allowvehiclegroups: ArrayList<String>? = null
        //管控id列表

        var companybalance: String? = null
        //企业余额


        var companyQuota: String? = null
        //企业总额度


        var ruleQuta: String? = null
        //规则额度

        var crossCityResult: Boolean = false
        //是否允许跨城用车


        var rc: ArrayList<String>? = null
        //RC【用车事由】


        var flowUsers: ArrayList<FollowUser>? = null
        //follower【同行人】


        var payType: String? = null

        var controlResult: Boolean =false
        //是否审核 true 处于审核中 false处于审核通过过

        var needCostcenter: Boolean? = false //成本中心
        /**
         * These flags are Boolean? that start at false but can still be set to null, so test them
         * with == true rather than as plain Booleans.
         */
        var needRc: Boolean? = false  //用车事由
        var needApproval: Boolean? = false //审批
        var showCostcenter: Boolean? = false//选择成本中心

        var costcenterModel: CostCenter? = null
            //成本中心
        var controlType: Int = 0
            //审批中type为0 审批通过为1 审批通过用于判断能否创建

    }

    class NowPrice {
        var supplierUrl: String? = null
        var supplierId: String? = null
        var supplierName: String? = null
        /**
         * Selection is held twice: isSelect is a plain Boolean, while checked is nullable and can
         * also be null.
         */
        var isSelect: Boolean = false
        var priceMark: String? = null
        var tag: String? = null
        var discountDesc: String? = null
        /**
         * This Float stays 0f until assigned.
         */
        var totalFee: Float = 0.toFloat()
            /// 总费用 预估费用
        var checked: Boolean? = false
            //默认未勾选
    }

    class CostCenter {
        /**
         * deptement holds one Project, while projectList holds many of the same type.
         */
        var deptement: Project? = null
        //归属部门
        var projectList: List<Project>? = null
    }

    class Project {
        var quota: String? = null
        var name: String? = null
        var quotatype: String? = null
        var id: String? = null
    }

    class FollowUser {
        var userId: String? = null
        var name: String? = null
    }
}
