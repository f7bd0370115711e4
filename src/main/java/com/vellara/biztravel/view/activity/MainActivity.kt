/*
 * Runs the home screen: a map, a bottom scroll panel and a side drawer menu that opens user pages,
 * orders, approvals, settings or a customer-service dialog. onCreate creates the map and asks for
 * location permission. Map setup and reverse-geocode handling start only when permissionSuccess
 * arrives for that request, and each geocode result gains a city id before it reaches the bottom
 * panel. Phone calls run as a chain: drawer row 7 shows the dialog, choosing a line records its
 * type, confirming requests call permission, and permissionSuccess dials the matching number. The
 * map view's lifecycle calls are forwarded from the activity's own lifecycle.
 */
package com.vellara.biztravel.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.example.gaomap.map.MapInitUtils
import com.example.gaomap.map.MapLocationUtils
import com.example.gaomap.map.MapMarkersUtils
import com.example.gaomap.map.UpdateAutoLocation
import com.example.gaomap.selectcity.ReadLocalCityDataUtils
import com.vellara.biztravel.R
import com.vellara.biztravel.bean.MainDrawerBean
import com.vellara.biztravel.popwindow.PopWindowSceneSelectUtils
import com.vellara.biztravel.presenter.MainDrawerPresenter
import com.vellara.biztravel.utils.ActivityHelper
import com.vellara.biztravel.view.adapter.MainDrawerAdapter
import com.vellara.biztravel.view.dialog.ContantCustomerDialog
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.config.Contans
import com.vellara.library.dialog.CellPhoneDialog
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.ScreenHelper
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<BasePresenter<*>>(),
    View.OnClickListener,
    MainDrawerAdapter.onItemClickListener,
    UpdateAutoLocation.OnGeocodeSearchListener,
    ContantCustomerDialog.OnCustomerServicePhoneClick {

    override fun getLayoutId(): Int =R.layout.activity_main

    override fun initData() {
        // Set first so that code reading MainActivity.instance reaches this activity; onDestroy
        // clears it.
        instance = this

        bundle = Bundle()

        // On every start, both the one-off rule and the saved scene rule are reset to code "0"
        // with the same label.
        PopWindowSceneSelectUtils.with(getActivity()).saveOnceRuleData("0", "自费用车")
        PopWindowSceneSelectUtils.with(getActivity()).saveRuleData("0", "自费用车")
        initBottom()

        // Loaded before the drawer is built and before any login check in onItemClick can run.
        UserInstance.initUserInfo(getActivity())

        initDrawerRecyclerView()

        tvMainClickDrawer.setOnClickListener {
            mainDrawerLayout.openDrawer(Gravity.LEFT)
        }
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null)
        StatusBarUtil.setDarkMode(getActivity())
        // Overwrites the whole systemUiVisibility value after the StatusBarUtil calls. Content
        // then lays out under the status bar, and the status bar icons are drawn dark.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        LogUtils.d("userId" + UserInstance.id)
    }

    override fun getActivity(): BaseActivity<*> = this


    // Request code for location permission; permissionSuccess matches it to start the map.
    private val MAP_PERMISSION_CODE = 10

    // Obtained in onCreate; each use checks it for null first.
    private var mapInit: MapInitUtils? = null

    // Taken from mapView in onCreate. onResume force-unwraps it, so it must be set before the
    // activity resumes.
    private var aMap: AMap? = null

    private var bundle: Bundle? = null

    companion object {
        /**
         * Holds the most recently initialised MainActivity. onDestroy clears it only if it still
         * points to the activity being destroyed. For example, after logout starts a new
         * MainActivity, the old one's destruction leaves the new reference in place.
         */
        var instance: MainActivity? = null
    }

    private lateinit var adapter: MainDrawerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mapView.onCreate must receive the saved state before mapView.map is read below.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState)
        }
        mapInit = MapInitUtils.getInstance(getActivity())
        // aMap starts null, so this runs on first creation and hands this view's map to the shared
        // mapInit helper.
        if (aMap == null) {
            aMap = mapView.map
            if (mapInit != null) {
                mapInit!!.setAMap(aMap!!)
            }
        }
        // No map work happens here. permissionSuccess with MAP_PERMISSION_CODE starts the map and
        // registers the geocode listener.
        requestPermission(Contans.locationPermission, MAP_PERMISSION_CODE)

    }

    private fun initDrawerRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(getActivity())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Drawer rows come from MainDrawerPresenter. Taps come back to onItemClick, whose
        // positions 0–8 follow the order of the rows supplied here.
        adapter = MainDrawerAdapter(getActivity(), MainDrawerPresenter().initMainDrawlayoutRecyclerViewData(getActivity()))
        adapter.setOnitemClickListener(this@MainActivity)
        mainDrawerRecyclerView.layoutManager = linearLayoutManager
        mainDrawerRecyclerView.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map view must be told about state saving so it can restore itself in onCreate.
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Re-binds this activity's map before clickLocation is called on every resume; aMap must
        // be non-null at this point.
        if (mapInit != null) {
            mapInit!!.setAMap(aMap!!)
        }
        if (mapInit != null) {
            mapInit!!.clickLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mapView != null) {
            mapView.onDestroy()
        }
        // The shared marker and location helpers are shut down together with the activity.
        MapMarkersUtils.getInstance(getActivity()).markerCancel()
        MapLocationUtils.getInstance(getActivity()).stopLocation()
        if (instance === this) {
            instance = null
        }
    }
/*-----------------------------------------叫车区域-------------------------------------------------*/

    /**抽屉条目点击事件*/
    override fun onItemClick(view: View, position: Int, data: MainDrawerBean) {
        // Positions are drawer row indices. Rows 0, 1, 3, 4, 5 and 6 open their page only when the
        // user is logged in, and otherwise open LoginActivity. Rows 2 and 8 open without a login
        // check. Row 7 shows the customer-service dialog.
        when(position) {
            0->{
                // The user centre is opened for a result with NEED_UPDATE_HOME_USER, so
                // onActivityResult can refresh the drawer afterwards.
                if(UserInstance.isLogin()){
                    //个人中心
                    ARouter.getInstance()
                        .build("/userCenter/userCenter")
                        .navigation(getActivity(), Contans.NEED_UPDATE_HOME_USER)
                }else{
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            1 -> {
                if(UserInstance.isLogin()){
                    // 查看订单
                    ARouter.getInstance()
                        .build("/order/AllOrder")
                        .navigation()
                }else{
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            2->{
                ActivityHelper.withNormalStart(getActivity())
                    .startActivity(ApprovalManagementActivity::class.java, true)
            }
            3 -> {
                if(UserInstance.isLogin()){
                    // 差评
                    ARouter.getInstance()
                        .build("/userCenter/poorMark")
                        .navigation()
                }else{
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            4-> {
                if(UserInstance.isLogin()){
                    //常用乘客
                    ARouter.getInstance()
                        .build("/userCenter/myPassenger")
                        .navigation()
                }else{
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            5-> {
                if(UserInstance.isLogin()){
                    //我的钱包
                    ARouter.getInstance()
                        .build("/userCenter/myWallet")
                        .navigation()
                }else{
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            6-> {
                if(UserInstance.isLogin()){
                    //紧急联系人
                    ARouter.getInstance()
                        .build("/userCenter/emergencyContacts")
                        .navigation()
                }else{
                    val intent = Intent(this, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
            7-> {
                //客服热线
                if (customerServiceDialog == null) {
                    // Built once and then reused. This activity is the dialog's phone-click
                    // listener, so a line choice leads to onServicePhoneClick.
                    customerServiceDialog = ContantCustomerDialog(getActivity())
                    customerServiceDialog!!.setOnCustomerServicePhoneClick(this)
                }
                customerServiceDialog!!.showDialog()

            }
            8-> {
                // Settings is opened for a result with USER_LOGIN_OUT, which onActivityResult
                // handles by rebuilding the home screen.
                ARouter.getInstance()
                    .build("/userCenter/Setting")
                    .navigation(getActivity(), Contans.USER_LOGIN_OUT)
            }
        }
        //点击客服热线时不关闭抽屉
        if (position != 7) {
            mainDrawerLayout.closeDrawer(GravityCompat.START)
        }
    }
    /**页面返回结果回调*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked. Any return from either page triggers its action,
        // whatever resultCode and data are.
        if (requestCode == Contans.NEED_UPDATE_HOME_USER) {
            //用户信息更新
            adapter.notifyDataSetChanged()
        } else if (requestCode == Contans.USER_LOGIN_OUT) {
            //用户退出
            ActivityHelper.with(this).startActivity(MainActivity::class.java)
            // A new MainActivity starts and this one finishes. The identity check in onDestroy
            // keeps the new activity's instance reference.
            finish()
        }
    }
    /*---------------------------------------地图区域---------------------------------------------*/
    /**报警、定位点击事件*/
    override fun onClick(v: View?) {
        // If v is null, no branch matches and nothing happens.
        when(v?.id){
            cn.vellara.biztravel.R.id.iv_110->{
                //一键报警
                ARouter.getInstance()
                    .build("/CALL/POLICE")
                    .navigation()
            }
            cn.vellara.biztravel.R.id.iv_dingwei->{
                //点击定位图标 切换到poi
                MapInitUtils.getInstance(getActivity()).isUsePoiAddress = false
                MapInitUtils.getInstance(getActivity()).clickLocation()
            }
        }
    }

    /**
     * 反向地理编码查询
     */
    override fun regeocodeSearched(geocodeData: MutableMap<String, Any>) {
        // geocodeData has a non-null type, so this check always passes.
        if(geocodeData != null){
            // The city id is looked up by cityName. A missing cityName becomes the text "null",
            // and cityId is only stored when the lookup finds one.
            val cityId = ReadLocalCityDataUtils.getInstance(getActivity()).allLoadNewCityIDJsonData(geocodeData["cityName"].toString())
            if (cityId != null) {
                geocodeData.put("cityId", cityId)
            }
            bottomScrollView.getLocationAddress(geocodeData)
        }
    }


    /*主页加载bottomScrollView*/
    private fun initBottom() {
        tv_tip.isMedium(true)
        val rl_top_params = rl_top.layoutParams as ConstraintLayout.LayoutParams
        // The top margin is the screen height divided by 16.57. For example, a 1920-pixel screen
        // gives about 115.87, which is truncated to 115.
        rl_top_params.topMargin = (ScreenHelper.with(getActivity()).height / 16.57).toInt()
        rl_top.layoutParams = rl_top_params

        /**
         * 按屏幕高度比例设置底部列表高度
         */
        val bottomOnlyHeight = bottomScrollView.scrollView?.height
        // Passes bottomScrollView and the screen height divided by 2.2 to getViewHeight. For
        // example, 1920 gives about 872.7, which is truncated to 872.
        ScreenHelper.with(getActivity()).getViewHeight(bottomScrollView, (ScreenHelper.with(getActivity()).height / 2.2).toInt())
        bottomScrollView.initBottomScrollView(constraintLayout, layout_above_bottom, tv_tip, bg_home_full, "sss")

        iv_110.setOnClickListener(this)//报警
        iv_dingwei.setOnClickListener(this)//定位
        once_look.setOnClickListener(this)
    }


    /**权限申请完成后的回调*/
    override fun permissionSuccess(requestCode: Int) {
        // CALL_PHONE_TYPE was set by onServicePhoneClick, so the dialled number is the one the
        // user picked: 0 means helpline, and any other value means helpline_init.
        if (requestCode == CALL_PHONE) {
            var CallPhoneNumber = ""
            CallPhoneNumber = if (CALL_PHONE_TYPE == 0) resources.getString(R.string.helpline) else resources.getString(R.string.helpline_init)
            // The dialog already exists here, because a call request can only start from inside
            // it.
            customerServiceDialog!!.closeAllDialog()
            // ACTION_CALL places the call directly, with no dialler step, which is why call
            // permission is requested first.
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$CallPhoneNumber")))
        } else if (requestCode == MAP_PERMISSION_CODE) {
            // Map initialisation, map listeners and the geocode listener all wait until location
            // permission is granted.
            if (mapInit != null) {
                mapInit!!.mapInit(true)
            }
            if (mapInit != null) {
                mapInit!!.mapListener()
            }
            // From this point, reverse-geocode results arrive in regeocodeSearched.
            UpdateAutoLocation.getInstance(getActivity()).addOnGeocodeSearchListener(this@MainActivity)
        }

    }
    /*-------------------------------客服热线----------------------------------------*/

    private var CALL_PHONE_TYPE = 0
    // Request code for call permission. It differs from MAP_PERMISSION_CODE (10), so
    // permissionSuccess can tell the two requests apart.
    private val CALL_PHONE = 6
    private var customerServiceDialog: ContantCustomerDialog? = null
    // The dialog calls this with the chosen line: 0 shows helpline, and any other value shows
    // helpline_init. Storing the value in CALL_PHONE_TYPE lets permissionSuccess dial that same
    // number later.
    override fun onServicePhoneClick(phoneCode: Int) {
        CALL_PHONE_TYPE = phoneCode
        val phoneNumberString = if (phoneCode == 0) resources.getString(R.string.helpline) else resources.getString(
            R.string.helpline_init
        )
        customerServiceDialog!!.showCallPhoneDialog(phoneNumberString, object : CellPhoneDialog.OnCallPhoneClick {
            override fun onCallPhoneClick(phone: String) {
                // The phone argument is not used. The call is placed only in permissionSuccess,
                // after the permission is granted.
                requestPermission(Contans.callPhone, CALL_PHONE)
            }
        })
    }
    /*-------------------------------客服热线-----------------------------------------*/

}
