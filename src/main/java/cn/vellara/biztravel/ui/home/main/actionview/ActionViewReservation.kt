/*
 * A reservation panel that lets the user pick a scene, start and end places, home or company
 * shortcuts and a departure time, and keeps the chosen departure and arrival as JSON in the base
 * class. Start and end rows pass their label and a PoiType to poiClickListener, so the listener
 * fills that label. Home and company rows first copy the saved address into arriveObj when logged
 * in, and only then call their listener. The time label and currentDate start from a default date,
 * and updateDate replaces both. The address receiver is registered while attached and removed on
 * detach.
 */
package cn.vellara.biztravel.ui.home.main.actionview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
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

class ActionViewReservation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseActionView(context, attrs, defStyleAttr) {
    /**
     * Set either directly or through setOnTimeClickListener; it receives the time row view, not
     * the time label.
     */
    var timeClickListener: OnClickListener? = null
    /**
     * Assigned inside init, so it exists before the first attach that registers it.
     */
    private val addressReceiver: BroadcastReceiver

    init {
        inflate(context, R.layout.content_reservation_actionview, this)
        findViewById<LinearLayout>(R.id.layout_scene).setOnClickListener {
            senceClickListener?.onClick(it)
        }
        findViewById<LinearLayout>(R.id.layout_start_location).setOnClickListener {
            // The label view is passed so the listener can write the chosen place into the
            // matching field.
            poiClickListener?.onPoiClick(
                findViewById(R.id.tv_start_location),
                PoiType.StartAddr
            )
        }
        findViewById<LinearLayout>(R.id.layout_end_location).setOnClickListener {
            poiClickListener?.onPoiClick(
                findViewById(R.id.tv_end_location),
                PoiType.EndAddr
            )
        }
        findViewById<LinearLayout>(R.id.layout_start_time).setOnClickListener {
            timeClickListener?.onClick(it)
        }
        findViewById<LinearLayout>(R.id.layout_home_addr).setOnClickListener {
            // The saved address fills arriveObj only when logged in and the stored string is
            // non-blank; otherwise arriveObj and the end label stay as they were.
            // homeClickListener runs in every case, after the fill.
            val userCenter = UserCenter.getInstance(context)
            if (userCenter.isLogin()) {
                val str =
                    PreferenceHelper(context).getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
                if (str.isNotBlank()) {
                    // JSONObject throws JSONException if the stored value is not valid JSON.
                    arriveObj = JSONObject(str)
                    findViewById<TextView>(R.id.tv_end_location).text = arriveObj?.optString("address")
                }
            }
            // Called last, so a listener reading arriveObj already sees the saved home address.
            homeClickListener?.onClick(it)
        }
        findViewById<LinearLayout>(R.id.layout_company_addr).setOnClickListener {
            val userCenter = UserCenter.getInstance(context)
            if (userCenter.isLogin()) {
                val str =
                    PreferenceHelper(context).getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
                if (str.isNotBlank()) {
                    arriveObj = JSONObject(str)
                    findViewById<TextView>(R.id.tv_end_location).text = arriveObj?.optString("address")
                }
            }
            // As with home, the listener runs after arriveObj is replaced by the company address.
            companyClickListener?.onClick(it)
        }

        // The same date is shown in the label below and stored in currentDate at the end of init.
        val defaultDate = DateSelectDialog(context, 2).getNearestDate(2)
        findViewById<TextView>(R.id.tv_time).text =
            "${TimeUtils.formatDate(defaultDate, "MM月dd日 HH:mm")} 出发"

        // Unlike the click handlers, this startup fill does not check login.
        var str = PreferenceHelper(context).getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
        if (str.isNotBlank()) {
            updateHomeAddress(JSONObject(str))
        } else {
            // Placeholder label shown when no home address is saved.
            findViewById<TextView>(R.id.tv_home_addr).text = "家庭地址"
        }
        str = PreferenceHelper(context).getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
        if (str.isNotBlank()) {
            updateCompanyAddress(JSONObject(str))
        } else {
            findViewById<TextView>(R.id.tv_company_addr).text = "公司地址"
        }

        // Refresh the saved home/company address labels when they are changed in settings
        addressReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A blank stored value leaves the current label as it is.
                    PreferenceHelper(context).getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
                        .let {
                            if (it.isNotBlank()) {
                                updateCompanyAddress(JSONObject(it))
                            }
                        }
                    PreferenceHelper(context).getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
                        .let {
                            if (it.isNotBlank()) {
                                updateHomeAddress(JSONObject(it))
                            }
                        }
                }
            }
        // currentDate keeps seconds and year, while the label shows only month, day and time.
        currentDate = TimeUtils.formatDate(defaultDate, "yyyy-MM-dd HH:mm:ss")
    }

    fun setOnTimeClickListener(listener: OnClickListener) {
        this.timeClickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only local broadcasts with the address-change action reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            addressReceiver,
            IntentFilter(SettingActivity.ADDRESS_CHANGE_NOTICICATION)
        )
    }

    override fun onDetachedFromWindow() {
        // Unregistered before super so the receiver stops before the view is fully detached.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(addressReceiver)
        super.onDetachedFromWindow()
    }

    override fun updateDate(dateStr: String) {
        // super stores the raw string in currentDate, and the label shows the re-parsed date.
        super.updateDate(dateStr)
        findViewById<TextView>(R.id.tv_time).text =
            "${TimeUtils.formatDate(TimeUtils.parseDate(dateStr), "MM月dd日 HH:mm")} 出发"
    }

    fun updateHomeAddress(addr: JSONObject) {
        findViewById<TextView>(R.id.tv_home_addr).text = addr.optString("address")
    }

    fun updateCompanyAddress(addr: JSONObject) {
        findViewById<TextView>(R.id.tv_company_addr).text = addr.optString("address")
    }

    fun updateAutoAddress(addr: JSONObject) {
        // Sets the departure, unlike the home and company shortcuts, which set the arrival.
        departObj = addr
        findViewById<TextView>(R.id.tv_start_location).text = departObj?.optString("address")
    }

    fun updateScene(scene: String) {
        findViewById<TextView>(R.id.tv_scene).text = scene
    }

    override fun resetData() {
        // Clears only the two places and their labels; time, scene and shortcut labels are kept.
        departObj = null
        arriveObj = null
        findViewById<TextView>(R.id.tv_start_location).text = ""
        findViewById<TextView>(R.id.tv_end_location).text = ""
    }
}
