/*
 * Callbacks through which a car type selection control reports back to its host: boolean toggles,
 * the payment type, the selected price entries, rule overrun state and row taps carrying price and
 * product.
 */
package com.example.carsservicinglibrary.imp

import android.view.View

import com.example.carsservicinglibrary.bean.ServicingCarTypeBean

/**
 * description: 类型选择监听
 */

interface SelectCarTypeControlsListener {

    /**
     * @param paymentType 支付方式
     */
    fun isCompanyPay(paymentType: Int)

    /**
     * @param isCostCenter 选择费用中心
     */
    fun isCostCenter(isCostCenter: Boolean)

    fun isUseCarReason(isUseCarReason: Boolean)

    fun isNeedApproval(isNeedApproval: Boolean)

    fun isButton(isButton: Boolean)

    fun carTypeSelectSize(allListData: ArrayList<ServicingCarTypeBean.NowPrice>)

    /**
     * isOverCost is an Int rather than a flag, and outOfRule may be null.
     */
    fun outOfRule(isOverCost: Int, outOfRule: String?)

    fun onItemClick(v: View, bean: ServicingCarTypeBean.NowPrice, nowProducts: ServicingCarTypeBean.NowProduct)
}
