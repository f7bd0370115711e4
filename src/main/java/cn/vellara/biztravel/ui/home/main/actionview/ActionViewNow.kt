/*
 * A view for a trip form. It forwards taps on the scene, start and end fields to listeners kept by
 * BaseActionView. It can also fill the destination from a saved home or company address. Those
 * addresses are JSON strings stored in preferences under SettingActivity's keys, and each label
 * shows the "address" field. Construction reads both saved addresses once. A local broadcast
 * receiver, registered only while the view is attached, reads them again when the settings
 * announce a change. departObj and arriveObj hold the chosen start and end objects until resetData
 * clears them.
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
import cn.vellara.biztravel.ui.my.SettingActivity
import cn.vellara.biztravel.utils.PreferenceHelper

import org.json.JSONObject

class ActionViewNow @JvmOverloads constructor(
  context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseActionView(context, attributeSet, defStyleAttr) {
  /**
   * The receiver is assigned at the end of init, before any attach can register it. Attach and
   * detach must use this same instance, or the unregister call misses it.
   */
  private lateinit var addressReceiver: BroadcastReceiver

  init {
    inflate(context, R.layout.content_now_actionview, this)

    findViewById<LinearLayout>(R.id.layout_scene).setOnClickListener {
      senceClickListener?.onClick(it)
    }
    findViewById<LinearLayout>(R.id.layout_start_location).setOnClickListener {
      poiClickListener?.onPoiClick(findViewById<TextView>(R.id.tv_start_location), PoiType.StartAddr)
    }
    findViewById<LinearLayout>(R.id.layout_end_location).setOnClickListener {
      poiClickListener?.onPoiClick(findViewById<TextView>(R.id.tv_end_location), PoiType.EndAddr)
    }
    findViewById<LinearLayout>(R.id.layout_home_addr).setOnClickListener {
      val userCenter = UserCenter.getInstance(context)
      // The saved address is used only for a logged-in user. A blank string means nothing is
      // saved, so arriveObj and the end label stay as they were.
      if (userCenter.isLogin()) {
        val preferencesHelper = PreferenceHelper(context)
        val addrobj = preferencesHelper.getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
        if (!addrobj.isBlank()) {
          // The parsed object becomes the arrival point. optString gives an empty label if the
          // "address" key is absent.
          arriveObj = JSONObject(addrobj)
          findViewById<TextView>(R.id.tv_end_location).text = arriveObj?.optString("address")
        }
      }
      // The listener is called in every case, after any label update.
      homeClickListener?.onClick(it)
    }
    // Works the same way as the home shortcut, using COMPANY_ADDRESS_KEY.
    findViewById<LinearLayout>(R.id.layout_company_addr).setOnClickListener {
      val userCenter = UserCenter.getInstance(context)
      if (userCenter.isLogin()) {
        val preferencesHelper = PreferenceHelper(context)
        val addrobj = preferencesHelper.getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
        if (!addrobj.isBlank()) {
          arriveObj = JSONObject(addrobj)
          findViewById<TextView>(R.id.tv_end_location).text = arriveObj?.optString("address")
        }
      }
      companyClickListener?.onClick(it)
    }

    // Fills the shortcut labels once at construction. A blank entry falls back to the default
    // caption.
    val preferencesHelper = PreferenceHelper(context)
    val homeAddr = preferencesHelper.getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
    if (!homeAddr.isBlank()) {
      updateHomeAddress(JSONObject(homeAddr))
    } else {
      findViewById<TextView>(R.id.tv_home_addr).text = "家庭地址"
    }
    val companyAddr = preferencesHelper.getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
    if (!companyAddr.isBlank()) {
      updateCompanyAddress(JSONObject(companyAddr))
    } else {
      findViewById<TextView>(R.id.tv_company_addr).text = "公司地址"
    }
    // Refresh the saved home and company addresses whenever the settings change them while attached
    addressReceiver = object :
      BroadcastReceiver() {
      // Reads both keys again rather than the intent's extras, because the broadcast only signals
      // that something changed.
      override fun onReceive(context: Context, intent: Intent) {
        val preferencesHelper = PreferenceHelper(context)
        val companyAddr = preferencesHelper.getStringKey(SettingActivity.COMPANY_ADDRESS_KEY, "")
        if (!companyAddr.isBlank()) {
          updateCompanyAddress(JSONObject(companyAddr))
        } else {
          findViewById<TextView>(R.id.tv_company_addr).text = "公司地址"
        }

        val homeAddr = preferencesHelper.getStringKey(SettingActivity.HOME_ADDRESS_KEY, "")
        if (!homeAddr.isBlank()) {
          updateHomeAddress(JSONObject(homeAddr))
        } else {
          findViewById<TextView>(R.id.tv_home_addr).text = "家庭地址"
        }
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Registering on attach and unregistering on detach means the receiver fires only while the
    // view is in a window. A view that is attached again registers again.
    LocalBroadcastManager.getInstance(context).registerReceiver(addressReceiver,
      IntentFilter(SettingActivity.ADDRESS_CHANGE_NOTICICATION))
  }

  override fun onDetachedFromWindow() {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(addressReceiver)
    super.onDetachedFromWindow()
  }

  /**
   * Sets only the departure. arriveObj and the end label are left unchanged.
   */
  fun updateAutoAddress(addr: JSONObject) {
    departObj = addr
    findViewById<TextView>(R.id.tv_start_location).text = addr.optString("address")
  }

  fun updateHomeAddress(addr: JSONObject) {
    findViewById<TextView>(R.id.tv_home_addr).text = addr.optString("address")
  }

  fun updateCompanyAddress(addr: JSONObject) {
    findViewById<TextView>(R.id.tv_company_addr).text = addr.optString("address")
  }

  fun updateScene(scene: String) {
    findViewById<TextView>(R.id.tv_scene).text = scene
  }

  /**
   * Clears both endpoints and their labels. The home, company and scene texts are kept.
   */
  override fun resetData() {
    departObj = null
    arriveObj = null
    findViewById<TextView>(R.id.tv_start_location).text = ""
    findViewById<TextView>(R.id.tv_end_location).text = ""
  }
}
