/*
 * Shows ride products by car type on a four-page pager, tracks which prices the user has ticked,
 * checks those picks against the company's travel-control result, and then creates the order.
 * getData posts the product request and stores the reply in carData. It then picks the first page
 * and runs setControl and setButtons, which set the approval, reason and cost-center flags and
 * rows. Each tap on a price reruns the selection pass in the adapter callback. That pass recounts
 * picks per type, rebuilds priceMarks, finds the highest fee, and runs carTypeCheck,
 * companyPriceCheck and priceCheck to choose the tip text, the button label and whether the button
 * is enabled. orderCall reads these shared fields, plus passenger data from ServicingActivity, to
 * build the create-order request. On success it hands that request to onCallClickListener.
 */
package cn.vellara.biztravel.ui.home.servicing.action

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.ProductEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.home.servicing.CartypePagerAdapter
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity
import cn.vellara.biztravel.ui.poormark.PoorMarkActivity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.common.dialog.SingleSelectDialog
import cn.vellara.biztravel.ui.common.dialog.CostCenterDialog
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import kotlinx.android.synthetic.main.fragment_servicing_cartype.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * The fields below are shared by the selection callback, the check methods, setControl and
 * orderCall. Only priceMarks, totalCount and isOverCost are reset at the start of each selection
 * pass. needApproval and needRC are reassigned from the server result only when setControl runs,
 * so a true value set by carTypeCheck or priceCheck stays until a later pass reaches setControl.
 */
class ServicingCartypeFragment : BaseFragment() {

    /**
     * Created in onViewCreated and fed by getData's success callback, so getData must be called
     * after the view exists.
     */
    lateinit var pagerAdapter:CartypePagerAdapter
    /**
     * Null until getData's reply arrives, and also null when the reply has no data. The selection
     * callback and orderCall return early while it is null.
     */
    var carData: ProductEntity.NowProductList? = null
    /**
     * Set by the host. orderCall returns without a message while it is uninitialized, and the
     * success callback passes it the same request JSON that was posted.
     */
    lateinit var onCallClickListener: OnCallClickListener

    var needApproval = false
    /**
     * Only ever set to true, by setControl when the user's writetype is "require". orderCall then
     * refuses to send without selectCostCenterID.
     */
    var needCostCenter = false
    var needRC = false
    var totalCount = 0
    /**
     * Text for the current controlType, written by setControl and appended to the warnings from
     * carTypeCheck and priceCheck. It stays empty until setControl has run.
     */
    var controlStr = ""
    var selectCostCenterID = ""
    /**
     * Either 0 or 1, and sent as is. It becomes 1 only in setControlResult, and orderCall then
     * sends the current tip text as outOfRule.
     */
    var isOverCost = 0
    /**
     * Holds the priceMark of every ticked price and is rebuilt on each selection pass. orderCall
     * refuses to send while it is empty.
     */
    var priceMarks = JSONArray()
    /**
     * 0 is sent as "company", any other value as "person". getData sets 0 for non-individual users
     * with a nonzero ruleId. setControl, setControlResult and the dialog retry set it back to 1.
     */
    var paymentType = 1
    var approvalName = ""
    var reason = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_servicing_cartype, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // There are four car-type pages, so a limit of 4 keeps every page's views alive while the
        // user pages.
        pagerAdapter = CartypePagerAdapter(context)
        viewpager_cartype.offscreenPageLimit = 4
        viewpager_cartype.adapter = pagerAdapter
        viewpager_cartype.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Paging only recolors the tabs; the selection state is left as it is.
            override fun onPageSelected(position: Int) {
                setCarTypeColor(position)
            }

        })
        // Runs on every item click in the adapter and rebuilds all state from the isSelect flags
        // in carData, not from the clicked item. It returns early, keeping the previous state,
        // when the data is incomplete or cross-city use is not allowed.
        pagerAdapter.setOnItemClickCallBack(View.OnClickListener {
            if (carData == null || carData!!.productPriceList == null || carData!!.controlResultModel == null || !carData!!.controlResultModel.crossCityResult)
                return@OnClickListener
            priceMarks = JSONArray()
            val control = carData!!.controlResultModel
            //check select
            btn_call.isEnabled = true
            setButtons()
            totalCount = 0
            isOverCost = 0
            // A HashSet of names, so duplicate names collapse and the button label follows hash
            // order rather than list order.
            val selectCarSet = HashSet<String>()
            // The highest totalFee among ticked prices; both quota checks compare against it. For
            // example, ticked fees of 35 and 52 give 52.
            var maxPrice = 0f
            var isError = false
            // number of car types with at least one selected price
            var selectTypeCount = 0
            for (i in 0 until carData!!.productPriceList.size) {
                val item = carData!!.productPriceList[i]
                var count = 0
                for (j in 0 until item.priceList.size) {
                    if (item.priceList[j].isSelect) {
                        // Only the first disallowed car type is reported. carTypeCheck is skipped
                        // once isError is set. The value passed is the item's vehicle id.
                        if (!isError)
                            isError = carTypeCheck(item.vehicleId.toInt())
                        count++
                        selectCarSet.add(item.vehicleName)
                        if (item.priceList[j].totalFee > maxPrice)
                            maxPrice = item.priceList[j].totalFee.toFloat()
                        priceMarks.put(item.priceList[j].priceMark)
                    }
                }
                totalCount += count
                // vehicleId "1" to "4" drive the eco, comfort, business and luxury badges. Any
                // other id still adds to totalCount and priceMarks but shows no badge and does not
                // raise selectTypeCount.
                when (item.vehicleId) {
                    "1" -> {
                        if (count > 0) {
                            tv_type_eco_count.visibility = View.VISIBLE
                            tv_type_eco_count.text = count.toString()
                            selectTypeCount++
                        } else {
                            tv_type_eco_count.visibility = View.INVISIBLE
                        }
                    }
                    "2" -> {
                        if (count > 0) {
                            tv_type_comfort_count.visibility = View.VISIBLE
                            tv_type_comfort_count.text = count.toString()
                            selectTypeCount++
                        } else {
                            tv_type_comfort_count.visibility = View.INVISIBLE
                        }
                    }
                    "3" -> {
                        if (count > 0) {
                            tv_type_biz_count.visibility = View.VISIBLE
                            tv_type_biz_count.text = count.toString()
                            selectTypeCount++
                        } else {
                            tv_type_biz_count.visibility = View.INVISIBLE
                        }
                    }
                    "4" -> {
                        if (count > 0) {
                            tv_type_luxury_count.visibility = View.VISIBLE
                            tv_type_luxury_count.text = count.toString()
                            selectTypeCount++
                        } else {
                            tv_type_luxury_count.visibility = View.INVISIBLE
                        }
                    }
                }
            }

            // The company quota is checked first, and failing it leaves only the disabled button
            // and its tip. Next comes the rule quota, whose tip replaces any tip from
            // carTypeCheck. The car-type result from the loop is checked last. Only when all three
            // pass does the count tip show and setControl run again; otherwise setControlResult
            // applies the control's effects.
            if (!companyPriceCheck(maxPrice)) {
                if (!priceCheck(maxPrice)) {
                    if (!isError) {
                        if (control.msg == null || control.msg.isBlank()) {
                            // For example, two ticked types take the second branch, three take the
                            // third, and four take the last.
                            if (selectTypeCount == 0)
                                tv_servicing_tips.text = String.format("同时勾选多种车型，打车更快")
                            else if (selectTypeCount < 3)
                                tv_servicing_tips.text = String.format("已勾选%d个车型，增加车型会提高接单成功率", selectTypeCount)
                            else if (selectTypeCount < 4)
                                tv_servicing_tips.text = String.format("已勾选%d个车型，增加车型有助于更快被接单", selectTypeCount)
                            else
                                tv_servicing_tips.text = String.format("已勾选%d个车型，下单后请耐心等待，安心打车有保障", selectTypeCount)
                            // The normal tip colour and background replace the warning style that
                            // an earlier failing pass may have left.
                            tv_servicing_tips.setTextColor(Color.parseColor("#4471ff"))
                            layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips)
                        }
                        setControl(control)
                    } else {
                        setControlResult()
                    }
                } else {
                    setControlResult()
                }

            }
            // A need for approval takes priority. With two or more types, the names are joined
            // with "+" and the trailing "+" is cut, so the set {A, B} gives "同时呼叫 A+B".
            if (needApproval) {
                btn_call.text = "提交审批"
            } else if (selectTypeCount > 1) {
                var a = ""
                for (c in selectCarSet) {
                    a += "$c+"
                }
                a = a.substring(0, a.length - 1)
                btn_call.text = "同时呼叫 $a"
            } else {
                btn_call.text = "立即用车"
            }
        })

        // add compent func
        tv_type_eco.setOnClickListener {
            // Tab index 0 to 3 matches both the page index and the vehicleId mapping used in the
            // selection pass.
            setCarTypeColor(0)
            viewpager_cartype.currentItem = 0
        }

        tv_type_comfort.setOnClickListener {
            setCarTypeColor(1)
            viewpager_cartype.currentItem = 1
        }

        tv_type_biz.setOnClickListener {
            setCarTypeColor(2)
            viewpager_cartype.currentItem = 2
        }

        tv_type_luxury.setOnClickListener {
            setCarTypeColor(3)
            viewpager_cartype.currentItem = 3
        }

        layout_reason.setOnClickListener {
            // The dialog lists the control's rc strings, and the chosen index maps back into that
            // same list.
            val dialog = SingleSelectDialog(requireContext(), carData!!.controlResultModel.rc)
            dialog.setOnSelectListener(object : SingleSelectDialog.OnSelectListener {
                override fun onSelected(index: Int) {
                    reason = carData!!.controlResultModel.rc[index]
                    tv_reason.text = reason
                }
            })
            dialog.show()
        }

        layout_approval.setOnClickListener {
            // Names are built in flowUsers order so that the dialog index lines up with
            // flowUsers[index].
            val names = mutableListOf<String>()
            carData!!.controlResultModel.flowUsers.forEach {
                names.add(it.name)
            }
            val dialog = SingleSelectDialog(requireContext(), names)
            dialog.setOnSelectListener(object : SingleSelectDialog.OnSelectListener {
                override fun onSelected(index: Int) {
                    approvalName = carData!!.controlResultModel.flowUsers[index].name
                    tv_approval.text = approvalName
                }
            })
            dialog.show()
        }

        layout_costcenter.setOnClickListener { _->
            var costDialog = CostCenterDialog(requireContext())
            costDialog.setData(carData!!.controlResultModel.costcenterModel)
            costDialog.setOnSelectListener(object : CostCenterDialog.OnSelectListener{
                override fun onSelected(id: String, name: String) {
                    // Only the id is sent, as costNo; the name is for display only.
                    selectCostCenterID = id
                    tv_costcenter.text = name
                }
            })
            costDialog.show()
        }

        btn_call.setOnClickListener {
            orderCall()
        }

        tv_servicing_tips_detail.setOnClickListener {
            startActivity(Intent(context, PoorMarkActivity::class.java))
        }
    }

    /**
     * Applied after a price or car-type check fails. It shows the input row matching controlType,
     * disables calling for type 2 and forces personal payment for type 1. It then marks the order
     * as over cost. Rows shown here are hidden again only by setButtons at the start of the next
     * pass.
     */
    fun setControlResult() {
        val control = carData!!.controlResultModel
        if (control.controlType == 3)
            layout_approval.visibility = View.VISIBLE
        if (control.controlType == 4)
            layout_reason.visibility = View.VISIBLE
        if (control.controlType == 2)
            btn_call.isEnabled = false
        if (control.controlType == 1)
            paymentType = 1

        isOverCost = 1
        updateButtomActionVisable()
    }

    /**
     * Checks run in this order: a selection exists, then data and listener are present, then the
     * passenger is set. For company payment by a non-individual user, it then checks the reason,
     * approver and cost center. Each failure returns before the button is disabled, and all but
     * the data and listener check show a toast.
     */
    fun orderCall() {
        if (priceMarks.length() <= 0) {
            Toast.makeText(context, "请先选择车型", Toast.LENGTH_SHORT).show()
            return
        }
        if (carData == null || !::onCallClickListener.isInitialized)
            return

        val control = carData!!.controlResultModel
        // The cast requires this fragment to be hosted by ServicingActivity; any other host throws
        // ClassCastException.
        val sActivity = activity as ServicingActivity
        val pName = sActivity.passengerName
        val pPhone = sActivity.passengerPhone
        if (pName.isNullOrBlank() || pPhone.isNullOrBlank()) {
            Toast.makeText(context, "请先选择用车人", Toast.LENGTH_SHORT).show()
            return
        }
        val request = JSONObject()
        val user = UserCenter.getInstance(context).currentUser
        request.put("orderId", carData!!.orderId)
        request.put("priceMarks", priceMarks)
        request.put("channelId", user.channelId)
        request.put("contactPhone", user.emergencyphone)
        request.put("contactName", user.emergencyname)
        request.put("passengerName", pName)
        if(paymentType == 0)
            request.put("paymentType", "company")
        else
            request.put("paymentType", "person")
        request.put("userId", user.userId)
        request.put("useTime", sActivity.useTime)
        request.put("bookingType", sActivity.bookingType)
        request.put("passengerPhone", pPhone)
        // Rule fields are sent only for company payment by a non-individual user, so personal
        // orders omit ruleId, reason, isOverCost, approval and costNo.
        if (!user.isIndividual && paymentType == 0) {
            request.put("ruleId", sActivity.ruleId)
            if (needRC) {
                if (reason.isNullOrBlank()) {
                    Toast.makeText(context, "请先选择用车事由", Toast.LENGTH_SHORT).show()
                    return
                }
                request.put("reason", reason)
            }

            request.put("isOverCost", isOverCost)
            if (isOverCost == 1) {
                // The visible tip text is sent, which at this point is the warning written by the
                // check that failed.
                request.put("outOfRule", tv_servicing_tips.text)
            } else {
                request.put("outOfRule", "")
            }
            if (needApproval) {
                if (approvalName.isNullOrBlank()) {
                    Toast.makeText(context, "请先选择审批人", Toast.LENGTH_SHORT).show()
                    return
                }
                request.put("isNeedApproval", 1)
                request.put("nextApproval", tv_approval.text)
            } else {
                request.put("isNeedApproval", 0)
                request.put("nextApproval", "")
            }
            if (needCostCenter) {
                if (selectCostCenterID.isNullOrBlank()) {
                    Toast.makeText(context, "请先选择成本中心", Toast.LENGTH_SHORT).show()
                    return
                }
                request.put("costNo", selectCostCenterID)
            }
        }

        // The button is disabled while the request is in flight and re-enabled in both callbacks.
        btn_call.isEnabled = false
        HttpRequest.post(Urls.CreateOrderUrl).addJsonObjectParamer(request).build(context)
                .enqueue(object : JSONObjectCallback() {
                    // The response body is not read; success only forwards the posted request to
                    // the listener.
                    override fun onResponse(call: Call, jsonObject: JSONObject, response: Response) {
                        onCallClickListener.onCallClick(request)
                        btn_call.isEnabled = true
                    }

                    override fun onException(call: Call, e: HttpException?) {
                        super.onException(call, e)
                        // For result code 300, the server message is shown with a choice.
                        // Continuing switches to personal payment and calls orderCall again, so
                        // the retry skips the company-only fields. Cancelling only closes the
                        // dialog.
                        if (e != null && e.resultCode == 300) {
                            var dialog = HCDialog(requireContext())
                            dialog.setMessage(e.msg)
                            dialog.setButtonText("继续叫车", "取消")
                            dialog.setType(1)
                            dialog.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener {
                                override fun onYesClick() {
                                    paymentType = 1
                                    orderCall()
                                }

                                override fun onNoClick() {

                                }

                            })
                            dialog.show()
                        }
                        btn_call.isEnabled = true
                    }
                })
    }

    /**
     * Returns true when allowvehiclegroups is present and does not contain the id as a string. In
     * that case it writes the warning tip, and controlType 3 sets the approval requirement while 4
     * sets the reason requirement. A null allow list means every type is allowed. For example, if
     * the list holds "1" and "2", passing 3 returns true.
     */
    fun carTypeCheck(carType: Int): Boolean {
        val control = carData!!.controlResultModel
        if (control != null && control.allowvehiclegroups == null)
            return false
        if (control != null && !control.allowvehiclegroups.contains(carType.toString())) {
            tv_servicing_tips.text = String.format("超出允许使用车型，%s", controlStr)
            tv_servicing_tips.setTextColor(Color.parseColor("#FF860A"))
            layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips_error)
            when (control.controlType) {
                3 -> {
                    needApproval = true
                    btn_call.text = "提交审批"
                }
                4 -> needRC = true
            }
            return true
        }
        return false
    }

    /**
     * A blank or missing companyQuota skips the check. A fee strictly above the quota disables
     * calling whatever the controlType. For example, quota "100" with maxPrice 120 returns true;
     * maxPrice 100 passes.
     */
    fun companyPriceCheck(maxPrice: Float): Boolean {
        val control = carData!!.controlResultModel
        if (control != null && !control.companyQuota.isNullOrBlank() && maxPrice > control.companyQuota.toFloat()) {
            tv_servicing_tips.text = String.format("抱歉，存在价格超出平台每单限额（%s元）", control.companyQuota)
            tv_servicing_tips.setTextColor(Color.parseColor("#FF860A"))
            layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips_error)
            btn_call.isEnabled = false
            return true
        }
        return false
    }

    /**
     * Uses ruleQuta the same way companyPriceCheck uses companyQuota. Instead of disabling the
     * button, it applies the controlType effects, and the caller then runs setControlResult.
     */
    fun priceCheck(maxPrice: Float): Boolean {
        val control = carData!!.controlResultModel
        if (control != null && !control.ruleQuta.isNullOrBlank() && maxPrice > control.ruleQuta.toFloat()) {
            tv_servicing_tips.text = String.format("金额超出每单限额，%s", controlStr)
            tv_servicing_tips.setTextColor(Color.parseColor("#FF860A"))
            layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips_error)
            when (control.controlType) {
                3 -> {
                    needApproval = true
                    btn_call.text = "提交审批"
                }
                4 -> needRC = true
            }
            return true
        }
        return false
    }

    /**
     * All four tabs are first reset to grey and normal weight, and then only the given index is
     * highlighted. An index outside 0 to 3 leaves every tab grey.
     */
    fun setCarTypeColor(category: Int) {
        tv_type_eco.setTextColor(Color.parseColor("#7e7e7e"))
        tv_type_comfort.setTextColor(Color.parseColor("#7e7e7e"))
        tv_type_biz.setTextColor(Color.parseColor("#7e7e7e"))
        tv_type_luxury.setTextColor(Color.parseColor("#7e7e7e"))
        tv_type_eco.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_type_comfort.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_type_biz.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_type_luxury.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        when (category) {
            0 -> {
                tv_type_eco.setTextColor(Color.parseColor("#4471FF"))
                tv_type_eco.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            1 -> {
                tv_type_comfort.setTextColor(Color.parseColor("#4471FF"))
                tv_type_comfort.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            2 -> {
                tv_type_biz.setTextColor(Color.parseColor("#4471FF"))
                tv_type_biz.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            3 -> {
                tv_type_luxury.setTextColor(Color.parseColor("#4471FF"))
                tv_type_luxury.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    fun getData(reqObj: JSONObject) {
        // The caller's request object is modified in place to add the current user's id and
        // channel.
        reqObj.put("userId", UserCenter.getInstance(context).currentUser.userId)
        reqObj.put("channelId", UserCenter.getInstance(context).currentUser.channelId)
        HttpRequest.post(Urls.NowProductList).addJsonObjectParamer(reqObj).build(context)
                .enqueue(object : EntityCallback<ProductEntity.NowProductListData>() {
                    override fun onEntityResponse(call: Call?, entity: ProductEntity.NowProductListData?, response: Response?) {
                        // The reply can arrive after the fragment is detached, and the rest of
                        // this method touches its views and activity.
                        if(!isAdded) return
                        carData = entity?.data
                        if (carData != null) {
                            // The first product, if any, picks the initial page. vehicleId
                            // "1".."4" maps to pages 0..3.
                            when (carData!!.productPriceList?.firstOrNull()?.vehicleId) {
                                "1" -> {
                                    viewpager_cartype.currentItem = 0
                                }
                                "2" -> {
                                    viewpager_cartype.currentItem = 1
                                }
                                "3" -> {
                                    viewpager_cartype.currentItem = 2
                                }
                                "4" -> {
                                    viewpager_cartype.currentItem = 3
                                }
                            }
                            val control = carData!!.controlResultModel

                            if (control != null) {
                                setControl(control)
                                val sActivity = activity as ServicingActivity
                                val userCenter = UserCenter.getInstance(requireContext())
                                // Company payment becomes the default only for non-individual
                                // users whose host activity has a nonzero ruleId.
                                if(!userCenter.currentUser.isIndividual && sActivity.ruleId != 0)
                                    paymentType = 0

                                if (!control.msg.isNullOrBlank()) {
                                    tv_servicing_tips.text = control.msg
                                    tv_servicing_tips.setTextColor(Color.parseColor("#FF860A"))
                                    layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips_error)
                                    tv_servicing_tips_detail.visibility = View.VISIBLE
                                }
                                // Cross-city refusal disables calling, and the selection callback
                                // also returns early in this case, so the button stays disabled.
                                if(!control.crossCityResult){
                                    btn_call.isEnabled = false
                                    tv_servicing_tips.text = "抱歉，平台暂不支持跨城用车"
                                    tv_servicing_tips.setTextColor(Color.parseColor("#FF860A"))
                                    layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips_error)
                                    tv_servicing_tips_detail.visibility = View.VISIBLE
                                }else{
                                    setButtons()
                                }
                            }
                        }
                        // Loading is hidden whether or not data arrived, and the adapter receives
                        // carData even when it is null.
                        view_loading.visibility = View.GONE
                        pagerAdapter.setData(carData)

                    }

                    override fun onException(call: Call, e: HttpException?) {
                        super.onException(call, e)
                        // The view is null once the fragment's view is destroyed, so nothing is
                        // touched then.
                        if (view == null) return
                        view_loading.visibility = View.GONE
                    }
                })
    }

    /**
     * Brings the approval, reason and cost-center rows and the button label in line with the
     * current flags. It runs after loading and at the start of each selection pass, before the
     * checks can change the flags again.
     */
    fun setButtons() {
        val control = carData!!.controlResultModel
        if (control == null)
            return
        if (!control.msg.isNullOrBlank()) {
            tv_servicing_tips.text = control.msg
            layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips_error)
        }
        if (needApproval) {
            layout_approval.visibility = View.VISIBLE
            btn_call.text = "提交审批"
        } else {
            layout_approval.visibility = View.GONE
            btn_call.text = "立即用车"
        }
        val user = UserCenter.getInstance(context).currentUser
        if (!user.isIndividual && paymentType == 0 && user.writetype == "require" || user.writetype == "option") {
            layout_costcenter.visibility = View.VISIBLE
        } else {
            layout_costcenter.visibility = View.GONE
        }
        if (needRC) {
            layout_reason.visibility = View.VISIBLE
        } else {
            layout_reason.visibility = View.GONE
        }
        // Only the tip changes here; paymentType is left as it is.
        if (!control.supportchannelpay) {
            tv_servicing_tips.text = "企业支付未开通，仅支持个人支付"
            layout_servicing_tips.setBackgroundResource(R.drawable.bg_servicing_tips_error)
        }
        updateButtomActionVisable()
    }

    /**
     * Copies needRc and needApproval from the server, then sets controlStr for controlTypes 1 to
     * 5; any other type keeps the previous text. When control.result is true it stops there.
     * Otherwise it applies the type's effect: for example, type 3 with result false sets
     * needApproval and the label even if control.needApproval was false. Type 5 only changes the
     * text.
     */
    fun setControl(control: ProductEntity.ControlResult) {
        needRC = control.needRc
        needApproval = control.needApproval
        if(UserCenter.getInstance(context).currentUser.writetype == "require")
            needCostCenter = true
        when (control.controlType) {
            1 -> {//only person
                controlStr = "仅支持个人支付"
            }
            2 -> {//forbid
                controlStr = "禁止预定"
            }
            3 -> {//need approval
                controlStr = "需要审批"
            }
            4 -> {//need rc
                controlStr = "请填写用车事由"
            }
            5 -> {//over cost
                controlStr = "将记录超标明细"
            }
        }
        if(control.result)
            return
        when (control.controlType) {
            1 -> {//only person
                paymentType = 1
            }
            2 -> {//forbid
                btn_call.isEnabled = false
            }
            3 -> {//need approval
                needApproval = true
                btn_call.text = "提交审批"
            }
            4 -> {//need rc
                needRC = true
            }
        }
    }

    fun updateButtomActionVisable() {
        // The bottom panel shows whenever any of the three rows is not GONE; an INVISIBLE row
        // still counts as shown.
        if (layout_costcenter.visibility == View.GONE
                && layout_reason.visibility == View.GONE
                && layout_approval.visibility == View.GONE)
            layout_buttom_action.visibility = View.GONE
        else
            layout_buttom_action.visibility = View.VISIBLE
    }

    /**
     * Implemented by the host and called with the posted request JSON once the create-order call
     * succeeds.
     */
    interface OnCallClickListener {
        fun onCallClick(reqObj: JSONObject)
    }
}
