/*
 * Shows the order confirmation screen for an airport pickup or drop-off car, fills it from two
 * JSON strings in the starting Intent, and submits the order. setData parses the trip and the
 * chosen car. From the current user and the car's over-standard flags it then decides whether the
 * approver, cost center and trip reason rows show, and whether payment is by company or person.
 * Clicks gather the passenger, cost center, approver and reason through dialogs or another screen
 * and keep the picks in fields that orderCreateV2 reads. orderCreateV2 validates the form and
 * posts the request. Depending on the approval flag and a price-change flag in the reply, it then
 * opens the approval screen, a price-change confirmation or the payment dialog.
 */
package cn.vellara.biztravel.ui.airport

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.OrderCreateV2Bean
import cn.vellara.biztravel.entity.ProductEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.base.CommonWebViewActivity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.ui.common.dialog.CostCenterDialog
import cn.vellara.biztravel.ui.common.dialog.PaymentDialog
import cn.vellara.biztravel.ui.common.dialog.SingleSelectDialog
import cn.vellara.biztravel.ui.home.servicing.NeedApprovalActivity
import cn.vellara.biztravel.ui.mypassengers.MyPassengersActivity
import cn.vellara.biztravel.utils.ScreenHelper
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.TimeUtils
import cn.vellara.biztravel.utils.dialog.PriceIsChangeOrderDialog
import cn.vellara.biztravel.utils.dialog.imp.WalletCloseAvoidDialogListener
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import java.io.IOException

import okhttp3.Call
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Handles its own view clicks. As WalletCloseAvoidDialogListener it also receives the confirm from
 * the price-change dialog, registered in orderCreateV2, through dialogConfirm.
 */
class SubmitOrderActivity : BaseActivity(),View.OnClickListener,WalletCloseAvoidDialogListener {
    /**
     * Raw JSON text from the Intent extra "reqParam". setData parses it for display, and
     * orderCreateV2 parses it again as the base of the request body.
     */
    private var reqParam: String? = null
    private var price: String? = null
    private var priceMark: String? = null
    private var passengerCount: String? = null
    private var luggageCount: String? = null
    private var departcityName: String? = null
    private var vehicleName: String? = null
    private var vehicleType: String? = null
    /**
     * Holds the car item's own "needApproval" text. needApproval below is the computed "1" or "0"
     * that is sent to the server and chooses the path after submit.
     */
    private var isNeedApproval: String? = null
    private var useTime: String? = null
    private var flightNumber: String? = null
    private var paymentType: String? = null
    private var needApproval: String? = null
    /**
     * userId of the approver picked in the approver dialog. It stays null until a pick is made.
     */
    private var flowId: String? = null
    private var approvalName = ""
    private var reason = ""
    private var costDepartment: String? = null //成本中心level 1选中的id
    /**
     * Assigned only when the cost center picker is opened, from the user's costenterId. It is sent
     * as "costCenter".
     */
    private var CostCenter: String? = null// 用户的costenterId
    private var selectCostCenterID: String? = null //成本中心level 2选中的costprojectId
    /**
     * An empty or "0" value is treated here as personal use. It hides the cost center and reason
     * rows, skips their submit checks and makes a company user pay as person.
     */
    private var ruleId: String? = null
    /**
     * Compared against "needapproval", "nocompanypay" and "requirereason"; each value only matters
     * when exceed is the text "true".
     */
    private var overCtrl: String? = null
    private var exceed: String? = null
    private var exceedMsg :String?=null
    /**
     * orderId and orderPrice are set only in the price-changed branch of the order reply, so that
     * dialogConfirm can reopen payment with them.
     */
    private var orderId:String? = null
    private var orderPrice:String?= null
    private var patternType:String? = null
    /**
     * Assigned in payDialog before its listener is attached. The listener is the only other place
     * that touches it.
     */
    lateinit var  paymentDialog:PaymentDialog
    /**
     * True only when paymentType is "company". payDialog passes it to showCompanyPay.
     */
    private var payType:Boolean = false
    /**
     * Request code for the passenger picker, matched in onActivityResult.
     */
    val REDE_CONTACT = 0


    /**
     * init wires views and styles the toolbar before setData fills them from the Intent, so every
     * view setData writes to is already bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_order)

        init()
        setData()
    }

    /**
     * 初始化界面
     */
    private fun init() {
        // Heights follow the screen width: on a 1080 px wide screen this gives 1080 / 2.41 =
        // 448.1, truncated to 448, and the next line gives 1080 / 2.2 = 490.9, truncated to 490.
        ScreenHelper.with(this).getViewHeight(findViewById<FrameLayout>(R.id.rl_bg),(ScreenHelper.with(this).width/2.41).toInt())
        ScreenHelper.with(this).getViewHeight(findViewById<LinearLayout>(R.id.rel_top),(ScreenHelper.with(this).width / 2.2).toInt())


        // Every clickable view below shares this activity as listener, and onClick tells them
        // apart by view id.
        findViewById<ImageButton>(R.id.btn_close)?.setOnClickListener(this)
        findViewById<TextView>(R.id.cost_center)?.setOnClickListener(this)// 成本中心
        findViewById<TextView>(R.id.cars_person)?.setOnClickListener(this)// 用车人
        findViewById<TextView>(R.id.use_car_for)?.setOnClickListener(this)// 用车事由
        findViewById<TextView>(R.id.select_approval_person)?.setOnClickListener(this) //选择审批人

        findViewById<TextView>(R.id.useCars_know)?.setOnClickListener(this)//用车须知

        findViewById<TextView>(R.id.goPay)?.setOnClickListener(this)// 去支付
        findViewById<ImageView>(R.id.iv_delete)?.setOnClickListener(this)//清除联系人

        // Toolbar gets a white back icon, white title and a blue background color resource.
        findViewById<ImageButton>(R.id.btn_close)?.setImageResource(R.mipmap.back_white)//设置图标 back_white
        findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.submit_order)
        findViewById<TextView>(R.id.toolbar_title)?.setTextColor(ContextCompat.getColor(this,R.color.white))
        findViewById<RelativeLayout>(R.id.rl_toolbar).setBackgroundColor(ContextCompat.getColor(this,R.color.color_4471FF))

        //每次更新用户信息
        UserCenter.getInstance(this).updateUserInfo(null)
    }

    /**
     * 接收上个界面的信息
     */
    private fun setData(){
        // Without this extra, the addresses, city and time stay unset and ruleId stays null, which
        // later counts as personal use.
        reqParam = intent.getStringExtra("reqParam")// 获取上个界面回传的数据
        if (reqParam != null) {
            // optString returns an empty string for a missing key, so these fields become ""
            // rather than null when reqParam exists.
            val reqJson = JSONObject(reqParam)
            findViewById<TextView>(R.id.start_address).text = reqJson.optString("duseLocationAddress")//出发地址
            findViewById<TextView>(R.id.end_address).text = reqJson.optString("auseLocationAddress")//目的地址
            ruleId = reqJson.optString("ruleId")// ruleId 0 就是个人

            patternType = reqJson.optString("patternType")
            departcityName = reqJson.optString("cityName")//出发城市
            useTime = reqJson.optString("useTime")//用车时间
        }
        // All of the rest of setData, including approval, payment type and row visibility, runs
        // only when this extra is present. Otherwise needApproval and paymentType stay null.
        val carTypeItem = intent.getStringExtra("carTypeItem")// 获取上个界面回传的数据
        if (carTypeItem != null) {
            val item = JSONObject(carTypeItem)
            passengerCount= item.optString("passengerCount")
            luggageCount= item.optString("luggageCount")
            price = item.optString("price")
            priceMark = item.optString("priceMark")
            // With no timeStr the time line is useTime followed by the after-arrival text, and
            // flightNumber stays null.
            if(item.optString("timeStr").isNullOrEmpty()){
                findViewById<TextView>(R.id.use_time).text = useTime +getString(R.string.after_arrive)//到达后
            }else{
                val timeStr = item.optString("timeStr")
                // Keeps the text before the first space. For example "X100 10:30" gives the flight
                // number "X100".
                val subStr = timeStr.substring(0, timeStr.indexOf(" "))//第一个空格前的部分
                flightNumber = subStr.trim()
                // The "time" value is parsed with toLong and formatted by TimeUtils, then wrapped
                // in the flight-number strings around flightNumber.
                val startTime = item.optString("time")
                findViewById<TextView>(R.id.use_time).text = TimeUtils.formatShortDated(this,startTime.toLong())+getString(R.string.flightNumber)+flightNumber+getString(R.string.flightNumber_)// 用车时间
            }
            overCtrl = item.optString("overCtrl") //超标类型
            exceed = item.optString("exceed") //是否超标 true已经超标 false 在标准以内
            exceedMsg = item.optString("exceedMsg") // 超标提示语
            vehicleName = item.optString("vehicleName")
            vehicleType = item.optString("vehicleType")
            // Price is shown with the currency symbol string; person and luggage counts are
            // prefixed with "x".
            findViewById<TextView>(R.id.payment).text = getString(R.string.money_icon) + price
            findViewById<TextView>(R.id.person_num).text ="x"+ passengerCount

            findViewById<TextView>(R.id.luggage_num).text ="x"+ luggageCount

            if(!patternType.isNullOrEmpty()){
                // "2" uses the drop-off string. "1", any other value and an empty patternType all
                // use the pickup string, giving labels like city-pickup-vehicle.
                when(patternType){// 1 接机, 2 送机
                    "2" -> findViewById<TextView>(R.id.cars_models).text = departcityName + "-" + getString(R.string.songji) + "-" + vehicleName
                    "1" -> findViewById<TextView>(R.id.cars_models).text = departcityName + "-" + getString(R.string.jieji)+ "-" + vehicleName
                    else -> findViewById<TextView>(R.id.cars_models).text = departcityName + "-" + getString(R.string.jieji)+ "-" + vehicleName

                }
            }else{
                findViewById<TextView>(R.id.cars_models).text = departcityName + "-" + getString(R.string.jieji)+ "-" + vehicleName
            }

            isNeedApproval = item.optString("needApproval")  //true表示需审批
            val userInfo = UserCenter.getInstance(this).currentUser
            // Example: ruleId "12", a company user and needApproval "true" make this true. With
            // ruleId "0" it is false whatever the car says.
            val ruleNeedsApproval = !ruleId.isNullOrEmpty() && ruleId != "0" && !userInfo.isIndividual && isNeedApproval == "true"
            // Over standard only counts for approval when overCtrl is exactly "needapproval".
            val isExceed = !exceed.isNullOrEmpty() && exceed == "true" && overCtrl == "needapproval"
            // Either reason turns on approval. For example, ruleId "0" with exceed "true" and
            // overCtrl "needapproval" still sets needApproval to "1" and shows the approver row.
            if (ruleNeedsApproval || isExceed) {
                needApproval = "1"
                isNeedApprovalUIChange(View.VISIBLE)//UI展示 审核人
                findViewById<TextView>(R.id.goPay).text = getString(R.string.go_approval)
            } else {
                needApproval = "0"
                isNeedApprovalUIChange(View.GONE)//UI不展示 审核人
                findViewById<TextView>(R.id.goPay).text = getString(R.string.go_pay)
            }
            // Example: a company user with ruleId "12" and exceed "false" pays as company. The
            // same user with exceed "true" and overCtrl "nocompanypay" pays as person.
            if (!userInfo.isIndividual) {// 如果不是个人
                if(ruleId.isNullOrEmpty() || ruleId == "0"){ // 个人支付
                    paymentType = "person"
                    payType = false
                }else if (!exceed.isNullOrEmpty() && exceed == "true" && overCtrl == "nocompanypay") {
                    paymentType = "person"  //个人
                    payType = false
                }else{
                    paymentType = "company"// 公司
                    payType = true
                }
            }else{
                paymentType = "person"  //个人
                payType = false
            }
            // writetype "option" lets the cost center stay empty. With "require", orderCreateV2
            // refuses to submit while the cost center text is empty.
            var writetype = userInfo.writetype    //成本中心 userInfo.writetype
            /**
             * ruleId 0 个人用车
             */
            val showCostCenter = !ruleId.isNullOrEmpty() && ruleId !="0" && !userInfo.isIndividual && (writetype == "option"|| writetype=="require")
            // The row shows only for a non-personal ruleId, a company user and a writetype of
            // option or require.
            if (showCostCenter){ // 不是个人用车且writetype = option || require
                findViewById<LinearLayout>(R.id.ll_cost_center).visibility = View.VISIBLE
                findViewById<View>(R.id.line_cost_cente).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_cost_center).visibility = View.GONE
                findViewById<View>(R.id.line_cost_cente).visibility = View.GONE
            }
            /**
             * ruleId 0 个人用车
             */
            val showReason = !ruleId.isNullOrEmpty() && ruleId !="0" && !userInfo.isIndividual && (userInfo.requirereason  //是否需要填写申请原因
                    || (!exceed.isNullOrEmpty() && exceed == "true" && overCtrl == "requirereason"))//或者超标且需要填写原因

            // The reason row shows for company use when the account requires a reason, or when the
            // car is over standard with overCtrl "requirereason".
            if(showReason){ // 不是个人用车且需要填写申请原因
                findViewById<LinearLayout>(R.id.ll_use_car_for)?.visibility = View.VISIBLE

                findViewById<View>(R.id.view_line_use).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_use_car_for)?.visibility = View.GONE
                findViewById<View>(R.id.view_line_use).visibility = View.GONE
            }

        }
    }

    /**
     * A null view gives a null id and matches no branch.
     */
    override fun onClick(v: View?) {

        when(v?.id) {
            R.id.btn_close -> finish()//关闭当前界面

            R.id.goPay -> { // 去支付
                orderCreateV2()
            }

            R.id.cars_person -> { // 用车人
                // The picker is told it was opened from this screen, and its result comes back
                // through onActivityResult under REDE_CONTACT.
                val intent = Intent(this, MyPassengersActivity::class.java)
                intent.putExtra("type", "submitOrder")
                startActivityForResult(intent, REDE_CONTACT)
            }

            R.id.cost_center -> { // 选择成本中心
                val userInfo = UserCenter.getInstance(this).currentUser
                CostCenter = userInfo.costenterId
                // A fresh holder with a blank department Project and an empty project list is
                // built on every click, so earlier picker contents are not carried over.
                val costCenterList: ProductEntity.CostCenter = ProductEntity().CostCenter()
                costCenterList.deptement = ProductEntity().Project()

                costCenterList.projectList = ArrayList()
                val writeobj = userInfo.writeobj
                // writeobj chooses what the dialog offers: the department, the projects, or both.
                // Any other value leaves the holder with only blank entries.
                when(writeobj){
                    "department" ->{ // 部门
                        // Department data is copied only when departmentId is non-null; otherwise
                        // the blank Project stays.
                        if(userInfo.departmentId !=null){
                            costCenterList.deptement.name = userInfo.departmeName
                            costCenterList.deptement.quota = userInfo.departQuota
                            costCenterList.deptement.quotatype = userInfo.departQuotatype
                            costCenterList.deptement.id = userInfo.departmentId

                        }
                    }
                    "project" ->{ // 项目
                        //有项目
                        val projectList = userInfo.projectList
                        // Each projectList entry becomes one Project with its projectId, name,
                        // quota and quotatype.
                        if (projectList != null && projectList.length() > 0) {
                            for (i in 0 until projectList.length()) {
                                // getJSONObject throws JSONException for an entry that is not an
                                // object. That entry is logged and skipped while the loop goes on.
                                try {
                                    val project = ProductEntity().Project()
                                    project.id = projectList.getJSONObject(i)
                                        .optString("projectId")
                                    project.name = projectList.getJSONObject(i).optString("name")
                                    project.quota = projectList.getJSONObject(i).optString("quota")
                                    project.quotatype = projectList.getJSONObject(i).optString("quotatype")
                                    costCenterList.projectList.add(project)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    "all" ->{// 部门 && 项目
                        // Same department copy as the "department" branch, followed by the same
                        // project loop.
                        if(userInfo.departmentId != null){
                            costCenterList.deptement.name = userInfo.departmeName
                            costCenterList.deptement.quota = userInfo.departQuota
                            costCenterList.deptement.quotatype = userInfo.departQuotatype
                            costCenterList.deptement.id = userInfo.departmentId
                        }
                        //有项目
                        val projectList = userInfo.projectList
                        if (projectList != null && projectList.length() > 0) {
                            for (i in 0 until projectList.length()) {
                                try {
                                    val project = ProductEntity().Project()
                                    project.name = projectList.getJSONObject(i).optString("name")
                                    project.quota = projectList.getJSONObject(i).optString("quota")
                                    project.quotatype = projectList.getJSONObject(i).optString("quotatype")
                                    project.id = projectList.getJSONObject(i).optString("projectId")
                                    costCenterList.projectList.add(project)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
                val costCenterDialog = CostCenterDialog(this)
                costCenterDialog.setData(costCenterList)
                costCenterDialog.setOnSubmitOrderSelectListener(object : CostCenterDialog.OnSubmitOrderSelectListener {

                    //成本中心level 1 选中id costDepartmentId
                    // 成本中心level 2 选中id costprojectId
                    override fun onSelected(costDepartmentId: String?, costprojectId: String?, name: String) {
                        // Null ids are stored as empty strings, so after any pick the request
                        // carries "" rather than null. Before the first pick both fields stay
                        // null.
                        if(costprojectId != null){
                            selectCostCenterID  = costprojectId //成本中心选中ID
                        }else{
                            selectCostCenterID = ""
                        }
                        if(costDepartmentId != null){
                            costDepartment = costDepartmentId //成本中心选中ID
                        }else{
                            costDepartment = ""
                        }

                        // This text is also what orderCreateV2 tests when writetype is "require".
                        findViewById<TextView>(R.id.cost_center).text = name
                    }
                })
                costCenterDialog.show()
            }


            R.id.select_approval_person -> { // 选择审批人
                val approvalPersonList = ArrayList<String>() //审核人
                val approvalPersonIDList = ArrayList<String>()
                val userInfo = UserCenter.getInstance(this).currentUser

                // Names and userIds go into two parallel lists, so the dialog position indexes
                // both.
                val flowUsersArray = userInfo.flowUsers// 审核人

                for (i in 0 until flowUsersArray.length()) {
                    try {

                        approvalPersonList.add(flowUsersArray.getJSONObject(i).optString("name"))//审批人名字
                        approvalPersonIDList.add(flowUsersArray.getJSONObject(i).optString("userId"))//审批人Id
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val singleSelectDialog = SingleSelectDialog(this, approvalPersonList)
                singleSelectDialog.setOnSelectListener(object : SingleSelectDialog.OnSelectListener {
                    override fun onSelected(position: Int) {
                        // Position from the dialog picks the matching userId and name from the
                        // parallel lists.
                        flowId = approvalPersonIDList[position] //审核人的Id
                        approvalName = approvalPersonList[position]
                        // orderCreateV2 tests this text when needApproval is "1".
                        findViewById<TextView>(R.id.select_approval_person).text = approvalName
                    }
                })
                singleSelectDialog.show()
            }

            R.id.useCars_know -> { // 用车须知
                val intent = Intent(this, CommonWebViewActivity::class.java)
                // Opens the car-use notes page from Urls.useCarKnow in the shared web view screen.
                intent.putExtra(CommonWebViewActivity.PARAM_URL, Urls.useCarKnow)
                intent.putExtra(CommonWebViewActivity.PARAM_TITLE, getString(R.string.useCars_know))
                startActivity(intent)
            }

            R.id.use_car_for -> { // 用车事由
                // The reason list is fetched from the server again on every click.
                useReason()
            }

            R.id.iv_delete -> {// 清除联系人
                // Hides the passenger row and empties name and phone, so submit fails the contact
                // check until a passenger is chosen again.
                useCars(View.GONE, "", "")
            }
        }
    }

    /**
     * Lists the server's reasons. The pick is kept in reason and shown in the reason row, and the
     * request later reads that row's text, not the field.
     */
    private fun useCarReason(carData: ProductEntity.ControlResult) {
        val singleSelectDialog = SingleSelectDialog(this, carData.rc )

        singleSelectDialog.setOnSelectListener(object : SingleSelectDialog.OnSelectListener {
            override fun onSelected(position: Int) {
                reason = carData.rc[position]//用车事由
                findViewById<TextView>(R.id.use_car_for).text = reason
            }
        })
        singleSelectDialog.show()
    }

    /**
     * 用车事由
     */
    private fun useReason(){
        // Posts to Urls.useReason with no parameters and reads the "data" array of the reply.
        HttpRequest.post(Urls.useReason)
                .build(this)
                .enqueue(object : JSONObjectCallback() {
                    override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                        // optJSONArray gives null when "data" is missing or not an array.
                        val jsonArray = jsonObject?.optJSONArray("data")
                        val controlResult = ProductEntity().ControlResult()
                        controlResult.rc = ArrayList()
                        // With no reply or no data array no dialog opens; each element is added as
                        // its string form.
                        if (jsonObject != null && jsonArray != null) {
                            for (i in 0 until jsonArray.length() ){
                                controlResult.rc.add(jsonArray.get(i).toString())
                            }
                            useCarReason(controlResult)
                        }
                    }
                })

    }

    /**
     * 正式下单
     */
    private fun orderCreateV2() {
        // Name and phone are read from the passenger row filled by useCars.
        val nameString = findViewById<TextView>(R.id.tv_name).text.toString()//姓名
        val phoneString = findViewById<TextView>(R.id.tv_phone).text.toString()//电话号码

        // Any empty field or a phone failing StringUtils.checkPhoneFormat shows one combined tip
        // and stops before any request.
        if (nameString.isEmpty() || phoneString.isEmpty() || !StringUtils.checkPhoneFormat(findViewById<TextView>(R.id.tv_phone).text.toString())) {
            Toast.makeText(this, getString(R.string.use_cars_tip), Toast.LENGTH_SHORT).show()
            return
        }

        /**
         * 判断是否需要选择成本中心
         */
        val checkCostCenter = !ruleId.isNullOrEmpty() && ruleId != "0" // ruleId不为空且不为个人用车
        // Cost center is demanded only for a non-personal ruleId, a company user and writetype
        // "require".
        if (checkCostCenter) { // 不为个人用车   //成本中心
            val userInfo = UserCenter.getInstance(this).currentUser
            if (!userInfo.isIndividual){
                val writetype = userInfo.writetype
                val costCenter = findViewById<TextView>(R.id.cost_center).text.toString() //成本中心
                if (writetype == "require"){// 成本中心必填
                    if (costCenter.isEmpty()){
                        Toast.makeText(this, getString(R.string.please_cost_center), Toast.LENGTH_SHORT).show()
                        return
                    }
                }
            }
        }


        /**
         * 判断是否需要选择用车事由
         */
        val checkReason = !ruleId.isNullOrEmpty() && ruleId != "0"
        // For a non-personal ruleId, a reason is required when the account asks for one or the car
        // is over standard with overCtrl "requirereason".
        if (checkReason) {  //不为个人用车
           // 并且 需要填写用车事由  或者 超标
            val userInfo = UserCenter.getInstance(this).currentUser
                if(userInfo.requirereason  //是否需要填写申请原因
                    || (!exceed.isNullOrEmpty() && exceed == "true" && overCtrl == "requirereason"))//或者超标且需要填写原因
                {
                val userReason = findViewById<TextView>(R.id.use_car_for).text.toString() //用车事由
                if (userReason.isEmpty()){
                    Toast.makeText(this, getString(R.string.please_use_reason), Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }

        /**
         * 判断是否需要选择 审核人
         */
        if (!needApproval.isNullOrEmpty() && needApproval == "1") {// 如果需要审核
            // Checked only when needApproval is "1"; an empty approver text stops submission.
            val approval_person = findViewById<TextView>(R.id.select_approval_person).text.toString()
             if (approval_person.isEmpty()) {// 没选择审核人
                 Toast.makeText(this, getString(R.string.select_approval_person), Toast.LENGTH_SHORT).show()
                 return
             }
        }

        // The loading dialog is dismissed in each of the three callbacks. The request body starts
        // from reqParam's fields and adds the passenger, car, price, cost center, reason, payment
        // type and approver values.
        val dialog = HCLoadingDialog(this)
        dialog.show()
        // 创建订单接口
        val builder = HttpRequest.post(Urls.orderCreateV2)
                .addJsonObjectParamer(JSONObject(reqParam))
                .addJsonParamer("name", findViewById<TextView>(R.id.tv_name).text.toString().trim())// 姓名
                .addJsonParamer("mobile", findViewById<TextView>(R.id.tv_phone).text.toString().trim())// 手机号
                .addJsonParamer("price", price)//价格
                .addJsonParamer("priceMark", priceMark)//价格标识
                .addJsonParamer("vehicleType", vehicleType)//车型类型
                .addJsonParamer("vehicleName", vehicleName)// 车型名称
                .addJsonParamer("passengerCount", passengerCount)// 乘客数
                .addJsonParamer("luggageCount", luggageCount)// 行李件数
                .addJsonParamer("flightNumber", flightNumber)// 班次
                .addJsonParamer("remark", findViewById<EditText>(R.id.note_info).text.toString().trim())//行程备注
                .addJsonParamer("overCostReason", exceedMsg)//超标原因，取exceedMsg
                .addJsonParamer("isNeedApproval", needApproval)//是否对该行程单进行审批
                .addJsonParamer("costCenter",CostCenter)//成本中心
                .addJsonParamer("costDepartment",costDepartment)//所属部门
                .addJsonParamer("costproject",selectCostCenterID)// 二级成本
                .addJsonParamer("bookReason", findViewById<TextView>(R.id.use_car_for).text.toString().trim())//用车事由
                .addJsonParamer("paymentType",paymentType)//支付类型（company / person）
                .addJsonParamer("flowId",flowId) //审核人id

        // The reply is parsed into OrderCreateBean, whose code, msg and data drive the next step.
        builder.build(this).enqueue(object : EntityCallback<OrderCreateV2Bean.OrderCreateBean>() {
            override fun onEntityResponse(call: Call?, entity: OrderCreateV2Bean.OrderCreateBean?, response: Response?) {
                dialog.dismiss()
                val dataEntity = entity?.data
                // Only code 200 continues; any other code shows the server's msg.
                if (entity!!.code == 200) {
                    if (dataEntity != null) {
                        // "1" opens the approval screen and closes both this screen and the
                        // airport transport screen, if its instance exists. Values other than "1"
                        // and "0" do nothing further.
                        when (needApproval) {
                            "1" -> {
                                val intent = Intent(this@SubmitOrderActivity, NeedApprovalActivity::class.java)
                                startActivity(intent)
                                AirportTransportationActivity.instance?.finish()
                                finish()
                            }
                            "0" -> {
                                // "1" keeps orderId and price in fields and shows the new price,
                                // and its confirm calls dialogConfirm. "0" goes straight to
                                // payment. Null or any other value ends here.
                                if (dataEntity.isPriceChanged != null) {
                                    when (dataEntity.isPriceChanged) {
                                        "1" -> {
                                            orderId = dataEntity.orderId!!
                                            orderPrice = dataEntity.price!!
                                            // The listener is registered before setDialog shows
                                            // the message, so the confirm reaches this activity.
                                            PriceIsChangeOrderDialog.with().setPriceIsChangeOrderDialogListener(this@SubmitOrderActivity)
                                            PriceIsChangeOrderDialog.with().setDialog(this@SubmitOrderActivity, getString(R.string.isPriceChanged_tip) + dataEntity.price + getString(R.string.isPriceChanged_tip_end))
                                        }
                                        "0" -> payDialog(dataEntity.price!!, dataEntity.orderId!!)
                                    }
                                }
                            }
                        }
                    }
                } else Toast.makeText(this@SubmitOrderActivity, entity.msg, Toast.LENGTH_SHORT).show()
            }

            // Network failures and HTTP exceptions only close the loading dialog after the base
            // handling.
            override fun onFailure(call: Call, e: IOException) {
                super.onFailure(call, e)
                dialog.dismiss()
            }

            override fun onException(call: Call?, exception: HttpException?) {
                super.onException(call, exception)
                dialog.dismiss()
            }
        })
    }

    /**
     * money is parsed with toFloat; for example "12.50" becomes 12.5 for setPrice.
     */
    private fun payDialog(money:String,orderId:String) {
        paymentDialog = PaymentDialog(this)
        paymentDialog.setPrice(money.toFloat())
        paymentDialog.orderId = orderId
        // Company payment is offered only when payType is true, meaning paymentType is "company".
        paymentDialog.showCompanyPay(payType)
        paymentDialog.setOnPayListener(object : PaymentDialog.OnPaymentListener {
            override fun onPayment(success: Boolean, msg: String) {
                // Success closes the payment dialog, this screen and the airport transport screen.
                // Failure leaves the payment dialog showing and opens an HCDialog with the
                // message.
                if (success) {
                    paymentDialog.dismiss()
                    Toast.makeText(this@SubmitOrderActivity, "支付成功", Toast.LENGTH_SHORT).show()
                    AirportTransportationActivity.instance?.finish()
                    finish()
                } else {
                    val hcDialog = HCDialog(this@SubmitOrderActivity)
                    hcDialog.setType(2)
                    hcDialog.setTitle("支付失败")
                    hcDialog.setMessage(msg)
                    hcDialog.show()
                }
            }
        })
        paymentDialog.show()
    }

    /**
     * resultCode is not checked. Any return under REDE_CONTACT makes the row visible, and missing
     * extras leave name and phone empty, which the submit check then rejects.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (REDE_CONTACT == requestCode) {
            try {
                useCars(View.VISIBLE,data?.getStringExtra("passagername"),data?.getStringExtra("passagerphone"));
            } catch (e: Throwable) {
                Toast.makeText(this@SubmitOrderActivity, "未知错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * isGone is a View visibility constant, applied to the passenger row together with the new
     * name and phone.
     */
    private fun useCars(isGone :Int, name: String?, phone: String?) {
        findViewById<RelativeLayout>(R.id.rl_phone).visibility = isGone
        findViewById<TextView>(R.id.tv_name).text = name
        findViewById<TextView>(R.id.tv_phone).text = phone

    }

    /**
     * 价格变动提示dialog确认
     */
    override fun dialogConfirm() { //  重新去支付
        // Uses the orderPrice and orderId stored by the price-changed branch in orderCreateV2,
        // which registers this activity as the dialog listener.
        payDialog(orderPrice!!,orderId!!)
    }

    /**
     * 是否需要审批 根据规则进行UI变化
     */
    private fun isNeedApprovalUIChange(visibility:Int){
        // The View visibility constant is applied to both the approver row and its divider.
        findViewById<LinearLayout>(R.id.ll_approval).visibility = visibility
        findViewById<View>(R.id.viewLine).visibility = visibility
    }
}
