/*
 * Connects a view to the servicing-order network calls of ServicingCarModel. Each public method
 * passes the caller's parameter map to the matching model request, together with a
 * ResponseCallback built on the given DisposablesImp. The callback sends the outcome back to the
 * attached view. Success and failure both arrive through the view's onSuccess and onFailed, tagged
 * with the caller's action code, so one view can tell apart the responses to several requests.
 * Every callback reaches the view through getView() with a safe call, so a response that arrives
 * when getView() returns null is dropped.
 */
package com.example.carsservicinglibrary.presenter

import com.example.carsservicinglibrary.bean.EvaluateSubmitBean
import com.example.carsservicinglibrary.bean.EvaluateTagEntity
import com.example.carsservicinglibrary.bean.ServicingCancelOrderBean
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.example.carsservicinglibrary.bean.ServicingCreateOrderBean
import com.example.carsservicinglibrary.bean.ServicingFinishBean
import com.example.carsservicinglibrary.bean.ServicingProcessBean
import com.example.carsservicinglibrary.model.ServicingCarModel
import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback

/**
 * The view is given at construction, so every request method can rely on a view having been
 * attached before it runs.
 */
class ServicingCarPresenter(baseView: BaseView<Any>) : BasePresenter<BaseView<Any>>() {

    init {
        // attachView runs in init, before any request method can be called on this instance.
        attachView(baseView)
    }

    /**
     * The action code is not read here. It is returned unchanged, so a call made with action 3
     * ends in onSuccess(3, result) or onFailed(3, msg).
     */
    fun servicingCarType(map: Map<String, Any>, imp: DisposablesImp, action: Int) {

        ServicingCarModel.getModel.servicingCarType(map, object : ResponseCallback<ServicingCarTypeBean>(imp) {


            override fun onSuccess(result: ServicingCarTypeBean) {
                // The view is typed BaseView<Any>, so the bean arrives without its type and the
                // view has to choose the cast by action code.
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                // The failure message goes back with the same action code, so the view can match
                // the error to the request that failed.
                getView()?.onFailed(action, msg)
            }
        })
    }

    /*创建订单*/
    fun servicingCreateOrder(map: Map<String, Any>, imp: DisposablesImp, action: Int) {
        ServicingCarModel.getModel.servicingCreateOrder(map, object : ResponseCallback<ServicingCreateOrderBean>(imp) {
            override fun onSuccess(result: ServicingCreateOrderBean) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)
            }
        })
    }

    /*取消订单*/
    fun servicingCancelOrder(map: Map<String, Any>, imp: DisposablesImp, action: Int) {

        // Unlike the other requests, cancelling an order parses into the generic ResponseBean and
        // has no bean of its own.
        ServicingCarModel.getModel.servicingCancelOrder(map, object : ResponseCallback<ResponseBean>(imp) {
            override fun onSuccess(result: ResponseBean) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)
            }
        })

    }

    /*订单进行中的状态和详情*/
    fun servicingProcess(map: Map<String, Any>, imp: DisposablesImp, action: Int) {

        // The result carries the status and details of an order that is in progress, in a
        // ServicingProcessBean.
        ServicingCarModel.getModel.servicingProcess(map, object : ResponseCallback<ServicingProcessBean>(imp) {
            override fun onSuccess(result: ServicingProcessBean) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)

            }
        })

    }

    /*司机端点击到达*/
    fun servicingOrderFinish(map: Map<String, Any>, imp: DisposablesImp, action: Int) {
        ServicingCarModel.getModel.servicingOrderFinish(map, object : ResponseCallback<ServicingFinishBean>(imp) {

            override fun onSuccess(result: ServicingFinishBean) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)
            }
        })
    }

    /*司机端点击取消*/
    fun servicingOrderCancel(map: Map<String, Any>, imp: DisposablesImp, action: Int) {
        // This call differs from servicingCancelOrder in the model method it uses and in its
        // result type, ServicingCancelOrderBean.
        ServicingCarModel.getModel.servicingOrderCancel(map, object : ResponseCallback<ServicingCancelOrderBean>(imp) {

            override fun onSuccess(result: ServicingCancelOrderBean) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)
            }
        })
    }

    /*提交评价*/
    fun driverEvaluate(map: Map<String, Any>, imp: DisposablesImp, action: Int) {
        ServicingCarModel.getModel.driverEvaluate(map, object : ResponseCallback<EvaluateSubmitBean>(imp) {
            override fun onSuccess(result: EvaluateSubmitBean) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)
            }
        })
    }

    /*订单评价详情*/
    fun evaluateDetails(map: Map<String, Any>, imp: DisposablesImp, action: Int) {
        // evaluateDetails and evaluateTags both parse into EvaluateTagEntity, so the view can tell
        // their results apart only by action code.
        ServicingCarModel.getModel.evaluateDetails(map, object : ResponseCallback<EvaluateTagEntity>(imp) {
            override fun onSuccess(result: EvaluateTagEntity) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)
            }
        })

    }

    /*标签*/
    fun evaluateTags(map: Map<String, Any>, imp: DisposablesImp, action: Int) {
        ServicingCarModel.getModel.evaluateTags(map, object : ResponseCallback<EvaluateTagEntity>(imp) {
            override fun onSuccess(result: EvaluateTagEntity) {
                getView()?.onSuccess(action, result)
            }

            override fun onFailed(msg: String) {
                getView()?.onFailed(action, msg)
            }
        })

    }

}
