/*
 * Shows a complaint and feedback form for one order. On start it asks the presenter for the list
 * of complaint reasons and for the order's trip details, fills in the user's phone, and wires up
 * the reason list, the problem text box and three picture slots. A picture slot click caches the
 * slot index, and a take-or-pick dialog requests permission. permissionSuccess then opens the
 * camera or the gallery, and onActivityResult passes the result to UpImagePresenter, which reports
 * the picture paths back through onGetFilePathSuccess. Submitting checks the form, sends the text,
 * phone, reason and picture list together, and on success posts an event and moves to the success
 * page.
 */
package com.example.carsservicinglibrary.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.adapter.ComplainReasonAdapter
import com.example.carsservicinglibrary.bean.ComplaintReasonList
import com.example.carsservicinglibrary.bean.ComplaintTrip
import com.example.carsservicinglibrary.bean.EventOrderFeedBackResultBean
import com.example.carsservicinglibrary.bean.UpDateFeedBackBean
import com.example.carsservicinglibrary.presenter.ComplaintsFeedBackPresenter
import com.example.carsservicinglibrary.presenter.UpImagePresenter
import com.vellara.library.base.BaseActivity
import com.vellara.library.dialog.UpHeadImageDialog
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.StringUtils
import com.vellara.library.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class ComplaintsFeedbackActivity : BaseActivity<ComplaintsFeedBackPresenter>(), UpHeadImageDialog.onUpHeaderImageClick,
    UpImagePresenter.OnGetPictureFilePathSuccess {

    /**
     * Filled from the intent in initData; toSubmit refuses to send while it is empty.
     */
    private var orderId = ""
    /**
     * Set only by a click in the reason list; empty means no reason is chosen yet, which blocks
     * submission.
     */
    private var reasonId = ""

    /**
     * Created lazily by getUpImagPresenter on the first slot click, so it stays null, and no
     * picture list is sent, if the user never opens a slot.
     */
    private var upImagePresenter: UpImagePresenter? = null
    /**
     * Slot index handed to the presenter with each camera or gallery result; set on slot click and
     * recomputed after every path callback.
     */
    private var currentPosition = 0
    private var dialog: UpHeadImageDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_complaints_feedback
    }

    override fun initData() {

        builder?.setTitle(getString(R.string.feedback_and_complaints))?.setIsBack(true)?.setIsOption(true)?.build()

        // A single loading indicator covers both requests, but only the trip info callback
        // dismisses it.
        showLoading()
        presenter!!.getComplainOrderTrainReasonList(this) { result ->
            onOrderComplainReasonListLoadSuccess(result)
        }

        // Throws if the activity was started without an "orderId" extra; the companion
        // startActivity always supplies one.
        orderId = intent.getStringExtra("orderId")!!
        presenter!!.getComplainOrderTrainInfoData(orderId, this) { result ->
            onOrderTrainLoadSuccess(result)
        }

        // Pre-fills the contact phone from the cached user; throws if any link in that chain is
        // null.
        findViewById<EditText>(R.id.feedbackPhone).setText(UserInstance.userDetail?.userBasicInfo?.userInfo?.phone!!)

        initUpImageUiClickListener()
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            toSubmit()
        }

        initProbleamEditTextListener()
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: order, reason,
     * non-empty phone, then phone format. The format check uses the trimmed text.
     */
    private fun toSubmit() {
        if (orderId.isEmpty()) {
            ToastUtils.show(getString(R.string.order_null))
            return
        }
        if (reasonId.isEmpty()) {
            ToastUtils.show(getString(R.string.select_feedback_reason))
            return
        }
        if (findViewById<EditText>(R.id.feedbackPhone).text.toString().isEmpty()) {
            ToastUtils.show(getString(R.string.input_contact_phone))
            return
        }
        if (StringUtils.phoneNumber(findViewById<EditText>(R.id.feedbackPhone).text.toString().trim())) {
            val upDateFeedBackBean = UpDateFeedBackBean()
            upDateFeedBackBean.content = findViewById<EditText>(R.id.etFeedbackProblem).text.toString()
            upDateFeedBackBean.mobile = findViewById<EditText>(R.id.feedbackPhone).text.toString()
            upDateFeedBackBean.orderId = orderId
            upDateFeedBackBean.type = reasonId
            showLoading()
            // The picture list may be null when no slot was ever opened; the result arrives
            // through resultCallBack.
            presenter!!.upAllFeecBackData(this,
                upImagePresenter?.list, upDateFeedBackBean, this) { result ->
                resultCallBack(result)
            }
        } else {
            ToastUtils.show(getString(R.string.input_confirm_contact_phone))
        }
    }

    /**
     * On false the loading indicator is simply dismissed and the form stays open for another try.
     */
    private fun resultCallBack(result: Boolean) {
        dismissLoading()
        if (result) {
            // finish only requests closing, so this activity can still start the success page
            // right after it.
            EventBus.getDefault().post(EventOrderFeedBackResultBean())
            finish()
            ComplaintsFeedBackSuccessActivity.startActivity(this, orderId)
        }
    }

    override fun createPresenter(): ComplaintsFeedBackPresenter {
        return ComplaintsFeedBackPresenter()
    }

    /**
     * Registers this activity as the path callback, so onGetFilePathSuccess fires for pictures
     * added through this presenter.
     */
    private fun getUpImagPresenter() {
        if (null == upImagePresenter) {
            upImagePresenter = UpImagePresenter()
            upImagePresenter?.setOnGetPictureFilePathSuccess(this)
        }
    }

    private fun initUpImageUiClickListener() {
        // The main upload button targets currentPosition, the slot chosen by the last click or
        // path callback.
        findViewById<RelativeLayout>(R.id.rl_upload_img).setOnClickListener {
            showTakePhotoOrOpenWellDialog(currentPosition)
        }

        findViewById<FrameLayout>(R.id.rl_upload_img1).setOnClickListener {
            showTakePhotoOrOpenWellDialog(0)
        }

        findViewById<FrameLayout>(R.id.rl_upload_img2).setOnClickListener {
            showTakePhotoOrOpenWellDialog(1)
        }

        findViewById<FrameLayout>(R.id.rl_upload_img3).setOnClickListener {
            showTakePhotoOrOpenWellDialog(2)
        }

        // Delete buttons map to fixed slot indexes 0 to 2, the same ones used by the slot clicks
        // above.
        findViewById<FrameLayout>(R.id.delete_img1).setOnClickListener {
            deletePictureByPosition(0)
        }

        findViewById<FrameLayout>(R.id.delete_img2).setOnClickListener {
            deletePictureByPosition(1)
        }

        findViewById<FrameLayout>(R.id.delete_img3).setOnClickListener {
            deletePictureByPosition(2)
        }
    }

    /**
     * @param position 删除图片的下标
     * 通过下标移除图片
     */
    private fun deletePictureByPosition(position: Int) {
        upImagePresenter?.deletePictureByPositon(position)
    }

    /**
     * 底部弹出"拍摄"或"去图库"对话框
     *
     * @param posiiton 按钮的所显示的图片下标或位置
     */
    private fun showTakePhotoOrOpenWellDialog(posiiton: Int) {
        // The presenter must exist before the dialog shows, because its take and pick callbacks
        // dereference it with !!.
        getUpImagPresenter()

        if (null == dialog) {
            dialog = UpHeadImageDialog(this)
            dialog!!.setOnUpHeaderImageClickListener(this)
        }
        dialog!!.showDialog()
        //缓存上传图像的所点击的位置
        currentPosition = posiiton
    }

    /**
     * 点击拍摄时动态申请拍摄权限
     */
    override fun onTakePhotoClick() {
        // Permission request code 6 is matched in permissionSuccess to start the camera.
        requestPermission(upImagePresenter!!.takePhotoArray, 6)
    }

    override fun onSelectFromPhotoWallClick() {
        requestPermission(upImagePresenter!!.photoWallArray, 8)
    }

    /***
     * 动态申请权限成功时所触发的回调
     */
    override fun permissionSuccess(permissionCode: Int) {
        // Only codes 6 (camera) and 8 (gallery) act; any other granted code is ignored here.
        when (permissionCode) {
            6 -> upImagePresenter!!.takeCameraPhoto(this)
            8 -> upImagePresenter!!.onOpenPhotoWall(this)
        }
    }

    /**
     *
     * 开启页面返回的数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //选择已有图片的结果回调
        if (requestCode == 1 && data != null) {
            upImagePresenter!!.onOpenPhotoWallResult(this, data, currentPosition)
        }

        //拍摄图片的结果回调
        if (requestCode == 0x000009) {
            upImagePresenter!!.onTakePhotoResult(this, data, currentPosition)
        }
    }

    /**
     * 获取到的图片绝对路径的回调
     *
     * @param list 图片集合
     */
    override fun onGetFilePathSuccess(list: ArrayList<String>) {
        // All three slots are hidden, then the first list.size children of llUpImage are shown
        // again. Each child is taken as a FrameLayout whose first child is the ImageView.
        findViewById<FrameLayout>(R.id.rl_upload_img1).visibility = View.GONE
        findViewById<FrameLayout>(R.id.rl_upload_img2).visibility = View.GONE
        findViewById<FrameLayout>(R.id.rl_upload_img3).visibility = View.GONE

        for (i in list.indices) {
            findViewById<LinearLayout>(R.id.llUpImage).getChildAt(i).visibility = View.VISIBLE
            val childAt = (findViewById<LinearLayout>(R.id.llUpImage).getChildAt(i) as FrameLayout).getChildAt(0)
            Glide.with(this).load(list[i]).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((childAt as ImageView))
        }
        // A non-empty list gives list.size + 1, so two pictures set it to 3, and an empty list
        // resets it to 0.
        currentPosition = if (list.size > 0) {
            list.size + 1
        } else {
            0
        }
    }

    /**
     * 获取BaseActivity
     */
    override fun getActivity(): BaseActivity<*> {
        return this
    }

    private fun initProbleamEditTextListener() {
        findViewById<EditText>(R.id.etFeedbackProblem).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Updates the counter as "length/200", so 57 characters show "57/200", and switches
            // the box background between its empty and filled drawables.
            override fun afterTextChanged(editable: Editable?) {
                findViewById<EditText>(R.id.etFeedbackProblem).isFocusable
                findViewById<TextView>(R.id.jishu).text = findViewById<EditText>(R.id.etFeedbackProblem).text.toString().length.toString() + "/200"
                if (editable!!.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.rl_feedback_problem).setBackgroundResource(R.drawable.bg_feedback_problem_input)
                } else {
                    findViewById<RelativeLayout>(R.id.rl_feedback_problem).setBackgroundResource(R.drawable.bg_feedback_problem)
                }
            }
        })
    }

    /**
     * Loading is dismissed even when the trip data is null; the fields then keep their layout
     * defaults.
     */
    private fun onOrderTrainLoadSuccess(result: ComplaintTrip.Data?) {
        dismissLoading()
        if (result != null) {
            // Formats the heading as "supplier-model date".
            findViewById<TextView>(R.id.tvCarTimeInfo).text = "${result.supplierName}-${result.modelName} ${result.useDate}"
            findViewById<TextView>(R.id.tvStartLocation).text = result.deptAddress
            findViewById<TextView>(R.id.tvEndLocation).text = result.arrivalAddress
        }
    }

    /**
     * Builds the reason list only when data arrived; a null result leaves the list empty, so no
     * reason can be picked.
     */
    private fun onOrderComplainReasonListLoadSuccess(result: List<ComplaintReasonList.Data>?) {
        if (result != null) {
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            val adapter = ComplainReasonAdapter(result as ArrayList<ComplaintReasonList.Data>)
            adapter.setOnReasonClickListener(object : ComplainReasonAdapter.OnReasonClickListener {
                // Single selection: every flag is cleared, then the entry with the clicked id is
                // marked and the adapter refreshed. The submit button's selected state follows
                // whether a reason id is now set.
                override fun onReasonClick(id: String) {
                    reasonId = id
                    for (data in result) {
                        data.select = false
                    }
                    for (data in result) {
                        if (data.id == id) {
                            data.select = true
                            adapter.notifyDataSetChanged()
                        }
                    }
                    findViewById<TextView>(R.id.tvSubmit).isSelected = reasonId.isNotEmpty()
                }
            })
            findViewById<RecyclerView>(R.id.reasonRecyclerView).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.reasonRecyclerView).adapter = adapter
        }
    }

    companion object {
        /**
         * The "orderId" extra key must match the one read in initData.
         */
        fun startActivity(context: Context, orderId: String) {
            val intent = Intent(context, ComplaintsFeedbackActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }
}
