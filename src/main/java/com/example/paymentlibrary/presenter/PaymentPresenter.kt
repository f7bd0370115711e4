/*
 * Sends each payment or wallet request through the shared PaymentModel instance and reports the
 * outcome to the attached view. Every request method takes an action code and passes that same
 * code back on both success and failure, so one view can tell concurrent requests apart. The
 * caller's DisposablesImp goes to each ResponseCallback. The view is attached during construction,
 * so requests can be made right away.
 */
package com.example.paymentlibrary.presenter

import com.example.paymentlibrary.bean.AiPayServerBean
import com.example.paymentlibrary.bean.WalletBean
import com.example.paymentlibrary.bean.WxPayServerBean
import com.example.paymentlibrary.model.PaymentModel
import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback

class PaymentPresenter(baseView: BaseView<Any>) :
    BasePresenter<BaseView<Any>?>() {

    init {
        // The view is attached before any request can run; the `view?.` calls below simply drop a
        // result whenever the view is null.
        attachView(baseView)
    }

    /**
     * @param orderid 订单id
     */
    fun wechatPay(orderid: String, imp: DisposablesImp, action: Int) {
        // Success delivers a WxPayServerBean and failure delivers the error message, both tagged
        // with the caller's action code.
        PaymentModel.getModel.wechatPay(orderid,
            object : ResponseCallback<WxPayServerBean>(imp) {
                override fun onSuccess(result: WxPayServerBean) {
                    view?.onSuccess(action, result)
                }

                override fun onFailed(msg: String) {
                    view?.onFailed(action, msg)
                }


            })
    }

    /**
     * @param orderid 订单id
     */
    fun aiPay(orderid: String, imp: DisposablesImp, action: Int) {
        // Same flow as wechatPay, but success delivers an AiPayServerBean.
        PaymentModel.getModel.aiPay(orderid,
            object : ResponseCallback<AiPayServerBean>(imp) {
                override fun onSuccess(data: AiPayServerBean) {
                    view?.onSuccess(action, data)
                }

                override fun onFailed(msg: String) {
                    view?.onFailed(action, msg)
                }


            })
    }

    /**
     * @param orderid 订单id
     */
    fun walletPay(orderid: String, imp: DisposablesImp, action: Int) {
        // Wallet and company payments both succeed with a plain ResponseBean, so the view must use
        // the action code, not the result type, to tell them apart.
        PaymentModel.getModel.walletPay(orderid,
            object : ResponseCallback<ResponseBean>(imp) {
                override fun onSuccess(result: ResponseBean) {
                    view?.onSuccess(action, result)
                }

                override fun onFailed(msg: String) {
                    view?.onFailed(action, msg)
                }


            })
    }

    /**
     * @param orderid 订单id
     */
    fun companyPay(orderid: String, imp: DisposablesImp, action: Int) {
        PaymentModel.getModel.companyPay(orderid,
            object : ResponseCallback<ResponseBean>(imp) {
                override fun onSuccess(result: ResponseBean) {
                    view?.onSuccess(action, result)
                }

                override fun onFailed(msg: String) {
                    view?.onFailed(action, msg)
                }


            })
    }

    fun queryPersonWalletMoney(
        imp: DisposablesImp,
        action: Int
    ) {
        // No order id is needed here; a successful balance query delivers a WalletBean under the
        // given action code.
        PaymentModel.getModel.getPersonWalletMoney(
            object :
                ResponseCallback<WalletBean>(imp) {
                override fun onFailed(msg: String) {
                    view?.onFailed(action, msg)

                }

                override fun onSuccess(result: WalletBean) {
                    view?.onSuccess(action, result)
                }

            })
    }
}
