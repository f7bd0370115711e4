/*
 * Shows one feedback record for an order. The order id is kept in the fragment arguments, and
 * loadData passes it to the presenter, whose reply arrives in onSuccess or onFailed. onSuccess
 * fills in the order summary, phone, reason, problem text and images, and shows a "none"
 * placeholder for any empty section.
 */
package com.example.carsservicinglibrary.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.FeedBackDetailBean
import com.example.carsservicinglibrary.presenter.ComplaintsFeedBackDetailPresenter
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BaseView
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.glideImg.GlideUtils

class ComplaintsFeedBackDetailFragment() :BaseFragment<ComplaintsFeedBackDetailPresenter>(), BaseView<FeedBackDetailBean.Data> {
    // orderId travels in the arguments, so a fragment that the system recreates still has it.
    constructor(orderId: String) : this() { arguments = Bundle().apply { putString("orderId", orderId) } }
    /**
     * Reads the id stored by the secondary constructor, and throws if the fragment has no
     * arguments or no "orderId" key.
     */
    val orderId: String get() = requireArguments().getString("orderId")!!

    override fun initData() {
        setVisibleToUser(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.complains_feed_back_detail
    }

    override fun loadData() {
        // Passes this fragment as the BaseView callback, so the reply lands in onSuccess or
        // onFailed.
        presenter!!.getFeedBackDetail(orderId,this)

    }

    @SuppressLint("SetTextI18n")
    override fun onSuccess(action: Int, data: FeedBackDetailBean.Data?) {
        // A null payload throws here, before any view is changed.
        data!!
        showSuccessView()
        // If orderInfo is null, the three order text views keep whatever text they already hold.
        data.orderInfo?.let {

            // For example, supplierName "X", modelName "Y" and useDate "Z" give "X-Y Z". A null
            // field shows up as the text "null".
            requireView().findViewById<TextView>(R.id.tvCarTimeInfo)
                .text="${it.supplierName}-${it.modelName} ${it.useDate}"
            requireView().findViewById<TextView>(R.id.tvStartLocation).text = it.deptAddress
            requireView().findViewById<TextView>(R.id.tvEndLocation).text = it.arrivalAddress
        }

        requireView().findViewById<TextView>(R.id.feedbackPhone).text = data.mobile
        requireView().findViewById<TextView>(R.id.tvReason).text = data.typeDesc


        // Both null and empty content show the tvProblemNone placeholder instead of the problem
        // text.
        if (data.content.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvProblemNone).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvfeedbackProblem).visibility=View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvProblemNone).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tvfeedbackProblem).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvfeedbackProblem).text = data.content!!
        }

        //实现图片的显示
        if (!data.imgLinks.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tvPicmNone).visibility=View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.llUpImage).visibility=View.VISIBLE
            // Hiding all three image views first means that a repeated call shows only as many
            // images as there are links.
            requireView().findViewById<ImageView>(R.id.uploadImg1).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.uploadImg2).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.uploadImg3).visibility=View.GONE
            for (index in 0 until data.imgLinks!!.size){
                // Link i goes into child i of llUpImage, which must be an ImageView. With two
                // links, children 0 and 1 are shown and loaded, and the rest stay hidden.
                val imgView=requireView().findViewById<ConstraintLayout>(R.id.llUpImage).getChildAt(index) as ImageView
                imgView.visibility =View.VISIBLE
                 GlideUtils.with(context!!).glideImg(data.imgLinks!![index].linkPath,imgView)
            }
        }else{
            // Null or empty imgLinks hides the whole image container and shows the tvPicmNone
            // placeholder.
            requireView().findViewById<TextView>(R.id.tvPicmNone).visibility=View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.llUpImage).visibility=View.GONE
        }
    }

    override fun onFailed(action: Int, msg: String) {
        // A failure only shows a toast, and views filled earlier keep their content.
        ToastUtils.show(msg)
    }

    override fun createPresenter(): ComplaintsFeedBackDetailPresenter? {
        return ComplaintsFeedBackDetailPresenter(this)
    }
}
