/*
 * Fetches a complaint order's trip info and the list of complaint reasons, and submits the
 * feedback, optionally with images. Both lookups share one lazily created ComplainTrainInfoModel.
 * Each lookup passes its data to a callback, or shows a toast and passes null when the request
 * fails. Submission compresses each image path with Luban and uploads each compressed file. It
 * gathers the returned links and, once every image has one, writes them into the bean and posts
 * it. A Boolean callback reports the outcome.
 */
package com.example.carsservicinglibrary.presenter

import android.content.Context
import com.example.carsservicinglibrary.bean.ComplaintReasonList
import com.example.carsservicinglibrary.bean.ComplaintTrip
import com.example.carsservicinglibrary.bean.PictureJsonData
import com.example.carsservicinglibrary.bean.UpDateFeedBackBean
import com.example.carsservicinglibrary.model.ComplainTrainInfoModel
import com.example.carsservicinglibrary.model.UpComplainFeedBackModel
import com.vellara.library.base.BasePresenter
import com.vellara.library.bean.ResponseBean
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback
import com.vellara.library.utils.ToastUtils
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @Description:     反馈界面的prenster
 */
class ComplaintsFeedBackPresenter : BasePresenter<Any>() {

    private var trainInfoModel: ComplainTrainInfoModel? = null
    private var upDataModel: UpComplainFeedBackModel? = null

    /**
     * @Description:获取订单信息
     */
    fun getComplainOrderTrainInfoData(
        orderId: String, imp: DisposablesImp, callback: (ComplaintTrip.Data?) -> Unit
    ) {
        // The model is built on first use and then shared with getComplainOrderTrainReasonList,
        // which creates it in the same way if this method has not run yet.
        if (trainInfoModel == null) {
            trainInfoModel = ComplainTrainInfoModel()
        }
        trainInfoModel!!.getComplainOrderInfo(
            orderId, object : ResponseCallback<ComplaintTrip>(imp) {
                override fun onSuccess(result: ComplaintTrip) {
                    // The trip data is passed on as received, so the callback can get null on
                    // success as well as on failure.
                    callback(result.data)
                }

                override fun onFailed(msg: String) {
                    ToastUtils.show(msg)
                    // After the toast, null tells the caller that no trip data arrived.
                    callback(null)
                }
            })
    }

    /**
     * @Description:获取理由列表
     */
    fun getComplainOrderTrainReasonList(
        imp: DisposablesImp, callback: (List<ComplaintReasonList.Data>?) -> Unit
    ) {
        if (trainInfoModel == null) {
            trainInfoModel = ComplainTrainInfoModel()
        }
        trainInfoModel!!.getComplainReasonList(
            object : ResponseCallback<ComplaintReasonList>(
                imp
            ) {
                override fun onSuccess(result: ComplaintReasonList) {
                    callback(result.data)
                }

                override fun onFailed(msg: String) {
                    ToastUtils.show(msg)
                    // Null here signals failure, unlike an empty list from a successful call.
                    callback(null)
                }
            })
    }

    /**
     * @Description:上传图片
     */
    fun upAllFeecBackData(
        context: Context,
        list: List<String>?,
        bean: UpDateFeedBackBean,
        imp: DisposablesImp,
        callback: (Boolean) -> Unit
    ) {
        // Created here so that upResultData can use upDataModel without a null check on both the
        // image and no-image paths.
        if (upDataModel == null) {
            upDataModel = UpComplainFeedBackModel()
        }
        // With a null or empty path list, the bean is posted at once with an empty link string and
        // nothing is compressed.
        if (list.isNullOrEmpty()) {
            upResultData(null, bean, imp, callback)
        } else {
            // Every upload callback adds to this one list, and its size compared with list.size
            // shows when the last link has arrived.
            val linkList = ArrayList<String>()
            for (i in list.indices) {
                // One compression job is launched per path. With ignoreBy(300), Luban leaves files
                // smaller than 300 KB uncompressed.
                Luban.with(context)
                    .ignoreBy(300)
                    .load(File(list[i]))
                    .setCompressListener(object : OnCompressListener {
                        // Nothing needs to happen when compression starts.
                        override fun onStart() {

                        }

                        override fun onSuccess(file: File) {
                            upDataModel!!.upFeedBackPicture(
                                file, object : ResponseCallback<PictureJsonData>(imp) {
                                    override fun onSuccess(result: PictureJsonData) {
                                        // An answer whose code is not 200 is a refused upload.
                                        if (result.code != 200) return onFailed(result.msg.orEmpty())
                                        linkList.add(result.data)
                                        // Uploads may finish in any order; submission starts once
                                        // every image's link is in linkList.
                                        if (linkList.size == list.size) {
                                            upResultData(linkList, bean, imp, callback)
                                        }
                                    }

                                    // A failed upload shows a toast and reports false, so
                                    // the feedback is not submitted without that image.
                                    override fun onFailed(msg: String) {
                                        ToastUtils.show(msg)
                                        callback(false)
                                    }
                                })
                        }

                        // A compression error is printed and reported as false, so that image is
                        // not uploaded and the feedback is not submitted.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            callback(false)
                        }
                    }).launch()
            }
        }
    }

    /**
     * @Description:怎加他的参数，发布反馈
     */
    private fun upResultData(
        list: List<String>?,
        bean: UpDateFeedBackBean,
        imp: DisposablesImp,
        callback: (Boolean) -> Unit
    ) {
        // The links become one string without brackets, separated by semicolons. For example,
        // [a.jpg, b.jpg] becomes "a.jpg; b.jpg": each comma becomes a semicolon, and the space
        // that toString puts after it stays.
        bean.imgLinks = if (list.isNullOrEmpty()) {
            ""
        } else {
            list.toString().replace("[", "")
                .replace("]", "")
                .replace(",", ";")
        }
        // upDataModel is always set by upAllFeecBackData before this private method runs.
        upDataModel!!.upFeedBackAllData(
            bean, object : ResponseCallback<ResponseBean>(
                imp
            ) {
                override fun onSuccess(result: ResponseBean) {
                    // A reply without code 200 goes through onFailed, so it shows the same toast
                    // and reports false as a transport failure.
                    if (result.code != 200) return onFailed(result.msg.orEmpty())
                    callback(true)
                }

                // callback gets true only on success (code 200) and false after the toast.
                override fun onFailed(msg: String) {
                    ToastUtils.show(msg)
                    callback(false)
                }
            })
    }

}
