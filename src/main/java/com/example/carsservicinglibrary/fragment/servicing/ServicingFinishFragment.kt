/*
 * Shows the finish screen of a servicing order and keeps it current by polling the order's finish
 * state once a second through ServicingCarPresenter. Each reply reshapes the layout for the
 * returned status, fills in driver, vehicle and price details, and passes the payload to the
 * registered listener. Payment runs in PaymentDialogActivity and its result returns through
 * onActivityResult. Rating goes through EvaluationDriverPopWindowUtils, which calls back here for
 * tags and submission. Polling fills orderId, userId, helpline, driverPhone and complainStatus,
 * which the click handlers read, so initData must run before loadData starts the timer.
 */
package com.example.carsservicinglibrary.fragment.servicing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.activity.Call110Activity
import com.example.carsservicinglibrary.activity.ComplaintsFeedBackDetailActivity
import com.example.carsservicinglibrary.activity.ComplaintsFeedbackActivity
import com.example.carsservicinglibrary.bean.EvaluateSubmitBean
import com.example.carsservicinglibrary.bean.EvaluateTagEntity
import com.example.carsservicinglibrary.bean.ServicingFinishBean
import com.example.carsservicinglibrary.custom.RatingBarView
import com.example.carsservicinglibrary.imp.EvaluationDriverPopListener
import com.example.carsservicinglibrary.imp.ServicingCancelOrderListener
import com.example.carsservicinglibrary.pop.EvaluationDriverPopWindowUtils
import com.example.carsservicinglibrary.presenter.ServicingCarPresenter
import com.example.paymentlibrary.PaymentDialogActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BaseView
import com.vellara.library.config.Contans
import com.vellara.library.custom.MediumBoldTextView
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.dialog.CellPhoneDialog
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.StringUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.dialog.HCDialog
import com.vellara.library.utils.glideImg.GlideUtils
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class ServicingFinishFragment: BaseFragment<ServicingCarPresenter>(), BaseView<Any>, View.OnClickListener,
    EvaluationDriverPopListener {


    /**
     * Receives every successful finish payload through addressLatAndLong(1, data, null) before the
     * view is updated, so a host must register it before the first poll reply to see every update.
     */
    private var listener: ServicingCancelOrderListener? = null
    /**
     * Read from the arguments in initData; every request sends it, and the evaluation calls use !!
     * on it.
     */
    private var orderId: String? = null//订单id
    /**
     * Filled by setPriceData from amountInfo.totalAmount and handed to the payment screen; it
     * stays 0 until a "completed", "waitpay", "banlanceRefund" or "payed" reply arrives.
     */
    private var orderPrice: Float = 0f
    /**
     * Refreshed from the hotline field on every successful poll; the helpline button turns null
     * into "", which phoneCall treats as missing.
     */
    private var helpline: String? = null//客服电话
    private var driverPhone: String? = null
    private var supplierId: String? = null
    /**
     * Chooses what the feedback button opens ("toEvaluable", "evaluable" or "timedOut"); any other
     * value makes the button do nothing.
     */
    private var complainStatus: String? = null
    /**
     * Non-null only while a polling task is scheduled; cancelTimer sets it back to null, and
     * onPause reads that to decide whether to resume.
     */
    private var timer: Timer? = null
    private var isOperations= false
    /**
     * Reused buffer for the price detail lines; setPriceData replaces its contents on each call
     * and builds one row per entry.
     */
    var listPrice: ArrayList<String>? = ArrayList()
    private var isTimerStart = false
    /**
     * Set by onPause when polling was active, and consumed by onResume to start polling again.
     */
    private var resumePolling = false
    /**
     * Holds the fragment arguments; the pay button adds orderId and orderPrice to it and passes it
     * as the "bundle" extra.
     */
    private var bundle: Bundle? = null
    private var evaluationDriverPopWindowUtils: EvaluationDriverPopWindowUtils?=null
    /**
     * Created on first use by phoneCall and reused for later calls.
     */
    private var callPhoneDialog: CellPhoneDialog? = null
    /**
     * Number from the last phoneCall; permissionSuccess dials it, so it must be set before the
     * permission result arrives.
     */
    private var phoneNum: String? = null

    private var userInfo:RealmUser?=null
    private var userId:String?=null

    override fun createPresenter(): ServicingCarPresenter? {
        return ServicingCarPresenter(this)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_servicing_finish
    }

    override fun initData() {
        bundle =arguments
        setVisibleToUser(true)
        userInfo= UserInstance.getUserDetail()
        // Each link in the chain is followed with ?. but the final !! throws if any part is null,
        // so a stored user detail is a precondition for opening this screen.
        userId=userInfo?.userBasicInfo?.userInfo?.userid!!.toString()
        orderId=bundle?.getString("orderId")
        evaluationDriverPopWindowUtils= EvaluationDriverPopWindowUtils.with(requireContext())


        requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).run {
            isMedium(true)
        }
        // The action buttons below all route to onClick, which dispatches on the view id.
        requireView().findViewById<Button>(R.id.but_submit)?.run {
            setOnClickListener(this@ServicingFinishFragment)
        }
        requireView().findViewById<TextView>(R.id.btn_110)?.run {
            setOnClickListener(this@ServicingFinishFragment)
        }
        requireView().findViewById<TextView>(R.id.btn_helpline)?.run {
            setOnClickListener(this@ServicingFinishFragment)
        }
        requireView().findViewById<TextView>(R.id.btn_contact_driver)?.run {
            setOnClickListener(this@ServicingFinishFragment)
        }
        requireView().findViewById<TextView>(R.id.btn_feedback_complaints)?.run {
            setOnClickListener(this@ServicingFinishFragment)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_open_price_detail)?.run {
            setOnClickListener(this@ServicingFinishFragment)
        }

        requireView().findViewById<TextView>(R.id.evaluation_details).setOnClickListener(this)
        evaluationDriverPopWindowUtils?.setOnClickEvaluationListener(this)
        // Every star change requests the tag list for that score; the EVALUATE_TAGS reply then
        // opens the rating popup.
        requireView().findViewById<RatingBarView>(R.id.ratingBar)?.setOnRatingListener { bindObject, ratingScore ->
            evaluateTags(ratingScore.toString())
        }
        // On this screen the cancel action is hidden and the feedback button is always shown.
        requireView().findViewById<TextView>(R.id.btn_cancel_order)?.run {
            visibility=View.GONE
        }
        requireView().findViewById<TextView>(R.id.btn_feedback_complaints)?.run {
            visibility=View.VISIBLE
        }

    }

    override fun loadData() {
        showSuccessView()
        // The polling task has zero delay, so the first finish request goes out as soon as the
        // data loads.
        startTimer()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.but_submit -> {
                // If the fragment has no arguments, bundle is null and these puts do nothing, so
                // the payment screen gets a null "bundle" extra.
                bundle?.putString("orderId", orderId)
                bundle?.putFloat("orderPrice", orderPrice)
                val intent = Intent(requireContext(), PaymentDialogActivity::class.java)
                intent?.putExtra("bundle", bundle)
                // The outcome comes back in onActivityResult under the PAYMENT_RESULT request
                // code.
                startActivityForResult(intent, Contans.PAYMENT_RESULT)

            }

            R.id.btn_110 -> {
                startActivity(Intent(requireContext(),Call110Activity::class.java))
            }

            R.id.btn_helpline -> {
                phoneCall("客服电话获取失败",helpline ?: "")
            }
            R.id.btn_contact_driver -> {
                phoneCall("司机电话获取失败", driverPhone ?: "")
            }
            R.id.layout_open_price_detail->{
                // Toggles the price detail list; the arrow is rotated 180 degrees while the list
                // is open and 0 while it is closed.
                if(requireView().findViewById<LinearLayout>(R.id.layout_price_detail).visibility==View.GONE){
                    requireView().findViewById<LinearLayout>(R.id.layout_price_detail).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_price_detail_arrow).rotation=180f
                }else{
                    requireView().findViewById<LinearLayout>(R.id.layout_price_detail).visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.img_price_detail_arrow).rotation=0f
                }

            }
            R.id.evaluation_details->{
                evaluateDetails()
            }

            R.id.btn_feedback_complaints->{
                // A null, empty or unrecognised status leaves the button without any action.
                if(!complainStatus.isNullOrEmpty()){
                    when(complainStatus){
                        "toEvaluable"->{
                            val intent = Intent(requireContext(), ComplaintsFeedbackActivity::class.java)
                            intent?.putExtra("orderId",orderId)
                            startActivity(intent)
                        }
                        "evaluable"->{
                            val intent = Intent(requireContext(), ComplaintsFeedBackDetailActivity::class.java)
                            intent?.putExtra("orderId",orderId)
                            startActivity(intent)
                        }
                        "timedOut"->{
                            var dialog =
                                HCDialog(requireContext())
                            dialog.setMessage(getString(R.string.order_feedback))
                            dialog.setButtonText("联系客服", "取消")
                            dialog.setOnHCDialogClickListener(object :
                                HCDialog.onHCDialogClickListener {
                                override fun onYesClick() {
                                    // helpline!! throws if no successful poll has filled the
                                    // hotline yet.
                                    phoneCall("客服电话获取失败",helpline!!)
                                }

                                override fun onNoClick() {

                                }

                            })
                            dialog.show()
                        }
                    }
                }
            }

        }
    }


    fun startTimer(){
        // startTimer is called from loadData and again on every "endService" response, so this
        // flag keeps a single scheduled task. Only onResume resets it, when onPause stopped a
        // running poll; after a terminal status no later call schedules polling again.
        if(!isTimerStart){
            if(timer==null){
                timer= Timer()
            }
            // java.util.Timer runs the task on its own background thread, firing at once and then
            // every 1000 ms until cancelTimer cancels it.
            timer?.schedule(object:TimerTask(){
                override fun run() {
                    finishOrderInfo()
                }

            },0,1000)
            isTimerStart=true
        }

    }

    /**
     * 请求订单结束界面
     */
    private fun finishOrderInfo() {
        // Without an order id no request is sent, and the toast appears again on every timer tick.
        if(orderId==null){
            ToastUtils.show("订单号获取失败")
            return
        }
        var map= HashMap<String,Any>()
        map["orderId"]=orderId!!
        map["userId"]=userId!!
        // The reply arrives in onSuccess or onFailed with the action SERVICING_ORDER_FINISH.
        getPresenter()?.servicingOrderFinish(map,this,Contans.SERVICING_ORDER_FINISH)
    }

    /**
     * One callback serves four requests, told apart by the action code given when each request was
     * made.
     */
    override fun onSuccess(action: Int, data: Any?) {
        if(action==Contans.SERVICING_ORDER_FINISH){
            val bean=data as ServicingFinishBean
            // Any code other than 200 shows the server message; msg!! throws if that message is
            // null.
            if(bean.code==200){
                val datas=bean.data
                if(datas!=null){

                    listener?.addressLatAndLong(1,datas,null)
                    complainStatus=datas.complainStatus
                    supplierId=datas.supplierId
                    requireView().findViewById<MediumBoldTextView>(R.id.tvTitle)?.text = datas.statusName
                    requireView().findViewById<TextView>(R.id.tv_status)?.text = datas.serviceMsg
                    helpline = datas.hotline
                    driverPhone =datas.driverDetail?.driverPhone
                    if(!datas.status.isNullOrEmpty()){
                        // Each status sets the layout flags. Example: for "endService",
                        // layoutSet(VISIBLE, GONE, GONE, VISIBLE, false, null) shows the
                        // price-check tip and a disabled submit button, and hides the price block
                        // and the evaluation. Polling continues for this status.
                        when(datas.status){
                            "endService"->{
                                // Polling is normally already running here, so the isTimerStart
                                // guard makes this call do nothing.
                                startTimer()
                                layoutSet(View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,false,null)

                            }
                            "completed", "waitpay"->{
                                cancelTimer()
                                // A payable order stops polling and enables the pay button;
                                // amountInfo!! means these statuses must carry amount data.
                                layoutSet(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,true,datas.amountInfo!!)
                                setPriceData(datas)

                            }
                            "banlanceRefund","payed"->{
                                cancelTimer()
                                // For a paid or refunded order, the evaluation block appears and
                                // the pay button is removed.
                                layoutSet(View.GONE,View.VISIBLE,View.VISIBLE,View.GONE,false,datas.amountInfo!!)
                                setPriceData(datas)


                            }

                            "0"->{
                                // Statuses "0", "1" and "2" change only the title, and polling
                                // keeps running for them.
                                requireView().findViewById<MediumBoldTextView>(R.id.tvTitle)?.text = "待支付"

                            }
                            "1", "2"->{
                                requireView().findViewById<MediumBoldTextView>(R.id.tvTitle)?.text = "已取消"
                            }
                            else->{
                                // Any other status stops polling and hides the fee tip and the
                                // evaluation block.
                                cancelTimer()
                                requireView().findViewById<TextView>(R.id.prePayFee_tip).visibility=View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.layout_evaluation)?.visibility=View.GONE
                            }
                        }
                    }
                    // The vehicle line joins plate and colour with " · " when a colour is present,
                    // so "A123" and "white" become "A123 · white"; without a colour only the plate
                    // is shown.
                    if(datas.driverDetail?.vehicleColor.isNullOrBlank()) {
                        requireView().findViewById<MediumBoldTextView>(R.id.car_model).text = String.format("%s",datas.driverDetail?.vehicleNo
                        )
                    }else{
                        requireView().findViewById<MediumBoldTextView>(R.id.car_model).text = String.format("%s · %s", datas.driverDetail?.vehicleNo,datas.driverDetail?.vehicleColor)

                    }
                    // Same pattern for model and driver name: the model is omitted when blank.
                    if(datas.driverDetail?.vehicleModel.isNullOrBlank()){
                        requireView().findViewById<TextView>(R.id.tv_car_type).text = String.format("%s",datas.driverDetail?.driverName)
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_car_type).text =  String.format("%s · %s",datas.driverDetail?.vehicleModel,datas.driverDetail?.driverName)
                    }
                    if(!datas.driverDetail?.driverScore.isNullOrBlank()){
                        requireView().findViewById<TextView>(R.id.tv_score).text = datas.driverDetail?.driverScore
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_score).visibility=View.GONE
                    }
                    // Falls back to bundled images when the server sends no icon URL.
                    if(!datas.supplierIcon.isNullOrBlank()){
                        GlideUtils.with(requireContext())
                            .glideImg(
                                datas.supplierIcon,
                                requireView().findViewById<ImageView>(R.id.img_car)
                            )
                    }else{
                        GlideUtils.with(requireContext())
                            .glideImg(
                                R.mipmap.ic_car,
                                requireView().findViewById<ImageView>(R.id.img_car)
                            )
                    }
                    if(!datas.icon.isNullOrBlank()){
                        GlideUtils.with(requireContext())
                            .glideImg(
                                datas.icon,
                                requireView().findViewById<ImageView>(R.id.img_driver)
                            )
                    }else{
                        GlideUtils.with(requireContext())
                            .glideImg(
                                R.mipmap.ic_servicing_avatar,
                                requireView().findViewById<ImageView>(R.id.img_driver)
                            )
                    }
                      requireView().findViewById<TextView>(R.id.btn_feedback_complaints).run {
                          visibility=View.VISIBLE
                      }
                    // Only supplierId "9" shows iv_gap_right; any other value hides it.
                    if(!datas.supplierId.isNullOrEmpty()&&datas.supplierId=="9"){
                        isOperations=false
                        requireView().findViewById<ImageView>(R.id.iv_gap_right).run {
                            visibility=View.VISIBLE
                        }
                    } else{

                        requireView().findViewById<ImageView>(R.id.iv_gap_right).run {
                            visibility=View.GONE

                        }
                    }
                }
            }else{
                ToastUtils.show(bean.msg!!)
            }
        }else if(action==Contans.EVALUATE_DETAILS){
            var entity=data as EvaluateTagEntity
            if(entity?.code==200){
                // Opens the popup with the rating bar's current star count, then hands it the
                // details as request type 1.
                evaluationDriverPopWindowUtils?.setPopWindow(true,requireView().findViewById<RatingBarView>(R.id.ratingBar).starCount)
                evaluationDriverPopWindowUtils?.setRequestData(1,entity?.data!!)
            }else{
                ToastUtils.show(entity.msg!!)
            }
        }
        else if(action==Contans.SUBMIT_EVALUATE){

            // Pairs with the showLoading call in onEvaluationSubmit; onFailed dismisses it as well
            // when submission fails.
            dismissLoading()
            var entity=data as EvaluateSubmitBean
            if(entity.code==200){
                // Request type 2 with null data tells the popup that submission succeeded.
                evaluationDriverPopWindowUtils?.setRequestData(2,null)
            }else{
                ToastUtils.show(entity.msg!!)
            }
        }
        else if(action==Contans.EVALUATE_TAGS) {
            var entity=data as EvaluateTagEntity
            if(entity.code==200){
                // Opens the popup at the level returned by the server and gives it the tags as
                // request type 0; level!! and data!! require both to be present.
                evaluationDriverPopWindowUtils?.setPopWindow(false,entity.data?.level!!)
                evaluationDriverPopWindowUtils?.setRequestData(0,entity.data!!)
            }else{
                ToastUtils.show(entity.msg!!)
            }

        }


    }

    override fun onFailed(action: Int, msg: String) {
        // Only poll failures show a toast; failures of the details and tags requests are ignored.
        if(action==Contans.SERVICING_ORDER_FINISH){
            ToastUtils.show(msg)
        }else if(action==Contans.SUBMIT_EVALUATE){
            dismissLoading()
        }

    }

    override fun onPause() {
        super.onPause()
        // Polling stops whenever the fragment is paused. onResume restarts it if it was running.
        resumePolling = timer != null
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        if (resumePolling) {
            resumePolling = false
            // cancelTimer does not clear isTimerStart, so it must be reset here or startTimer
            // would skip scheduling.
            isTimerStart = false
            startTimer()
        }
    }

    /**
     * Stops the polling thread together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }
    /**
     * Registers the receiver of each successful finish payload.
     */
    fun setOnServicingCancelOrderListener(listener: ServicingCancelOrderListener) {
        this.listener = listener
    }

    /**
     * Despite the names, each Int is a View visibility constant applied as-is to the price-check
     * tip, price block, evaluation block and submit button, in that order.
     */
    private fun layoutSet(checkPriceIsGone:Int, constrainPriceIsGone:Int, evaluationIsGone:Int, submitIsGone:Int , butSubmitIsEnabled:Boolean, bean: ServicingFinishBean.AmountInfo?){
        requireView().findViewById<TextView>(R.id.tv_check_price_tips)?.visibility=checkPriceIsGone
        requireView().findViewById<ConstraintLayout>(R.id.constrain_price)?.visibility=constrainPriceIsGone
        requireView().findViewById<ConstraintLayout>(R.id.layout_evaluation)?.visibility=evaluationIsGone
        requireView().findViewById<Button>(R.id.but_submit).visibility=submitIsGone
        requireView().findViewById<Button>(R.id.but_submit)?.isEnabled=butSubmitIsEnabled
        // A null amount leaves prePayFee_tip as it was; otherwise the tip is shown with the
        // coloured priceMessage or hidden when that message is empty.
        if(bean!=null){
            if(!bean.priceMessage.isNullOrEmpty()){
                requireView().findViewById<TextView>(R.id.prePayFee_tip).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.prePayFee_tip).text=
                    StringUtils.stringToColor(requireContext(),bean.priceMessage!!)
            }else{
                requireView().findViewById<TextView>(R.id.prePayFee_tip).visibility=View.GONE
            }
        }
    }

    private fun setPriceData(datas: ServicingFinishBean.Data) {
        // totalAmount!! and detailAmountList!! below require amountInfo and both of these fields
        // in every reply that reaches this method.
        orderPrice = datas.amountInfo?.totalAmount!!
        // Two decimals in the default locale, so 35.5 is shown as "35.50".
        requireView().findViewById<TextView>(R.id.tv_price)?.text =  String.format("%.2f", datas.amountInfo?.totalAmount)
        if(listPrice!=null){
            if(listPrice!!.size>0){
                listPrice!!.clear()
            }
            listPrice!!.addAll(datas.amountInfo?.detailAmountList!!)
        }
        // Old rows are removed first so that repeated polls rebuild the list instead of adding to
        // it.
        requireView().findViewById<LinearLayout>(R.id.layout_price_detail).removeAllViews()
        var txtView:TextView?=null
        for (i in listPrice!!.indices){
            txtView= TextView(context)
            txtView!!.text= listPrice!![i]
            requireView().findViewById<LinearLayout>(R.id.layout_price_detail).addView(txtView)
        }
        var layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        txtView?.layoutParams = layoutParams

        // The approval message is shown with fixed text and background colours unless the status
        // is "payed"; a blank message hides it.
        if(!datas.approvalMsg.isNullOrBlank()) {
            if(datas.status!="payed"){
                requireView().findViewById<TextView>(R.id.tv_approval_tips)?.text =
                    datas.approvalMsg
                requireView().findViewById<TextView>(R.id.tv_approval_tips)?.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_approval_tips)
                    .setTextColor(Color.parseColor("#FF860A"))
                requireView().findViewById<TextView>(R.id.tv_approval_tips)
                    .setBackgroundColor(Color.parseColor("#1aff860a"))
            }else{
                requireView().findViewById<TextView>(R.id.tv_approval_tips)?.visibility =
                    View.GONE
            }
        } else{
            requireView().findViewById<TextView>(R.id.tv_approval_tips)?.visibility =
                View.GONE
        }
    }
    /**
     * 取消定时刷新
     */
    private fun  cancelTimer(){
        // A cancelled java.util.Timer cannot take new tasks, so the reference is cleared and
        // startTimer creates a fresh Timer next time.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK replies to the payment request are handled; a missing "payResult" extra
        // reads as 0.
        if(requestCode == Contans.PAYMENT_RESULT&&resultCode== Activity.RESULT_OK){
            val result:Int? = data?.getIntExtra("payResult",0)
            val msg:String?  = data?.getStringExtra("msg")
            val type:Int? = data?.getIntExtra("type",0)

            when(result){

                Contans.PAYMENT_SUCCESS -> {
                    // Polling stopped at the payable status, so a single request refreshes the
                    // screen into its paid state.
                    finishOrderInfo()
                }
                Contans.PAYMENT_FIAILED ->{
                    // msg!! throws if the payment screen sent no "msg" extra.
                    ToastUtils.show(msg!!)

                }
                Contans.PAYMENT_CANCEL ->{

                }
            }

        }
    }

    /**
     * 获取评价详情
     */
    private fun evaluateDetails(){
        // Asks for the existing evaluation; the EVALUATE_DETAILS reply opens the popup with the
        // current star count.
        var map= HashMap<String,Any>()
        map["orderId"]=orderId!!
        getPresenter()?.evaluateDetails(map,this,Contans.EVALUATE_DETAILS)

    }

    /**
     * The level is sent as a string: the rating bar passes its score through toString, and the
     * popup passes its own string.
     */
    private fun evaluateTags(ratingBar:String){
        var map= HashMap<String,Any>()
        map["level"]=ratingBar
        getPresenter()?.evaluateTags(map,this,Contans.EVALUATE_TAGS)

    }

    /**
     * Builds the submission map from the popup's level and comment; the loading indicator stays up
     * until onSuccess or onFailed handles SUBMIT_EVALUATE.
     */
    override fun onEvaluationSubmit(level: Int, comment: String) {
        var map= HashMap<String,Any>()
        map["level"]=level
        map["comment"]=comment
        map["orderId"]=orderId!!
        showLoading()
        getPresenter()?.driverEvaluate(map,this,Contans.SUBMIT_EVALUATE)
    }

    override fun onEvaluationTag(ratingScore: String) {
        evaluateTags(ratingScore)

    }

    /**
     * When the evaluation was not submitted, the rating bar resets to zero stars and stays
     * editable, and the details link is hidden. When it was submitted, the bar is locked at
     * startNum, the details link is shown and desc fills txt_service.
     */
    override fun onDismissPopWindow(isSubmitSuccess: Boolean, desc: String, startNum: Int) {
        if(!isSubmitSuccess){
            requireView().findViewById<TextView>(R.id.evaluation_details).visibility=View.GONE
            requireView().findViewById<RatingBarView>(R.id.ratingBar)?.isClickable=true
            requireView().findViewById<RatingBarView>(R.id.ratingBar)?.isEnabled=true
            requireView().findViewById<RatingBarView>(R.id.ratingBar)?.setStar(0,true)


        }else{
            requireView().findViewById<TextView>(R.id.evaluation_details).visibility=View.VISIBLE
            requireView().findViewById<RatingBarView>(R.id.ratingBar)?.isClickable=false
            requireView().findViewById<RatingBarView>(R.id.ratingBar)?.isEnabled=false
            requireView().findViewById<RatingBarView>(R.id.ratingBar)?.setStar(startNum,false)
            requireView().findViewById<TextView>(R.id.txt_service).setText(desc)

        }

    }
    //拨打电话
    private fun phoneCall(s: String, phone: String) {
        if (callPhoneDialog == null) {
            callPhoneDialog = CellPhoneDialog(requireContext())
        }
        phoneNum = phone
        if (phoneNum!!.isEmpty()) {
            ToastUtils.show(s)
            return
        }
        callPhoneDialog!!.show(phoneNum!!)
        // The listener is set again on every call; its phone argument is ignored, and dialing uses
        // phoneNum instead.
        callPhoneDialog!!.setOnCallPhoneClickListener(object : CellPhoneDialog.OnCallPhoneClick{
            override fun onCallPhoneClick(phone: String) {
                requestPermission(Contans.callPhone,Contans.CALL_PHONE)
            }

        })
    }


    /**
     * Runs after the base class reports the permission as granted; it closes the confirm dialog
     * and starts ACTION_CALL to phoneNum.
     */
    override fun permissionSuccess(requestCode: Int) {
        if (requestCode == Contans.CALL_PHONE) {
            callPhoneDialog!!.closeDialog()
            val intent = Intent(
                Intent.ACTION_CALL,
                Uri.parse("tel:$phoneNum")
            )
            // The system permission is checked again, and the call is placed only when it is
            // actually granted.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {

            }else{
                startActivity(intent)
            }

        }
    }


}
