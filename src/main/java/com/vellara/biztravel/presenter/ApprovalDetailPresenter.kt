/*
 * Connects the approval detail screen to ApprovalDetailModle. Each public method sends one model
 * request and passes the result or error message to the attached view, tagged with a fixed request
 * code so the view can tell the replies apart. Every callback is built on the caller's
 * DisposablesImp. The callbacks reach the view through view?., so a reply that arrives while no
 * view is attached is dropped.
 */
package com.vellara.biztravel.presenter

import com.vellara.biztravel.bean.ApprovalDetailBean
import com.vellara.biztravel.bean.ApprovalHistory
import com.vellara.biztravel.model.ApprovalDetailModle
import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback

// Request codes passed to the view: 1 = detail, 2 = history, 3 = agree/refuse action
class ApprovalDetailPresenter(baseView: BaseView<Any>) : BasePresenter<BaseView<Any>>() {

    /**
     * The view is attached at construction, so it is in place before any request method can call
     * back.
     */
    init {
        attachView(baseView)
    }

    /**
     * isSendByMe chooses which model endpoint loads the detail, and it defaults to false. Both
     * routes report under code 1 with an ApprovalDetailBean, so the view handles them the same
     * way.
     */
    fun getApprovalDetail(id: String, orderId: String, isSendByMe: Boolean = false, imp: DisposablesImp) {
        val callBack = object : ResponseCallback<ApprovalDetailBean>(imp) {
            override fun onSuccess(result: ApprovalDetailBean) {
                view?.onSuccess(1, result)
            }

            override fun onFailed(msg: String) {
                view?.onFailed(1, msg)
            }

        }
        if (isSendByMe) {
            ApprovalDetailModle.getModel.getApprovalByMeSend(id, orderId, callBack)
        } else {
            ApprovalDetailModle.getModel.getApprovalByNeedMeApproval(id, orderId, callBack)
        }
    }

    /**
     * Loads the approval history for the same id and orderId pair and reports it under code 2.
     */
    fun getApprovalDetailHistory(id: String, orderId: String, imp: DisposablesImp) {
        ApprovalDetailModle.getModel.getApprovalDetailHistory(id, orderId, object :
            ResponseCallback<ApprovalHistory>(imp) {
            override fun onSuccess(result: ApprovalHistory) {
                view?.onSuccess(2, result)
            }

            override fun onFailed(msg: String) {
                view?.onFailed(2, msg)
            }
        })
    }

    /**
     * action and remark go to the model unchanged. Success delivers only a plain ResponseBean
     * under code 3.
     */
    fun agreeOrRefuseApprovalByAction(id: String, orderId: String, action: String, remark: String, imp: DisposablesImp) {
        ApprovalDetailModle.getModel.agreeOrRefuseApprovalByAction(id, orderId, action, remark,
            object : ResponseCallback<ResponseBean>(imp) {
                override fun onSuccess(result: ResponseBean) {
                    view?.onSuccess(3, result)
                }

                override fun onFailed(msg: String) {
                    view?.onFailed(3, msg)
                }
            })
    }
}
