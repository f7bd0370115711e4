/*
 * Shows the details of one car-use approval request, either one the user launched or one awaiting
 * the user's decision, chosen by the "type" intent extra. onCreate reads the order and approval
 * ids, registers click listeners and starts one of two detail requests. Each request callback
 * turns the response fields into strings or nulls and hands them to dataInit, which fills the
 * views and hides rows that have no value. dataInit also stores the over-cost reason, which the
 * over-cost click handler reads later, so that dialog shows the real reason only after details
 * have loaded. Tapping the status opens the approval history in the launched-by-me mode, and agree
 * or refuse posts the typed opinion and closes the screen.
 */
package cn.vellara.biztravel.ui.approval

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.AppApprovalHistoryEntity
import cn.vellara.biztravel.entity.ApprovalDetailsEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.dialog.ApprovalDetailsStateDialog
import cn.vellara.biztravel.utils.dialog.OverCostResultDialog
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import kotlinx.android.synthetic.main.activity_approval_details.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * 企业审批流程 -- 审批详情页面
 */
public class ApprovalDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "orderId" extra in onCreate and sent with every request. It is also appended
     * to the order number label.
     */
    private var orderId: String? = null
    /**
     * Read from the "id" extra and sent as the "id" parameter in all four requests.
     */
    private var activityId: String? = null
    /**
     * Decides which detail endpoint is called and how the status row behaves on click. A value
     * other than "launchedByMeApproval" or "needMeApproval" starts no request.
     */
    private var type: String? = null
    /**
     * Shown before the detail and history requests and dismissed in both their success and
     * exception callbacks; agreeOrRefuse does not use it.
     */
    var dialog: HCLoadingDialog? = null
    /**
     * Set only in byMeApprovalDetails, and only when the response has a non-empty useTime.
     */
    var dateTime: String? = null
    /**
     * Holds the iOutOfRule value passed to dataInit. It stays null until a detail response
     * arrives, and the isExcessive_result click shows a fixed text while it is null or empty.
     */
    private var overCostReason: String? = null

    /**
     * Set only in the launched-by-me path, when auditUserName is non-empty.
     */
    var personName: String? = null
    /**
     * Filled only from orderStatus in the launched-by-me path and stays "" when that field is
     * absent. It is separate from the status string that dataInit displays.
     */
    var statuss: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approval_details)
        // Missing extras leave these fields null.
        orderId = intent.getStringExtra("orderId")
        activityId = intent.getStringExtra("id")
        type = intent.getStringExtra("type")
        rl_toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_4471FF))
        btn_close?.setImageResource(R.mipmap.back_white)
        toolbar_title?.setText(getString(R.string.approval_details))
        toolbar_title?.setTextColor(ContextCompat.getColor(this, R.color.white))
        // Listeners are attached before any data arrives. In the "needMeApproval" mode a tap on
        // wait_approval is ignored by onClick.
        wait_approval.setOnClickListener(this)
        btn_close.setOnClickListener(this)
        refuse.setOnClickListener(this)
        agree.setOnClickListener(this)
        isExcessive_result.setOnClickListener(this)

        // Created before the request starts because both detail methods call dialog?.show() at
        // once.
        dialog = HCLoadingDialog(this)
        Log.d("typetype", "type:" + type)
        // The visibility set in each branch is only the starting state. dataInit may later hide
        // the person, luggage and approver rows when their values are empty.
        when (type) {
            "launchedByMeApproval" -> {
                byMeApprovalDetails()
                rl_approval_opinion.visibility = View.GONE
                person_num?.visibility = View.VISIBLE
                luggage_num?.visibility = View.VISIBLE
                ll_approval_person?.visibility = View.VISIBLE
                // The right arrow marks the status text as tappable, because only this mode opens
                // the history from it.
                setTextImg(R.mipmap.jiantou_right)
            }
            "needMeApproval" -> {
                needApprovalDetails()
                rl_approval_opinion.visibility = View.VISIBLE
                person_num?.visibility = View.GONE
                luggage_num?.visibility = View.GONE
                ll_approval_person?.visibility = View.GONE
                view_line8?.visibility = View.GONE
                // Clears any drawable from the status text, since a tap on it does nothing in this
                // mode.
                wait_approval?.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> {
                finish()
            }
            R.id.agree -> {
                // "pass" and "reject" are sent verbatim as the action parameter of the callback
                // request.
                agreeOrRefuse("pass")
            }
            R.id.refuse -> {
                agreeOrRefuse("reject")
            }
            R.id.wait_approval -> {
                // Only the launched-by-me mode loads the history; the "needMeApproval" branch is
                // deliberately empty.
                when (type) {
                    "launchedByMeApproval" -> {
                        appApprovalHistory()
                    }
                    "needMeApproval" -> {
                    }
                }
            }
            R.id.isExcessive_result -> {
                // With no reason stored, the dialog shows the fixed text meaning "no reason".
                if (overCostReason.isNullOrEmpty()) {
                    OverCostResultDialog.with().setDialog(this@ApprovalDetailsActivity, null, "无原因")
                }else {
                    OverCostResultDialog.with().setDialog(this@ApprovalDetailsActivity, null, overCostReason)
                }
            }
        }
    }

    /**
     * 待我审批详情接口
     */
    private fun needApprovalDetails() {
        // Fetches details for an approval waiting on the current user. It uses the same id and
        // orderId parameters and the same entity type as byMeApprovalDetails, but a different
        // endpoint constant.
        dialog?.show()
        HttpRequest
                .post(Urls.ApprovalORDER_DETAILS)
                .addJsonParamer("id", activityId)
                .addJsonParamer("orderId", orderId)
                .build(this)
                .enqueue(object : EntityCallback<ApprovalDetailsEntity.ApprovalDetails>() {
                    override fun onEntityResponse(call: Call, entity: ApprovalDetailsEntity.ApprovalDetails?, response: Response) {
                        dialog?.dismiss()
                        // A null entity or any code other than 200 shows the server's msg, which
                        // may itself be null, and stops. The spinner is already dismissed at this
                        // point.
                        if (entity == null || entity.code != 200) {
                            Toast.makeText(this@ApprovalDetailsActivity, entity?.msg, Toast.LENGTH_SHORT).show()
                            return
                        }
                        val data = entity.data
                        // Cost center and approver are kept null when empty so that dataInit hides
                        // their rows. Most other fields become "" through orEmpty.
                        val costCenter = if (data?.costName.isNullOrEmpty()) null else data?.costName!!
                        val approvalPersonName = if (data?.auditUserName.isNullOrEmpty()) null else data?.auditUserName!!
                        val passengerCount = data?.passengerCount.orEmpty() //乘车人数
                        val passengerPhone = data?.passengerPhone.orEmpty() //乘车人电话
                        val passengerName = data?.passengerName.orEmpty() //乘车人名字
                        val paymentType = data?.paymentType.orEmpty() //支付方式
                        val departAddress = data?.departAddress.orEmpty()   //上车地址
                        val arriveAddress = data?.arriveAddress.orEmpty()   //下车地址
                        val status = data?.status.orEmpty() //状态
                        val cityName = data?.cityName.orEmpty()  //城市
                        // The model suffixes get a leading dash only when present. For example,
                        // cityName "CityA", orderTypeName "T" and an empty vehicleGroupName give
                        // "CityA-T".
                        val orderTypeName = if (data?.orderTypeName.isNullOrEmpty()) "" else "-" + data?.orderTypeName.orEmpty() //车型
                        val vehicleGroupName = if (data?.vehicleGroupName.isNullOrEmpty()) "" else "-" + data?.vehicleGroupName.orEmpty() //车型
                        val outOfRule = data?.outOfRule.orEmpty()
                        val iOutOfRule = data?.iOutOfRule.orEmpty()
                        val reason = data?.reason.orEmpty() //用车事由
                        val customerRemark = data?.customerRemark.orEmpty() //用车说明
                        // The existing remark is prefilled into the opinion field the approver
                        // types into.
                        val approvalOpinion = data?.remark.orEmpty() //审批意见
                        val luggageCount = data?.luggageCount.orEmpty() //行李数
                        val useTime = data?.useTime.orEmpty()  //用车时间
                        val totalFee = data?.totalFee.orEmpty()   //费用
                        // Here reason and customerRemark go in as "" rather than null. dataInit
                        // tests both with isNullOrEmpty, so they hide their rows the same way.
                        dataInit(
                                cityName + orderTypeName + vehicleGroupName,
                                status,
                                totalFee,
                                useTime,
                                departAddress,
                                arriveAddress,
                                passengerName,
                                passengerPhone,
                                passengerCount,
                                luggageCount,
                                paymentType,
                                costCenter,
                                outOfRule,
                                iOutOfRule,
                                reason,
                                approvalPersonName,
                                customerRemark,
                                approvalOpinion)
                    }

                    override fun onException(call: Call, e: HttpException) {
                        // Base handling runs first, and the spinner is then dismissed so it does
                        // not stay on screen after a network failure.
                        super.onException(call, e)
                        dialog?.dismiss()
                    }
                })
    }


    /**
     * 我发起的审批详情接口
     */
    private fun byMeApprovalDetails() {
        dialog?.show()
        // Same parameters and entity type as needApprovalDetails, but a different endpoint
        // constant for requests the user launched.
        HttpRequest
                .post(Urls.Approval_ORDER_DETAILS)
                .addJsonParamer("id", activityId)
                .addJsonParamer("orderId", orderId)
                .build(this)
                .enqueue(object : EntityCallback<ApprovalDetailsEntity.ApprovalDetails>() {
                    override fun onEntityResponse(call: Call, entity: ApprovalDetailsEntity.ApprovalDetails?, response: Response) {
                        dialog?.dismiss()
                        if (entity == null || entity.code != 200) {
                            Toast.makeText(this@ApprovalDetailsActivity, entity?.msg, Toast.LENGTH_SHORT).show()
                            return
                        }
                        val data = entity.data
                        val costCenter = if (data?.costName.isNullOrEmpty()) null else data?.costName!!
                        // Besides choosing the approver shown, this branch also records the name
                        // in personName.
                        val approvalPersonName = if (data?.auditUserName.isNullOrEmpty()) {
                            null
                        } else {
                            personName = data?.auditUserName!!
                            data?.auditUserName!!
                        }
                        // Unlike the needMe path, these three stay null when empty. dataInit hides
                        // or clears the matching views in either case.
                        val useCar = if (data?.reason.isNullOrEmpty()) null else data?.reason
                        val noteInfo = if (data?.customerRemark.isNullOrEmpty()) null else data?.customerRemark
                        val approvalOpinion = if (data?.remark.isNullOrEmpty()) null else data?.remark //审批意见
                        val passengerCount = data?.passengerCount.orEmpty()
                        val passengerPhone = data?.passengerPhone.orEmpty()
                        val passengerName = data?.passengerName.orEmpty()
                        val paymentType = data?.paymentType.orEmpty()
                        val departAddress = data?.departAddress.orEmpty()
                        val arriveAddress = data?.arriveAddress.orEmpty()
                        // Only a non-empty orderStatus replaces statuss, so the field keeps ""
                        // otherwise.
                        if (!data?.orderStatus.isNullOrEmpty()) {
                            statuss = data?.orderStatus!!
                        }
                        val status = data?.status.orEmpty()
                        val cityName = data?.cityName.orEmpty()
                        val orderTypeName = if (data?.orderTypeName.isNullOrEmpty()) "" else "-" + data?.orderTypeName.orEmpty()
                        val vehicleGroupName = if (data?.vehicleGroupName.isNullOrEmpty()) "" else "-" + data?.vehicleGroupName.orEmpty()
                        val outOfRule = data?.outOfRule.orEmpty()
                        val iOutOfRule = data?.iOutOfRule.orEmpty()
                        val luggageCount = data?.luggageCount.orEmpty() //行李数
                        val useTime = data?.useTime.orEmpty()  //用车时间
                        // The raw useTime is copied to dateTime only when present, while the
                        // display value uses the orEmpty copy.
                        if (!data?.useTime.isNullOrEmpty()) {
                            dateTime = data?.useTime!!
                        }
                        val totalFee = data?.totalFee.orEmpty()   //费用
                        dataInit(
                                cityName + orderTypeName + vehicleGroupName,
                                status,
                                totalFee,
                                useTime,
                                departAddress,
                                arriveAddress,
                                passengerName,
                                passengerPhone,
                                passengerCount,
                                luggageCount,
                                paymentType,
                                costCenter,
                                outOfRule,
                                iOutOfRule,
                                useCar,
                                approvalPersonName,
                                noteInfo,
                                approvalOpinion)
                    }

                    override fun onException(call: Call, e: HttpException) {
                        super.onException(call, e)
                        dialog?.dismiss()
                    }
                })
    }

    /**
     * 审批历史接口
     */
    private fun appApprovalHistory() {
        // Reached only from the status tap in launched-by-me mode, with the same id pair as the
        // detail request.
        dialog?.show()
        HttpRequest
                .post(Urls.appApproval_history)
                .addJsonParamer("id", activityId)
                .addJsonParamer("orderId", orderId)
                .build(this)
                .enqueue(object : EntityCallback<AppApprovalHistoryEntity.AppApprovalHistorys>() {
                    override fun onEntityResponse(call: Call, entity: AppApprovalHistoryEntity.AppApprovalHistorys?, response: Response) {
                        dialog?.dismiss()
                        if (entity == null || entity.code != 200) {
                            Toast.makeText(this@ApprovalDetailsActivity, entity?.msg, Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            //审批历史
                            val data = entity.data
                            // A null or empty history list shows a "no approval status" toast
                            // instead of opening the dialog.
                            if (data.isNullOrEmpty() || data.size <= 0) {
                                Toast.makeText(this@ApprovalDetailsActivity, getString(R.string.no_approval_status), Toast.LENGTH_SHORT).show()
                                return
                            }
                            // The history list is handed to the state dialog for display.
                            ApprovalDetailsStateDialog.with()
                                    .setDialog(this@ApprovalDetailsActivity, data)
                        }
                    }

                    override fun onException(call: Call, e: HttpException) {
                        super.onException(call, e)
                        dialog?.dismiss()
                    }
                })
    }


    /**
     * 同意 、拒绝接口
     * @param action    pass或reject
     */
    private fun agreeOrRefuse(action: String) {
        // An opinion is required for both actions. Empty or whitespace-only text shows a prompt
        // and sends nothing.
        val remark = approval_opinion.text.toString().trim()
        if (remark.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_input_approval_opinion), Toast.LENGTH_SHORT).show()
        } else {
            // No loading dialog is shown for this request, and the trimmed opinion is read again
            // for the remark parameter.
            HttpRequest
                    .post(Urls.appApproval_callback)
                    .addJsonParamer("id", activityId)
                    .addJsonParamer("orderId", orderId)
                    .addJsonParamer("action", action)
                    .addJsonParamer("remark", approval_opinion.text.toString().trim())
                    .build(this)
                    .enqueue(object : JSONObjectCallback() {
                        // The toast and finish() happen for every response reaching onResponse,
                        // without checking a result code.
                        override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                            Toast.makeText(this@ApprovalDetailsActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
        }
    }

    /**
     * 数据代入
     */
    private fun dataInit(orderType: String?, status: String?, totalFee: String?, useTime: String?, departAddress: String?,
                         arriveAddress: String?, passengerName: String?, passengerPhone: String?, passengerCount: String?,
                         luggageCount: String?, payWay: String?, costCenter: String?,
                         isOutOfRule: String?, iOutOfRule: String?, useCarFor: String?,
                         approvalPersonName: String?, noteInfo: String?, approvalOpinion: String?) {

        // Receives every value already normalized to a string or null and writes them to the views
        // in one pass.
        cars_models.text = orderType
        // Stored for the over-cost dialog opened from isExcessive_result.
        overCostReason = iOutOfRule

        // Status matching is case-sensitive and lists both cases for most values, but "completed"
        // only in lower case. For example, "PASS" shows the pass text and locks the form, while
        // "Completed" falls to else and shows no status with the buttons still visible.
        if (status.isNullOrEmpty()) {
            wait_approval.text = getString(R.string.no_status)
        }else{
            when(status){
                "cancel", "canceled", "CANCEL" -> { //已取消
                    // Final states (cancelled, completed, rejected, passed) disable the opinion
                    // field and hide the agree/refuse bar. Reviewing and pending leave them
                    // usable.
                    wait_approval.text = getString(R.string.already_cancel)
                    approval_opinion.setEnabled(false)
                    ll_but.visibility = View.GONE
                }
                "REVIEWING","reviewing" -> { //审批中
                    wait_approval.text = getString(R.string.reviewing)
                }
                "completed" -> { //已同意
                    wait_approval.text = getString(R.string.alreadyAgree)
                    approval_opinion.setEnabled(false)
                    ll_but.visibility = View.GONE
                }
                "REJECT","reject" -> {   //已拒绝
                    wait_approval.text = getString(R.string.already_refuse)
                    approval_opinion.setEnabled(false)
                    ll_but.visibility = View.GONE
                }
                "pending","PENDING" -> {    //待审核
                    wait_approval.text = getString(R.string.pending)
                }
                "PASS","pass" -> {  //审核通过
                    wait_approval.text = getString(R.string.pass)
                    approval_opinion.setEnabled(false)
                    ll_but.visibility = View.GONE
                }
                else -> {
                    wait_approval.text = getString(R.string.no_status)
                }
            }
        }

        use_time.text = useTime

        start_address.text = departAddress
        end_address.text = arriveAddress
        // An empty count hides the badge; for example, "2" is shown as "x2".
        if (passengerCount.isNullOrEmpty()) {
            person_num.visibility = View.GONE
        } else {
            person_num.text = "x" + passengerCount
        }

        if (luggageCount.isNullOrEmpty()) {
            luggage_num.visibility = View.GONE
        } else {
            luggage_num.text = "x" + luggageCount
        }

        // Only a numeric fee is shown. For example, "35.5" is parsed and formatted by StringUtils,
        // while an empty or non-numeric value leaves the money view unchanged.
        val fee = totalFee?.toDoubleOrNull()
        if (fee != null) {
            money.text = (getString(R.string.money_icon) +
                    StringUtils.doubleToString(fee))
        }
        order_no.text = getString(R.string.order_no) + orderId

        cars_person.text = passengerName

        // Phone numbers shorter than 11 characters leave contact_phone untouched. Longer ones are
        // masked by StringUtils.phoneNum_hide.
        if (!passengerPhone.isNullOrEmpty()) {
            if (passengerPhone.length >= 11) {
                contact_phone.text = StringUtils.phoneNum_hide(passengerPhone)
            }
        }

        // The codes "company" and "person" map to localized labels, any other value is shown as
        // received, and an empty value leaves pay_way unchanged.
        if (!payWay.isNullOrEmpty()) {
            when(payWay){
                "company" -> pay_way.text = getString(R.string.company_pay)
                "person" -> pay_way.text = getString(R.string.person_pay)
                else -> pay_way.setText(payWay)
            }
        }

        // With no cost center, both the row and its divider line are hidden.
        if (!costCenter.isNullOrEmpty()) {
            cost_center.text = costCenter
        } else {
            ll_cost_center.visibility = View.GONE
            view_line5.visibility = View.GONE
        }
        // Only the exact string "true" counts as over the rule, so "True" or "1" shows "no" and
        // hides the reason link.
        if (isOutOfRule == "true") {
            isExcessive.text = getString(R.string.yes)
            isExcessive_result.visibility = View.VISIBLE
        } else {
            isExcessive.text = getString(R.string.no)
            isExcessive_result.visibility = View.GONE
        }

        // With no purpose for the car, the row and its divider are hidden.
        if (!useCarFor.isNullOrEmpty()) {
            use_car_for.text = useCarFor
        } else {
            ll_use_car_for.visibility = View.GONE
            view_line7.visibility = View.GONE
        }

        // Hides the approver row and its divider when no name is given. This always happens in the
        // needMe path when auditUserName is empty.
        if (!approvalPersonName.isNullOrEmpty()) {
            approval_person.text = approvalPersonName
        } else {
            ll_approval_person.visibility = View.GONE
            view_line8.visibility = View.GONE
        }

        // With no note, the row is hidden; unlike the other hidden rows, no divider is hidden with
        // it.
        if (!noteInfo.isNullOrEmpty()) {
            note_info.text = noteInfo
        } else {
            ll_note_info.visibility = View.GONE
        }

        // The opinion field is always overwritten, so an empty remark clears whatever the field
        // held before.
        if (!approvalOpinion.isNullOrEmpty()) {
            approval_opinion.setText(approvalOpinion)
        } else {
            approval_opinion.setText("")
        }

    }

    /**
     * Puts a drawable at the end of the status text.
     */
    private fun setTextImg(img: Int) {
        val drawable = ContextCompat.getDrawable(this, img)
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height. A null drawable just clears the end slot.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        wait_approval?.setCompoundDrawables(null, null, drawable, null)
    }
}
