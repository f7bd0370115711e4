package cn.vellara.biztravel.ui.home.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.LocalResource
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.airport.AirportTransportationActivity
import cn.vellara.biztravel.ui.approval.ApprovalDetailsActivity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.Call110Activity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.common.selector.FlightSelectActivity
import cn.vellara.biztravel.ui.common.selector.PoiSelectActivity
import cn.vellara.biztravel.ui.common.selector.StationSelectActivity
import cn.vellara.biztravel.ui.common.selector.TerminalSelectActivity
import cn.vellara.biztravel.ui.home.main.actionview.ActionPagerAdapter
import cn.vellara.biztravel.ui.home.main.actionview.ActionViewPickup
import cn.vellara.biztravel.ui.home.main.actionview.OnPoiClickListener
import cn.vellara.biztravel.ui.home.main.actionview.PoiType
import cn.vellara.biztravel.ui.home.main.widget.ButtomScrollView
import com.vellara.library.custom.CustomWrapHeightViewPager
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity
import cn.vellara.biztravel.ui.message.MessageActivity
import cn.vellara.biztravel.ui.my.SettingActivity
import cn.vellara.biztravel.utils.DLog
import cn.vellara.biztravel.utils.DeviceUtils
import cn.vellara.biztravel.utils.PreferenceHelper
import cn.vellara.biztravel.utils.TimeUtils
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Timer
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeFragment : BaseFragment() {

    /**
     * Filled in initButtomViewAnimation. Its density scales the avatar and the map center offset.
     */
    val displayMetrics = DisplayMetrics()

    lateinit var aMap: AMap
    var centerMaker: Marker? = null

    var lastLocation: Location? = null
    lateinit var pagerAdapter: ActionPagerAdapter

    lateinit var activityArray: JSONArray

    /**
     * 1-based page action (1..3). It is used both as bookingType and to look up the current page
     * view.
     */
    var currentAction = 1
    /**
     * Sent as ruleId. Set from the scene dialog and reset to "0" on logout.
     */
    var ruleID = "0"

    /**
     * The request codes must stay distinct because onActivityResult dispatches on them.
     * POI_REQUEST_ID is shared by several selectors; which field gets the result is decided by
     * currentPoiType.
     */
    private val POI_REQUEST_ID = 1
    private val SERVICING_REQUEST_ID = 2
    private val FLIGHT_REQUEST_ID = 3
    private val HOME_POI_REQUEST_ID = 4
    private val COMPANY_POI_REQUEST_ID = 5
    private val PICKUP_SERVICING_REQUEST_ID = 6

    /**
     * Set in onPoiClick just before a selector starts. The POI_REQUEST_ID result writes back into
     * this text view and this type.
     */
    private lateinit var currentPoiTv: TextView
    private lateinit var currentPoiType: PoiType

    var unReadcount = 0

    var currentOrder: JSONObject? = null
    var orderDialog: HCDialog? = null

    lateinit var sceneDialog: BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val root = inflater.inflate(R.layout.fragment_home, container, false)

        // A logged-in user's info is refreshed each time the view is created.
        if (UserCenter.getInstance(requireContext()).isLogin) {
            UserCenter.getInstance(requireContext()).updateUserInfo(null)
        }

        return root;
    }

    /**
     * Raw screen Y of the last touch, recorded through setTouchPosition.
     */
    var dy = 0f

    /**
     * Becomes true after every finished camera move and false only when the my-location button is
     * pressed. So the move that button starts keeps the my-location icon, and any later move swaps
     * it back.
     */
    var isMapDrag = false

    /**
     * Hex ARGB literals such as 0xFF000000 are Long in Kotlin because they exceed Int range. toInt
     * keeps the low 32 bits, so 0xFF000000 becomes -16777216, which is opaque black as a color
     * Int.
     */
    fun TextView.setTextColor(color: Long) {
        this.setTextColor(color.toInt())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //监听登录事件
        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateUserInfo();
            }
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                loginReceiver,
                IntentFilter(UserCenter.USERINFOUPDATE_EVENT)
            )

        //监听退出事件
        val logoutFilter = IntentFilter()
        // Token expiry and explicit logout both clear user-facing state the same way.
        logoutFilter.addAction(UserCenter.TOKEN_EXPIRE_EVENT)
        logoutFilter.addAction(UserCenter.LOGOUT_ACTION)
        logoutReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                requireView().findViewById<ImageView>(R.id.btn_nav_draw)
                    .setImageResource(R.mipmap.ic_home_avatar)
                orderDialog = null
                currentOrder = null
                firstData = true
                updateCurrentOrderView()

                // Logout drops the chosen scene back to rule "0".
                ruleID = "0"
                pagerAdapter.updateScene("自费用车", 0)

            }

        };
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                logoutReceiver,
                logoutFilter
            )

        requireView().findViewById<ImageView>(R.id.btn_nav_draw)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (UserCenter.getInstance(activity as HomeActivity).isLogin) {
                        (activity as HomeActivity).openDraw()
                    } else {
                        gotoLogin()
                    }
                }
            })

        // Loads the avatar now, without waiting for a login broadcast.
        updateUserInfo()

        requireView().findViewById<ImageButton>(R.id.btn_nav_msg)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (UserCenter.getInstance(context).isLogin) {
                        startActivity(Intent(context, MessageActivity::class.java))
                    } else {
                        gotoLogin()
                    }
                }
            })

        requireView().findViewById<LinearLayout>(R.id.layout_tips)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The tip bar does nothing without a pending order.
                    if (currentOrder != null) {
                        currentOrderClick()
                    }
                }
            })

        requireView().findViewById<ImageButton>(R.id.btn_110)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(context, Call110Activity::class.java))
                }

            })

        initButtomView(view)
    }

    lateinit var timer: Timer

    /**
     * A new Timer is created on every resume because a cancelled java.util.Timer cannot be
     * scheduled again. HomeTimerTask runs on the timer's own thread with no initial delay and
     * every 3000 ms after.
     */
    fun startTimer() {
        timer = Timer()
        timer.scheduleAtFixedRate(UpdateTimerTask(this), 0, 3000)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        timer.cancel()
    }

    private fun initButtomView(view: View) {

        requireView().findViewById<ButtomScrollView>(R.id.buttom_view).setFragment(this)

        val vp =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<CustomWrapHeightViewPager>(R.id.viewpager_action)
        pagerAdapter = ActionPagerAdapter(context)

        pagerAdapter.setOnPoiClickListener(object : OnPoiClickListener {
            override fun onPoiClick(view: TextView, type: PoiType) {

                // Selectors open only for a logged-in user; otherwise login is shown.
                if (!UserCenter.getInstance(context).isLogin) {
                    gotoLogin()
                    return
                }

                // Remembered so onActivityResult knows which field and which address slot the
                // picked result fills.
                currentPoiTv = view;
                currentPoiType = type
                when (type) {
                    PoiType.StartAddr -> {
                        var intent = Intent(requireContext(), PoiSelectActivity::class.java)
                        intent.putExtra("locationType", 0)
                        intent.putExtra("hint", "您在哪儿上车")
                        startActivityForResult(intent, POI_REQUEST_ID)
                    }
                    PoiType.EndAddr -> {
                        var intent = Intent(requireContext(), PoiSelectActivity::class.java)
                        intent.putExtra("locationType", 1)
                        intent.putExtra("hint", "您要去哪儿")
                        startActivityForResult(intent, POI_REQUEST_ID)
                    }
                    PoiType.Terminal -> {
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                TerminalSelectActivity::class.java
                            ), POI_REQUEST_ID
                        )
                    }
                    PoiType.Flight -> {
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                FlightSelectActivity::class.java
                            ), FLIGHT_REQUEST_ID
                        )
                    }
                    PoiType.StartStation -> {
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                StationSelectActivity::class.java
                            ), POI_REQUEST_ID
                        )
                    }
                    PoiType.EndStation -> {
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                StationSelectActivity::class.java
                            ), POI_REQUEST_ID
                        )
                    }
                    else -> {

                    }
                }
            }
        })

        pagerAdapter.setOnTimeClickListener(ButtomViewClickListener(this))

        pagerAdapter.setOnHomeClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val homeAddress =
                    PreferenceHelper(context).getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
                // A blank preference means no home address is saved yet, so the picker opens. Once
                // one is saved, only views tagged 2 or 4 move the marker to it, and checkCanJump
                // runs either way.
                if (!homeAddress.isBlank()) {//已设置过
                    if (UserCenter.getInstance(context).isLogin) {
                        if (v.tag == 2 || v.tag == 4) {
                            val addressObj = JSONObject(homeAddress)
                            showDepartAddressInMap(addressObj)
                        }
                        checkCanJump()
                    } else {
                        gotoLogin()
                    }

                } else {
                    val intent = Intent(requireContext(), PoiSelectActivity::class.java)
                    intent.putExtra("hint", "选择您的家庭地址")
                    startActivityForResult(intent, HOME_POI_REQUEST_ID)
                }
            }
        })

        pagerAdapter.setOnCompanyClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val companyAddress =
                    PreferenceHelper(context).getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
                // Same flow as home, with the company address key and request code.
                if (!companyAddress.isBlank()) {//已设置过
                    if (UserCenter.getInstance(context).isLogin) {
                        if (v.tag == 2 || v.tag == 4) {
                            val addressObj = JSONObject(companyAddress)
                            showDepartAddressInMap(addressObj)
                        }
                        checkCanJump()
                    } else {
                        gotoLogin()
                    }

                } else {
                    val intent = Intent(requireContext(), PoiSelectActivity::class.java)
                    intent.putExtra("hint", "选择您的公司地址")
                    startActivityForResult(intent, COMPANY_POI_REQUEST_ID)
                }
            }
        })

        // A limit of 3 keeps all three pages alive, so each page's chosen addresses survive
        // swiping.
        vp.setOffscreenPageLimit(3)
        vp.setAdapter(pagerAdapter)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Page positions 0..2 map to actions 1..3; the pickup page at position 2 becomes
                // action 3.
                currentAction = position + 1
                // Requested so the pager re-measures for the newly selected page.
                vp.requestLayout()
                resetType()
                setType(position)
            }
        })

        initButtomViewAnimation()

        initSceneInfo(view)

        //页卡标题点击切换
        val tvNow =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_now)
        val tvReservation =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_reservation)
        val tvPickup =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_pickup)
        // Changing the item also fires onPageSelected, which repeats resetType and setType for a
        // new page.
        tvNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetType()
                vp.setCurrentItem(0, true);
                setType(0)
            }
        })
        tvReservation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetType()
                vp.setCurrentItem(1, true);
                setType(1)
            }
        })
        tvPickup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetType()
                vp.setCurrentItem(2, true);
                setType(2)
            }
        })

        HttpRequest.post(Urls.GetEventUrl)
            .build(requireContext())
            .enqueue(ActivityBannerCallback(this))
    }

    /**
     * Highlights one title at 20sp bold black. The indicator change is posted 50 ms later so that
     * the title's width and left reflect its new text size. Indicator width = title width + 4 dp,
     * e.g. 60 px + 12 px = 72 px at density 3. It then slides to the title's left over 200 ms.
     */
    private fun setType(position: Int) {
        val vIndicator =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<View>(R.id.view_action_indicator)
        val tvNow =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_now)
        val tvReservation =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_reservation)
        val tvPickup =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_pickup)
        when (position) {
            0 -> {
                tvNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                tvNow.setTextColor(0xFF000000)
                tvNow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        val animVIndicator = vIndicator.layoutParams;
                        animVIndicator.width =
                            (tvNow.width + 4 * DeviceUtils.getDensity(context)).toInt();

                        vIndicator.layoutParams = animVIndicator;
                        vIndicator.animate().setDuration(200)
                            .x(tvNow.left.toFloat())
                            .start();
                    }
                }, 50)
            }
            1 -> {
                tvReservation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                tvReservation.setTextColor(0xFF000000)
                tvReservation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        val animVIndicator = vIndicator.layoutParams;
                        animVIndicator.width =
                            (tvReservation.width + 4 * DeviceUtils.getDensity(context)).toInt();

                        vIndicator.layoutParams = animVIndicator;
                        vIndicator.animate().setDuration(200)
                            .x(tvReservation.left.toFloat())
                            .start();
                    }
                }, 50)

            }
            2 -> {
                tvPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                tvPickup.setTextColor(0xFF000000)
                tvPickup.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        val animVIndicator = vIndicator.layoutParams;
                        animVIndicator.width =
                            (tvPickup.width + 4 * DeviceUtils.getDensity(context)).toInt();

                        vIndicator.layoutParams = animVIndicator;
                        vIndicator.animate().setDuration(200)
                            .x(tvPickup.left.toFloat())
                            .start();
                    }
                }, 50)

            }
        }
    }

    /**
     * Puts all three titles back to 16sp grey normal. It must run before setType, or the
     * previously highlighted title keeps its style.
     */
    private fun resetType() {
        val tvNow =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_now)
        tvNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvNow.setTextColor(0xFF7E7E7E)
        tvNow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

        val tvReservation =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_reservation)
        tvReservation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvReservation.setTextColor(0xFF7E7E7E)
        tvReservation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

        val tvPickup =
            requireView().findViewById<ButtomScrollView>(R.id.buttom_view)
                .findViewById<TextView>(R.id.tv_type_pickup)
        tvPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvPickup.setTextColor(0xFF7E7E7E)
        tvPickup.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    /**
     * The dialog is built once. The adapter's selection becomes ruleID and the scene label only on
     * OK; close dismisses without changing them.
     */
    private fun initSceneInfo(view: View) {
        val sceneAdapter = SceneAdapter(context)

        sceneDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        sceneDialog.setContentView(R.layout.content_home_scene)
        pagerAdapter.setOnSceneClickListener(SceneInfoClickListener(this, sceneAdapter))

        sceneDialog.findViewById<Button>(R.id.btn_scene_dialog_close)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    sceneDialog.dismiss()
                }
            }
        )

        sceneDialog.findViewById<Button>(R.id.btn_sence_ok)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ruleID = sceneAdapter.sceneID
                pagerAdapter.updateScene(sceneAdapter.sceneName, currentAction)
                sceneDialog.dismiss()
            }
        })

        val exList =
            sceneDialog.findViewById<ExpandableListView>(R.id.exlistview_scene)

        // findViewById on the dialog returns a nullable view, so each setup call is skipped if the
        // list is absent.
        exList?.setOnTouchListener(SceneTouchListener)
        exList?.setOnGroupClickListener(SceneGroupClickListener(sceneAdapter))
        exList?.setOnChildClickListener(SceneChildClickListener(sceneAdapter))
        exList?.setGroupIndicator(null)
        exList?.setAdapter(sceneAdapter)

    }


    /**
     * Only for a logged-in user. The avatar is requested at 32 dp square, e.g. 96x96 px at density
     * 3, and circle-cropped.
     */
    fun updateUserInfo() {
        if (UserCenter.getInstance(context).isLogin) {
            Glide.with(this)
                .load(UserCenter.getInstance(context).currentUser.iconUrl)
                .placeholder(R.mipmap.ic_home_avatar)
                .centerInside()
                .apply(RequestOptions().override((32 * displayMetrics.density).toInt(),(32 * displayMetrics.density).toInt()).transform(CircleCrop()))
                .into(requireView().findViewById<ImageView>(R.id.btn_nav_draw))
        }
    }

    var firstData = true

    /**
     * Polls home info only when logged in. A response sets the unread red dot and the pending
     * order. Failures are ignored and the previous state stays.
     */
    fun updateData() {

        if (UserCenter.getInstance(context).isLogin) {
            HttpRequest.post(Urls.HomeInfo).build(requireContext()).enqueue(object : JSONObjectCallback() {
                override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                    if (view == null) return
                    unReadcount =
                        jsonObject?.optJSONObject("data")?.optInt("unReadCount")!!

                    if (unReadcount > 0) {
                        requireView().findViewById<View>(R.id.view_msg_red_dot).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.view_msg_red_dot).visibility =
                            View.GONE
                    }

                    // optJSONObject gives null when there is no waitProcess, which hides both tip
                    // bars.
                    currentOrder =
                        jsonObject.optJSONObject("data")!!.optJSONObject("waitProcess")
                    updateCurrentOrderView()
                    // Cleared after the first response so later polls do not reopen the order
                    // dialog.
                    firstData = false
                }

                override fun onException(call: Call?, e: HttpException?) {
                }

            })
        }
    }

    fun updateCurrentOrderView() {
        if (currentOrder != null) {
            val waitProcessMsg = currentOrder!!.optString("waitProcessMsg")
            val buttonName = currentOrder!!.optString("buttonName")
            val orderType = currentOrder!!.optInt("orderType")

            // The dialog appears only for the first home data after login or launch, and only if
            // one is not already made. Logout nulls it and sets firstData back to true, so it can
            // appear again.
            if (firstData && orderDialog == null) {//登录（打开应用）触发
                orderDialog = HCDialog(requireContext())
                orderDialog?.setTitle("温馨提示")
                orderDialog?.setMessage(waitProcessMsg)

                // orderType 0 uses dialog type 2; every other order type uses type 1.
                if (orderType == 0) {
                    orderDialog?.setType(2)
                } else {
                    orderDialog?.setType(1)
                }

                orderDialog?.setButtonText(buttonName, "我再想想")
                orderDialog?.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener {
                    override fun onYesClick() {
                        currentOrderClick()
                    }

                    override fun onNoClick() {
                    }
                })
                orderDialog!!.show()
            }


            requireView().findViewById<LinearLayout>(R.id.layout_tips).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_order_tips).setText(waitProcessMsg)
            requireView().findViewById<TextView>(R.id.tv_top_tips).setText(waitProcessMsg)
            requireView().findViewById<Button>(R.id.btn_current_order).setText(buttonName)
            requireView().findViewById<Button>(R.id.btn_current_order)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        currentOrderClick()
                    }

                })

            requireView().findViewById<LinearLayout>(R.id.layout_top_tips)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        currentOrderClick()
                    }
                })

        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_top_tips).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_tips).visibility = View.GONE
        }
    }

    /**
     * orderType 0 or 2 opens servicing with a Long orderId. Type 1 opens approval details with
     * String ids. A missing orderType reads as 0, and other types do nothing.
     */
    fun currentOrderClick() {
        currentOrder?.let {
            val optInt = it.optInt("orderType")

            when (optInt) {
                0, 2 -> {
                    val optLong = it.optLong("orderId")

                    val intent = Intent(context, ServicingActivity::class.java)
                    intent.putExtra("orderId", optLong)
                    startActivity(intent)
                }

                1 -> {
                    //审批详情
                    val intent = Intent(context, ApprovalDetailsActivity::class.java)
                    intent.putExtra("orderId", it.optString("orderId"))
                    intent.putExtra("id", it.optString("approvalId"))
                    intent.putExtra("type", "needMeApproval")
                    startActivity(intent)
                }
            }
        }
    }
    fun setTouchPosition(event:MotionEvent) {
        dy = event.rawY
    }
    /**
     * The status bar height comes from the system dimen and stays 0 if that resource is not found.
     * Both heights go to the bottom panel's touch listener.
     */
    fun initButtomViewAnimation() {

        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        val deviceHeight = displayMetrics.heightPixels;

        var statusBarHeight = 0;
        val resourceId =
            requireContext().resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = requireContext().resources.getDimensionPixelSize(resourceId);
        }

        requireView().findViewById<ButtomScrollView>(R.id.buttom_view).setOnTouchListener(
            ButtomViewTouchListener(
                this,
                deviceHeight,
                Ref.IntRef().also { it.element = statusBarHeight }
            )
        )
    }

    /**
     * Sets where the map treats its center and positions the camera on it. With a 1080x2340
     * screen, density 3 and a 72 px status bar: x = 540, y = (2340 - 990 + 72) / 2 + 36 = 747.
     */
    fun initMap() {
        val point = Point()
        DeviceUtils.getDisplay(context).getSize(point)

        aMap.setPointToCenter(
            point.x / 2,
            (point.y - (330 * displayMetrics.density).toInt() + DeviceUtils.getStatusBarHeight(
                requireActivity()
            )) / 2 + 36
        )

        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.8f));

        var myLocationStyle: MyLocationStyle = MyLocationStyle()
        //定位小蓝点样式
        myLocationStyle.myLocationType(5)
        //定位间隔2s
        myLocationStyle.interval(2000)
        // Both the stroke and the radius fill are transparent, so no accuracy circle is drawn
        // around the icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        //定位小蓝点背景颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        //设置定位小蓝点图标
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory
                    .decodeResource(
                        resources,
                        R.mipmap.gps_icon
                    )
            )
        )
        // Centers the location icon on the fix.
        myLocationStyle.anchor(0.5f, 0.5f)
        aMap.setMyLocationStyle(myLocationStyle)

        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.isTiltGesturesEnabled = false

        aMap.isMyLocationEnabled = true

        // Each finished camera move reverse-geocodes the new target as the auto pickup address.
        // Moves with no target are skipped.
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {
            }

            override fun onCameraChangeFinish(p0: CameraPosition?) {

                val lat = p0?.target?.latitude
                val lng = p0?.target?.longitude

                if (isMapDrag) {
                    requireView().findViewById<ImageButton>(R.id.btn_mylocation)
                        .setImageResource(R.mipmap.ic_location)
                }

                //更新地址

                if (lat != null && lng != null) {
                    updateAutoLocation(lat, lng)
                }

                isMapDrag = true
            }
        })

        aMap.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(location: Location) {
                // Only the first fix after lastLocation is null moves the camera. Later fixes are
                // just stored for the my-location button. A cancelled servicing result nulls
                // lastLocation, so the next fix recenters again.
                if (lastLocation == null) {
                    aMap.animateCamera(
                        CameraUpdateFactory.changeLatLng(
                            LatLng(
                                location.latitude,
                                location.longitude
                            )
                        )
                    )
                }
                lastLocation = location
            }

        })

        requireView().findViewById<ImageButton>(R.id.btn_mylocation).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Cleared before animating so that the camera finish this animation causes does
                // not swap the icon back.
                isMapDrag = false;
                if (lastLocation != null) {
                    aMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                lastLocation!!.latitude,
                                lastLocation!!.longitude
                            ), 16.8f
                        )
                    )
                }

                requireView().findViewById<ImageButton>(R.id.btn_mylocation)
                    .setImageResource(R.mipmap.ic_my_location)
            }

        })
    }

    /**
     * A new GeocodeSearch is made for each call. The lookup uses a 200 m radius and autonavi
     * coordinates. Only result code 1000 updates the auto address, moves the marker and starts the
     * jump.
     */
    fun updateAutoLocation(lat: Double, lng: Double) {

        var geocodeSearch: GeocodeSearch = GeocodeSearch(context)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if (rCode == 1000) {
                    val regeocodeAddress = result!!.getRegeocodeAddress()

                    val itemObj = JSONObject()
                    itemObj.put("longitude", lng)
                    itemObj.put("latitude", lat)
                    // Takes the title and snippet of the first POI near the point.
                    itemObj.put("address", regeocodeAddress.pois.get(0).title)
                    itemObj.put("addressDetail", regeocodeAddress.pois.get(0).snippet)

                    itemObj.put("cityName", regeocodeAddress.city)
                    itemObj.put(
                        "cityId",
                        LocalResource.getInstance(context)
                            .getCityCodeFromName(regeocodeAddress.city)
                    )

                    pagerAdapter.updateAutoAddress(itemObj)

                    showDepartAddressInMap(itemObj)
                    startJumpAnimation()
                }
            }

            override fun onGeocodeSearched(geocodResult: GeocodeResult?, rCode: Int) {

            }

        })

        val point = LatLonPoint(lat, lng)
        val query = RegeocodeQuery(point, 200f, "autonavi")
        geocodeSearch.getFromLocationAsyn(query)
    }

    /**
     * Converts the address to screen pixels and places the marker by pixels rather than by
     * lat/lng. The marker is created once and only repositioned afterwards. Anchor (0.5, 1) puts
     * the bottom-center of the pin on that point.
     */
    fun showDepartAddressInMap(address: JSONObject) {
        val lat = address.optDouble("latitude")
        val lng = address.optDouble("longitude")

        val point = aMap.projection.toScreenLocation(LatLng(lat, lng))

        DLog.d("lat:" + lat + " lng:" + lng + " center position x:" + point.x + " y: " + point.y)

        if (centerMaker == null) {
            val markerTips = LayoutInflater.from(context).inflate(R.layout.marker_map_tips, null)
            markerTips.findViewById<ImageView>(R.id.img_marker).setImageResource(R.mipmap.ic_marker_start)
            markerTips.findViewById<TextView>(R.id.tv_market_top).setText("在这里上车")
            val marker = MarkerOptions().position(LatLng(lat, lng)).anchor(0.5f, 1f)
            marker.icon(BitmapDescriptorFactory.fromView(markerTips))
            centerMaker = aMap.addMarker(marker)
            centerMaker!!.setPositionByPixels(point.x, point.y)
        } else {
            centerMaker!!.setPositionByPixels(point.x, point.y)
        }
    }

    /**
     * The target is 65 dp above the marker on screen, e.g. 195 px at density 3, converted back to
     * lat/lng. The marker animates to it over 500 ms using JumpInterpolator.
     */
    fun startJumpAnimation() {

        if (centerMaker != null) {

            val markerLatLng = centerMaker!!.position
            val startPoint = aMap.projection.toScreenLocation(markerLatLng)
            startPoint.y -= DeviceUtils.dip2px(context, 65F);
            val endPoint = aMap.projection.fromScreenLocation(startPoint)
            val animation = TranslateAnimation(endPoint)

            animation.setInterpolator(JumpAnimationInterpolator())
            animation.setDuration(500)

            centerMaker!!.setAnimation(animation)
            centerMaker!!.startAnimation()
        } else {
            DLog.e("ama", "screenMarker is null");
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The picked address is stored as a JSON string in preferences. Later home clicks read it
        // back instead of opening the picker.
        if (requestCode == HOME_POI_REQUEST_ID) {
            if (resultCode == Activity.RESULT_OK) {
                val address = data?.getStringExtra("address");
                PreferenceHelper(context).setStringKey(
                    SettingActivity.HOME_ADDRESS_KEY,
                    address
                )

                val addressObj = JSONObject(address)

                pagerAdapter.updateHomeAddress(addressObj)
            }
        } else if (requestCode == COMPANY_POI_REQUEST_ID) {
            if (resultCode == Activity.RESULT_OK) {
                val address = data?.getStringExtra("address");
                PreferenceHelper(context).setStringKey(
                    SettingActivity.COMPANY_ADDRESS_KEY,
                    address
                )

                val addressObj = JSONObject(address)

                pagerAdapter.updateCompanyAddress(addressObj)
            }
        } else if (requestCode == SERVICING_REQUEST_ID) {
            // Leaving servicing without RESULT_OK clears every page and lastLocation, so the map
            // recenters on the next location fix.
            if (resultCode != Activity.RESULT_OK) {
                pagerAdapter.resetAllData()
                lastLocation = null
            }
        } else if (requestCode == PICKUP_SERVICING_REQUEST_ID) {
            if (resultCode != Activity.RESULT_OK) {
                pagerAdapter.resetPickUpDestData()
            }
        } else if (requestCode == FLIGHT_REQUEST_ID) {
            // Applied only while the current page is the pickup view. The result JSON supplies the
            // address, timeStr and time in milliseconds, and the whole object becomes the depart
            // address.
            if (resultCode == Activity.RESULT_OK) {
                val actionView = pagerAdapter.getCurrentView(currentAction)
                if (actionView is ActionViewPickup) {

                    val actionViewPickup = actionView
                    val address = data?.getStringExtra("address");
                    val addressObj = JSONObject(address)

                    val terminalTitle = addressObj.optString("address")
                    val timeStr = addressObj.optString("timeStr")

                    actionViewPickup.updateTerminal(terminalTitle, timeStr)

                    val dateStr = TimeUtils.formatDate(addressObj.optLong("time"), "yyyy-MM-dd HH:mm:ss")

                    actionViewPickup.updateDate(dateStr)

                    actionView.departObj = addressObj

                    showDepartAddressInMap(addressObj)

                    checkCanJump()

                }
            }
        } else if (requestCode == POI_REQUEST_ID) {

            if (resultCode == Activity.RESULT_OK) {
                // Start addresses and start stations become the depart address and move the pickup
                // marker. End addresses, end stations and terminals become the arrive address.
                when (currentPoiType) {
                    PoiType.StartAddr -> {
                        val address = data?.getStringExtra("address");
                        val currentView = pagerAdapter.getCurrentView(currentAction)
                        val departObj = JSONObject(address)
                        currentView.departObj = departObj
                        currentPoiTv.setText(departObj.optString("address"))

                        showDepartAddressInMap(departObj)
                    }
                    PoiType.EndAddr -> {
                        val address = data?.getStringExtra("address");
                        val currentView = pagerAdapter.getCurrentView(currentAction)
                        currentView.arriveObj = JSONObject(address)
                        currentPoiTv.setText(currentView.arriveObj!!.optString("address"))
                    }
                    PoiType.StartStation -> {
                        val address = data?.getStringExtra("address");
                        val currentView = pagerAdapter.getCurrentView(currentAction)
                        val departObj = JSONObject(address)
                        currentView.departObj = departObj
                        currentPoiTv.setText(departObj.optString("address"))

                        showDepartAddressInMap(departObj)
                    }
                    PoiType.EndStation -> {
                        val address = data?.getStringExtra("address");
                        val currentView = pagerAdapter.getCurrentView(currentAction)
                        currentView.arriveObj = JSONObject(address)
                        currentPoiTv.setText(currentView.arriveObj!!.optString("address"))
                    }
                    PoiType.Terminal -> {
                        val address = data?.getStringExtra("address");
                        val currentView = pagerAdapter.getCurrentView(currentAction)
                        currentView.arriveObj = JSONObject(address)
                        currentPoiTv.setText(currentView.arriveObj!!.optString("address"))
                    }

                    else -> {

                    }
                }
                checkCanJump()
            }
        }
    }

    /**
     * Does nothing until the current page has both a depart and an arrive address. Then it builds
     * the request and opens the next screen. bookingType is currentAction (1..3), and a blank page
     * date means the current time is used.
     */
    @Throws(JSONException::class)
    fun checkCanJump() {
        val reqObj = JSONObject()

        if (pagerAdapter.getCurrentView(currentAction).departObj != null &&
            pagerAdapter.getCurrentView(currentAction).arriveObj != null
        ) {

            reqObj.put("bookingType", currentAction)

            val currentTime = pagerAdapter.getCurrentView(currentAction).currentDate

            // For example, a page with no date sends the current time in milliseconds as useTime.
            if (!currentTime.isBlank()) {
                val dateTime = TimeUtils.parseDate(currentTime)
                reqObj.put("useTime", dateTime.time)
            } else {
                reqObj.put("useTime", System.currentTimeMillis())
            }

            reqObj.put("departAddress", pagerAdapter.getCurrentView(currentAction).departObj)
            reqObj.put("arriveAddress", pagerAdapter.getCurrentView(currentAction).arriveObj)
            reqObj.put("ruleId", ruleID)
            // Page 3 is assumed to be an ActionViewPickup. currentType 1 and 2 map to useType 1, 3
            // and 4 to useType 2, and 5 to useType 3. Odd types 1 and 3 give patternType 1 and
            // even types 2 and 4 give patternType 2. Type 5 sends no patternType.
            if (currentAction == 3) {

                val actionView = pagerAdapter.getCurrentView(currentAction)
                val actionViewPickup = actionView as ActionViewPickup

                when (actionViewPickup.currentType) {
                    1, 2 -> {
                        reqObj.put("useType", 1)
                    }
                    3, 4 -> {
                        reqObj.put("useType", 2)
                    }
                    5 -> reqObj.put("useType", 3)
                }

                when (actionViewPickup.currentType) {
                    1 -> reqObj.put("patternType", 1)
                    2 -> reqObj.put("patternType", 2)
                    3 -> reqObj.put("patternType", 1)
                    4 -> reqObj.put("patternType", 2)
                }

                val intent = Intent(context, AirportTransportationActivity::class.java)
                intent.putExtra("reqParam", reqObj.toString())
                // Uses its own request code, so a cancelled result clears only the pickup
                // destination, not all page data.
                startActivityForResult(intent, PICKUP_SERVICING_REQUEST_ID)
            } else {
                val intent = Intent(context, ServicingActivity::class.java)
                intent.putExtra("reqParam", reqObj.toString())
                startActivityForResult(intent, SERVICING_REQUEST_ID)
            }
        }
    }

    /**
     * The map view must get onCreate with the saved state before .map is read. initMap needs aMap
     * assigned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //初始化地图控制器对象
        requireView().findViewById<TextureMapView>(R.id.map).onCreate(savedInstanceState)
        aMap = requireView().findViewById<TextureMapView>(R.id.map).map
        initMap()

    }

    override fun onResume() {
        super.onResume()
        startTimer()
        requireView().findViewById<TextureMapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        // Paired with startTimer in onResume. The cancel in onDestroyView then has no further
        // effect.
        timer.cancel()
        requireView().findViewById<TextureMapView>(R.id.map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //保存地图当前的状态
        requireView().findViewById<TextureMapView>(R.id.map).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view may already be gone here, so the map is destroyed only if it is still found.
        val mapView = view?.findViewById<TextureMapView>(R.id.map)
        if (mapView != null) {
            mapView.onDestroy()
        }
        centerMaker = null;

        // Receivers registered in onViewCreated are unregistered only here.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(logoutReceiver);
    }

    /**
     * Assigned in onViewCreated and unregistered in onDestroy.
     */
    lateinit var loginReceiver: BroadcastReceiver
    lateinit var logoutReceiver: BroadcastReceiver
}
