/*
 * Requests the feedback detail of one order and hands it to the attached view. The view is
 * attached in the constructor, so it exists before any request. On success the view gets the
 * response's data with request code 0; on failure it gets the message with the same code 0.
 */
package com.example.carsservicinglibrary.presenter

import com.example.carsservicinglibrary.bean.FeedBackDetailBean
import com.example.carsservicinglibrary.model.ComplaintsFeedBackDetailModel
import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback

/**
 * @Description:     反馈详情列表prestener
 */
class ComplaintsFeedBackDetailPresenter  : BasePresenter<BaseView<FeedBackDetailBean.Data>>{
    private var model: ComplaintsFeedBackDetailModel? = null

    constructor(baseView: BaseView<FeedBackDetailBean.Data>) {
        attachView(baseView)
    }

    fun getFeedBackDetail(orderid: String, imp: DisposablesImp) {
        // The model is created on the first request and reused for every later one.
        if (model == null) {
            model = ComplaintsFeedBackDetailModel()
        }
        model?.getFeedBackDetail(orderid, object : ResponseCallback<FeedBackDetailBean>(imp) {
            override fun onSuccess(result: FeedBackDetailBean) {
                view?.onSuccess(0, result.data!!)
            }

            override fun onFailed(msg: String) {
                view?.onFailed(0, msg)
            }
        })
    }
}
