/*
 * Drives a home-screen panel for booking a trip across five ride types, mapping each type to its
 * own icons, hints, start/end picker kinds and start-time row. A button tap calls switchType,
 * which clears the selection and the inherited departObj and arriveObj, then calls updateInfo to
 * rebuild the panel for that type. Taps on the location rows, the time row and the scene row go to
 * listeners outside the view, which report back through updateTerminal, updateAutoAddress,
 * updateDate and updateScene. Saved home and company addresses are read from preferences at
 * creation and again whenever a local broadcast arrives, while the view is attached.
 */
package cn.vellara.biztravel.ui.home.main.actionview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.common.dialog.DateSelectDialog
import cn.vellara.biztravel.ui.my.SettingActivity
import cn.vellara.biztravel.utils.PreferenceHelper
import cn.vellara.biztravel.utils.TimeUtils
import org.json.JSONObject

/**
 * The JvmOverloads constructor generates the one-, two- and three-argument forms, so the view can
 * be built from code or inflated from XML.
 */
class ActionViewPickup @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseActionView(context, attrs, defStyleAttr) {

    /**
     * Last located start address; switchType copies it into departObj only for types 2, 4 and 5,
     * whose start is a free address rather than a flight or station.
     */
    var autoStartObj: JSONObject? = null
    /**
     * Built once in init and kept so that the same instance can be unregistered when the view is
     * detached.
     */
    private var addressReceiver: BroadcastReceiver? = null
    /**
     * Guards against registering twice, since both init and onAttachedToWindow call
     * registerAddressReceiver.
     */
    private var addressReceiverRegistered = false
    /**
     * Receives taps on the start-time row; it is set either directly or through
     * setOnTimeClickListener.
     */
    var timeClickListener: OnClickListener? = null

    //业务类型 1-接机 2-送机 3-接站 4-送站 5-点对点
    var currentType = 1

    /**
     * Click handlers read currentType when tapped, not when set, so a later switchType changes
     * what each row does without re-binding.
     */
    init {
        inflate(context, R.layout.content_pickup_actionview, this)

        findViewById<LinearLayout>(R.id.layout_scene)!!.setOnClickListener {
            senceClickListener?.onClick(it)
        }

        // Start row: the PoiType sent with tv_line2 depends on the current type, so the picker
        // knows whether to offer a flight, a station or an address. Any type outside 1 to 5
        // matches no branch, and the tap is ignored.
        findViewById<LinearLayout>(R.id.layout_start_location)!!.setOnClickListener {
            when (currentType) {
                1 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line2)!!,
                    PoiType.Flight
                )
                2 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line2)!!,
                    PoiType.StartAddr
                )
                3 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line2)!!,
                    PoiType.StartStation
                )
                4 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line2)!!,
                    PoiType.StartAddr
                )
                5 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line2)!!,
                    PoiType.StartAddr
                )
            }
        }

        // End row: tv_line3 is sent with the kind of place that ends each trip type, for example
        // Terminal for type 2 and EndStation for type 4.
        findViewById<LinearLayout>(R.id.layout_end_location)!!.setOnClickListener {
            when (currentType) {
                1 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line3)!!,
                    PoiType.EndAddr
                )
                2 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line3)!!,
                    PoiType.Terminal
                )
                3 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line3)!!,
                    PoiType.EndAddr
                )
                4 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line3)!!,
                    PoiType.EndStation
                )
                5 -> poiClickListener?.onPoiClick(
                    findViewById<TextView>(R.id.tv_line3)!!,
                    PoiType.EndAddr
                )
            }
        }

        findViewById<LinearLayout>(R.id.layout_start_time)!!.setOnClickListener {
            timeClickListener?.onClick(it)
        }

        findViewById<Button>(R.id.btn_pickup)!!.setOnClickListener {
            switchType(1)
        }
        findViewById<Button>(R.id.btn_dropoff)!!.setOnClickListener {
            switchType(2)
        }
        findViewById<Button>(R.id.btn_pickup_station)!!.setOnClickListener {
            switchType(3)
        }
        findViewById<Button>(R.id.btn_dropoff_station)!!.setOnClickListener {
            switchType(4)
        }
        findViewById<Button>(R.id.btn_point_to_point)!!.setOnClickListener {
            switchType(5)
        }
        // Runs after every button has its listener, so the panel starts as type 1 with its button
        // selected.
        switchType(1)

        // When the user is logged in and a home address is saved, it fills the destination for
        // types 1, 3 and 5 or the start for types 2 and 4. The tapped view's tag then records 0 or
        // the current type for homeClickListener, which is called in every case.
        findViewById<LinearLayout>(R.id.layout_home_addr)!!.setOnClickListener {
            if (UserCenter.getInstance(context).isLogin()) {
                val json = PreferenceHelper(context)
                    .getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
                // An empty preference means no home address is saved, so nothing is filled and the
                // tag is left as it was.
                if (json.isNotBlank()) {
                    when (currentType) {
                        // These types start at a flight or station, so a saved address can only be
                        // the destination, shown on tv_line3.
                        1, 3, 5 -> {
                            arriveObj = JSONObject(json)
                            findViewById<TextView>(R.id.tv_line3)!!.text = arriveObj?.optString("address")
                            it.tag = 0
                        }
                        // These types end at an airport or station, so the saved address becomes
                        // the start on tv_line2.
                        2, 4 -> {
                            departObj = JSONObject(json)
                            findViewById<TextView>(R.id.tv_line2)!!.text = departObj?.optString("address")
                            it.tag = currentType
                        }
                    }
                }
            }

            homeClickListener?.onClick(it)
        }

        // Same flow as the home row, but it reads the company address key and calls
        // companyClickListener.
        findViewById<LinearLayout>(R.id.layout_company_addr)!!.setOnClickListener {
            if (UserCenter.getInstance(context).isLogin()) {
                val json = PreferenceHelper(context)
                    .getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
                if (json.isNotBlank()) {
                    when (currentType) {
                        1, 3, 5 -> {
                            arriveObj = JSONObject(json)
                            findViewById<TextView>(R.id.tv_line3)!!.text = arriveObj?.optString("address")
                            it.tag = 0
                        }
                        2, 4 -> {
                            departObj = JSONObject(json)
                            findViewById<TextView>(R.id.tv_line2)!!.text = departObj?.optString("address")
                            it.tag = currentType
                        }
                    }
                }
            }

            companyClickListener?.onClick(it)
        }
        // With no saved address the label shows its placeholder; otherwise it shows the address
        // field of the stored JSON.
        val homeStr =
            PreferenceHelper(context).getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
        if (homeStr.isNotBlank()) {
            updateHomeAddress(JSONObject(homeStr))
        } else {
            findViewById<TextView>(R.id.tv_home_addr)!!.text = "家庭地址"
        }
        val companyStr =
            PreferenceHelper(context).getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
        if (companyStr.isNotBlank()) {
            updateCompanyAddress(JSONObject(companyStr))
        } else {
            findViewById<TextView>(R.id.tv_company_addr)!!.text = "公司地址"
        }

        // On a broadcast, both labels are reloaded from preferences. A blank value skips the
        // update, so a label keeps its old text instead of going back to the placeholder.
        addressReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val companyStr =
                        PreferenceHelper(context).getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
                    if (companyStr.isNotBlank()) {
                        updateCompanyAddress(JSONObject(companyStr))
                    }

                    val homeStr =
                        PreferenceHelper(context).getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
                    if (homeStr.isNotBlank()) {
                        updateHomeAddress(JSONObject(homeStr))
                    }
                }
            }
        // Registers right away, because onAttachedToWindow may come after the first broadcast.
        registerAddressReceiver()
    }

    /**
     * Returns early if the receiver has not been built yet. Otherwise it registers the receiver at
     * most once until onDetachedFromWindow clears the flag.
     */
    private fun registerAddressReceiver() {
        val receiver = addressReceiver ?: return
        if (!addressReceiverRegistered) {
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, IntentFilter(SettingActivity.ADDRESS_CHANGE_NOTICICATION))
            addressReceiverRegistered = true
        }
    }

    /**
     * Registers again after a detach and reattach, since detaching unregisters the receiver.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerAddressReceiver()
    }

    /**
     * Unregisters before the superclass detach and resets the flag, so the next attach can
     * register again.
     */
    override fun onDetachedFromWindow() {
        val receiver = addressReceiver
        if (addressReceiverRegistered && receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            addressReceiverRegistered = false
        }
        super.onDetachedFromWindow()
    }

    /**
     * Selects a ride type and rebuilds the panel from a blank state. Both endpoints, the field
     * texts and the flight row are cleared before updateInfo fills in what the type needs.
     */
    fun switchType(type: Int) {
        currentType = type
        // Endpoints picked for one type are not valid for another. For example, a flight chosen
        // under type 1 must not survive as the start of type 2.
        departObj = null
        arriveObj = null
        findViewById<Button>(R.id.btn_pickup)!!.isSelected = false
        findViewById<Button>(R.id.btn_dropoff)!!.isSelected = false
        findViewById<Button>(R.id.btn_pickup_station)!!.isSelected = false
        findViewById<Button>(R.id.btn_dropoff_station)!!.isSelected = false
        findViewById<Button>(R.id.btn_point_to_point)!!.isSelected = false
        // Undoes updateTerminal, which hides tv_line2 behind the flight row.
        findViewById<TextView>(R.id.tv_line2)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_line2)!!.text = ""
        findViewById<TextView>(R.id.tv_line3)!!.text = ""
        findViewById<LinearLayout>(R.id.layout_flight)!!.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_ternimal)!!.text = ""
        findViewById<TextView>(R.id.tv_time)!!.text = ""

        // updateInfo selects exactly one button only for types 1 to 5. Any other value leaves all
        // five buttons deselected.
        updateInfo(type)
        // Resets the inherited currentDate to the nearest bookable time, in the full date-time
        // pattern, to match the time shown on the start-time row.
        currentDate =
            TimeUtils.formatDate(
                DateSelectDialog(context, 3).getNearestDate(3),
                "yyyy-MM-dd HH:mm:ss"
            )
    }

    /**
     * Applies the type-specific look: it selects the type's button, sets the icons and hints for
     * the start and end rows, and shows or hides the start-time row.
     */
    fun updateInfo(type: Int) {
        // Fetches the nearest bookable time so that types 2 to 5 can show it on the start-time
        // row, formatted as month, day, hour and minute followed by a departure suffix.
        val date = DateSelectDialog(context, 3).getNearestDate(3)
        when (type) {
            1 -> {
                findViewById<Button>(R.id.btn_pickup)!!.isSelected = true
                // Type 1 hides the start-time row completely with GONE, so it takes up no space.
                // The time row and tv_depr_time are left unset for this type.
                findViewById<LinearLayout>(R.id.layout_start_time)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.img_line2)!!.setImageResource(R.mipmap.ic_plane)
                findViewById<TextView>(R.id.tv_line2)!!.text = ""
                findViewById<TextView>(R.id.tv_line2)!!.hint = "请选择您的航班"
                findViewById<ImageView>(R.id.img_line3)!!.setImageResource(R.mipmap.ic_home_to_location)
                findViewById<TextView>(R.id.tv_line3)!!.hint = "送您去哪儿"
            }
            2 -> {
                findViewById<Button>(R.id.btn_dropoff)!!.isSelected = true
                findViewById<LinearLayout>(R.id.layout_start_time)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_depr_time)!!.text =
                    TimeUtils.formatDate(date, "MM月dd日 HH:mm") + " 出发"
                findViewById<ImageView>(R.id.img_line2)!!.setImageResource(R.mipmap.ic_start_location)

                // If no located address has arrived yet, the start row shows a waiting hint.
                // updateAutoAddress fills it in later while one of types 2, 4 or 5 is active.
                if (autoStartObj == null) {
                    findViewById<TextView>(R.id.tv_line2)!!.hint = "正在获取当前位置..."
                } else {
                    departObj = autoStartObj
                    findViewById<TextView>(R.id.tv_line2)!!.text = autoStartObj?.optString("address")
                }

                findViewById<ImageView>(R.id.img_line3)!!.setImageResource(R.mipmap.ic_plane)
                findViewById<TextView>(R.id.tv_line3)!!.hint = "请选择送机机场"
            }
            3 -> {
                findViewById<Button>(R.id.btn_pickup_station)!!.isSelected = true
                findViewById<LinearLayout>(R.id.layout_start_time)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_depr_time)!!.text =
                    TimeUtils.formatDate(date, "MM月dd日 HH:mm") + " 出发"
                findViewById<ImageView>(R.id.img_line2)!!.setImageResource(R.mipmap.ic_train)
                findViewById<TextView>(R.id.tv_line2)!!.text = ""
                findViewById<TextView>(R.id.tv_line2)!!.hint = "请选择火车站"
                findViewById<ImageView>(R.id.img_line3)!!.setImageResource(R.mipmap.ic_home_to_location)
                findViewById<TextView>(R.id.tv_line3)!!.hint = "送您去哪儿"
            }
            4 -> {
                findViewById<Button>(R.id.btn_dropoff_station)!!.isSelected = true
                findViewById<LinearLayout>(R.id.layout_start_time)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_depr_time)!!.text =
                    TimeUtils.formatDate(date, "MM月dd日 HH:mm") + " 出发"
                findViewById<ImageView>(R.id.img_line2)!!.setImageResource(R.mipmap.ic_start_location)

                if (autoStartObj == null) {
                    findViewById<TextView>(R.id.tv_line2)!!.hint = "正在获取当前位置..."
                } else {
                    departObj = autoStartObj
                    findViewById<TextView>(R.id.tv_line2)!!.text = autoStartObj?.optString("address")
                }

                findViewById<ImageView>(R.id.img_line3)!!.setImageResource(R.mipmap.ic_train)
                findViewById<TextView>(R.id.tv_line3)!!.hint = "请选择火车站"
            }
            5 -> {
                findViewById<Button>(R.id.btn_point_to_point)!!.isSelected = true
                findViewById<LinearLayout>(R.id.layout_start_time)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_depr_time)!!.text =
                    TimeUtils.formatDate(date, "MM月dd日 HH:mm") + " 出发"
                findViewById<ImageView>(R.id.img_line2)!!.setImageResource(R.mipmap.ic_start_location)

                if (autoStartObj == null) {
                    findViewById<TextView>(R.id.tv_line2)!!.hint = "正在获取当前位置..."
                } else {
                    departObj = autoStartObj
                    findViewById<TextView>(R.id.tv_line2)!!.text = autoStartObj?.optString("address")
                }

                findViewById<ImageView>(R.id.img_line3)!!.setImageResource(R.mipmap.ic_home_to_location)
                findViewById<TextView>(R.id.tv_line3)!!.hint = "送您去哪儿"
            }
        }
    }

    /**
     * Only changes the shortcut label; the address used for a trip is read from preferences again
     * when the row is tapped.
     */
    fun updateHomeAddress(addr: JSONObject) {
        findViewById<TextView>(R.id.tv_home_addr)!!.text = addr.optString("address")
    }

    fun updateCompanyAddress(addr: JSONObject) {
        findViewById<TextView>(R.id.tv_company_addr)!!.text = addr.optString("address")
    }

    fun setOnTimeClickListener(listener: OnClickListener) {
        this.timeClickListener = listener
    }

    /**
     * Swaps the start row for the flight row, which shows the terminal and time. switchType swaps
     * them back.
     */
    fun updateTerminal(ternimal: String, time: String) {
        findViewById<TextView>(R.id.tv_line2)!!.visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.layout_flight)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_ternimal)!!.text = ternimal
        findViewById<TextView>(R.id.tv_time)!!.text = time
    }

    /**
     * Sets the text of the scene row, whose taps are passed on to senceClickListener.
     */
    fun updateScene(scene: String) {
        findViewById<TextView>(R.id.tv_scene)!!.text = scene
    }

    /**
     * The address is always stored, so that switching later to type 2, 4 or 5 picks it up through
     * updateInfo.
     */
    fun updateAutoAddress(addr: JSONObject) {
        autoStartObj = addr
        // Only these types start from a free address. Types 1 and 3 keep their flight or station
        // start untouched.
        if (currentType == 2 || currentType == 4 || currentType == 5) {
            departObj = addr
            findViewById<TextView>(R.id.tv_line2)!!.text = addr.optString("address")
        }
    }

    /**
     * Clears the located address too, so the rebuilt panel shows the waiting hint for types 2, 4
     * and 5 until updateAutoAddress runs again.
     */
    override fun resetData() {
        autoStartObj = null
        departObj = null
        arriveObj = null
        findViewById<TextView>(R.id.tv_line2)!!.text = ""
        findViewById<TextView>(R.id.tv_line3)!!.text = ""
        // Rebuilds the current type in place, keeping the user's selected button but resetting the
        // date and fields.
        switchType(currentType)
    }

    /**
     * Clears only the destination, leaving the start and type unchanged.
     */
    fun resetDestData() {
        arriveObj = null
        findViewById<TextView>(R.id.tv_line3)!!.text = ""
    }

    /**
     * The superclass handles the date first. The start-time row then shows the same date, parsed
     * from dateStr and reformatted for display.
     */
    override fun updateDate(dateStr: String) {
        super.updateDate(dateStr)

        findViewById<TextView>(R.id.tv_depr_time)!!.text =
            TimeUtils.formatDate(TimeUtils.parseDate(dateStr), "MM月dd日 HH:mm") + " 出发"
    }
}
