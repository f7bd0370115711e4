/*
 * Runs a screen for booking a car: the user picks a start place, an end place, a rule and a use
 * time, and once both places are set the gathered values are bundled and sent to
 * ServicingCarTypeActivity. Every click on the four text views goes through onClick, and a user
 * who is not logged in is sent to LoginActivity instead. Picked places come back through
 * onActivityResult, which fills the address views and then either moves the map or, for an end
 * pick while a start address is shown, calls useCarsData. The shared bundle, ruleId, useTime and
 * the two POI maps are the state that these steps write and useCarsData reads.
 */
package com.vellara.biztravel.view.fragment.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.carsservicinglibrary.activity.ServicingCarTypeActivity
import com.example.gaomap.map.MapInitUtils
import com.example.gaomap.map.MapMarkersUtils
import com.example.gaomap.poi.PioSelectActivity
import com.vellara.biztravel.R
import com.vellara.biztravel.popwindow.PopWindowSceneSelectUtils
import com.vellara.biztravel.utils.ActivityHelper
import com.vellara.biztravel.utils.DateSelectDialog
import com.vellara.biztravel.view.activity.LoginActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.TimeUtils
import com.vellara.library.utils.ToastUtils
import java.io.Serializable
import java.util.Date
import java.util.HashMap

class ReservationUseCarsFragment : BaseFragment<BasePresenter<*>>(), View.OnClickListener,
    PopWindowSceneSelectUtils.PopWindowSceneSelectListener, DateSelectDialog.OnDateSelectListener {
    /**
     * Request codes tell onActivityResult which address a PioSelectActivity result belongs to.
     */
    private var POI_START_REQUEST_ID = 0
    private val POI_END_REQUEST_ID = 1
    /**
     * A single map is reused across bookings, and each call to useCarsData overwrites its three
     * keys.
     */
    private val mapData = HashMap<String, Any>()
    /**
     * The start can come from a picker result or from geocodeData, while the end comes only from a
     * picker result.
     */
    private var startPoiData: Map<String, Any>? = null
    private var endPoiData: Map<String, Any>? = null
    private var popWindowScene: PopWindowSceneSelectUtils? = null
    private var ruleId: Int = 0
    private var useTime: String? = null
    /**
     * Nothing shown here sets this back to false, so after the first pick onResume no longer
     * resets the time.
     */
    private var useTimePicked = false
    private var cityName: String? = null
    private var cityId: String? = null
    /**
     * The same Bundle goes into every picker intent and into the car type launch, so keys put in
     * by earlier steps stay in it.
     */
    private var bundle: Bundle? = null

    override fun initData() {
        setVisibleToUser(true)
        bundle = Bundle()
        // loadData reads the rule from this helper, so initData has to set it first.
        popWindowScene = PopWindowSceneSelectUtils.with(requireContext())
        popWindowScene?.isRuleData()

        // All four views share this fragment as their listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<TextView>(R.id.select_start_address).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_end_address).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_poor_mark).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.main_use_time).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // In both branches the end address is cleared, because time() clears it too.
        if (!useTimePicked) time()
        else requireView().findViewById<TextView>(R.id.select_end_address).text = ""
    }

    override fun loadData() {
        showSuccessView()
        // The !! throws if popWindowScene was never set by initData.
        ruleId = popWindowScene?.getOnceRuleID()!!

        requireView().findViewById<TextView>(R.id.select_poor_mark).text =
            popWindowScene?.getOnceRuleName()
        time()
    }

    /**
     * Runs in loadData, and on resume while no use time was picked. It clears the end address and
     * resets the use time to the nearest date DateSelectDialog offers.
     */
    private fun time() {
        requireView().findViewById<TextView>(R.id.select_end_address).text = ""
        val date = DateSelectDialog.getInstance(requireContext(), 1).getNearestDate()
        requireView().findViewById<TextView>(R.id.main_use_time)
            .setText(TimeUtils.formatShortDateOrderTime(requireContext(), date))
        // The time is kept as epoch milliseconds in decimal form, the same form onDateSelected
        // writes.
        useTime = date.time.toString()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            cn.vellara.biztravel.R.id.select_start_address -> {
                if (UserInstance.isLogin()) {
                    val pioSelectIntent = Intent(requireContext(), PioSelectActivity::class.java)
                    // cityName and cityId stay null until geocodeData has run.
                    bundle?.putString("cityName", cityName)
                    bundle?.putString("cityId", cityId)
                    pioSelectIntent.putExtra("bundle", bundle)
                    // The request code decides which branch of onActivityResult handles the
                    // returned place.
                    startActivityForResult(pioSelectIntent, POI_START_REQUEST_ID)
                } else {
                    val loginIntent = Intent(requireContext(), LoginActivity::class.java)
                    startActivity(loginIntent)
                }

            }
            cn.vellara.biztravel.R.id.select_end_address -> {
                if (UserInstance.isLogin()) {
                    val pioSelectIntent = Intent(requireContext(), PioSelectActivity::class.java)
                    bundle?.putString("cityName", cityName)
                    bundle?.putString("cityId", cityId)
                    pioSelectIntent.putExtra("bundle", bundle)
                    startActivityForResult(pioSelectIntent, POI_END_REQUEST_ID)
                } else {
                    val loginIntent = Intent(requireContext(), LoginActivity::class.java)
                    startActivity(loginIntent)
                }
            }
            cn.vellara.biztravel.R.id.select_poor_mark -> {
                if (UserInstance.isLogin()) {
                    // The listener registered below sends the chosen rule back through sceneData.
                    PopWindowSceneSelectUtils.with(requireContext()).setPopWindow(
                        activity?.window!!.decorView,
                        "2"
                    )
                    PopWindowSceneSelectUtils.with(requireContext())
                        .setPopWindowOnclickListener(this)
                } else {
                    val loginIntent = Intent(requireContext(), LoginActivity::class.java)
                    startActivity(loginIntent)
                }
            }
            cn.vellara.biztravel.R.id.main_use_time -> {
                if (UserInstance.isLogin()) {
                    // The chosen date comes back through onDateSelected, which also stops onResume
                    // from resetting the time.
                    DateSelectDialog.getInstance(requireContext(), 1).show()
                    DateSelectDialog.getInstance(requireContext(), 1)
                        .setOnDateSelectListener(this)
                } else {
                    val loginIntent = Intent(requireContext(), LoginActivity::class.java)
                    startActivity(loginIntent)
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The end address is cleared on every result, even a cancelled one. After a start pick the
        // end view passed to initStartResult is therefore empty, so the map branch runs and the
        // end has to be picked again.
        requireView().findViewById<TextView>(R.id.select_end_address).text = ""
        if (requestCode == POI_START_REQUEST_ID) {
            if (resultCode == Activity.RESULT_OK) {
                val poiData = data?.getSerializableExtra("poiData")
                if (poiData != null) {
                    // The picker has to return a HashMap whose latitude and longitude are Doubles;
                    // any other type throws ClassCastException.
                    val poiDataMap = poiData as HashMap<String, Any>
                    val latitude = poiDataMap["latitude"] as Double
                    val longitude = poiDataMap["longitude"] as Double
                    requireView().findViewById<TextView>(R.id.select_start_address).text =
                        poiDataMap["address"].toString()
                    startPoiData = poiData as Map<String, Any>
                    initStartResult(
                        requireView().findViewById<TextView>(R.id.select_end_address),
                        latitude,
                        longitude
                    )
                } else {
                    // Shown when the picker returns OK but no poiData.
                    ToastUtils.show("选择城市返回的城市数据")
                }
            }
        } else if (requestCode == POI_END_REQUEST_ID) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_OK) {
                    val poiData = data?.getSerializableExtra("poiData")
                    if (poiData != null) {
                        val poiDataMap = poiData as HashMap<String, Any>
                        requireView().findViewById<TextView>(R.id.select_end_address).text =
                            poiDataMap["address"].toString()
                        val latitude = poiDataMap["latitude"] as Double
                        val longitude = poiDataMap["longitude"] as Double
                        endPoiData = poiData as Map<String, Any>
                        // The start view is passed in, so a start address already on screen leads
                        // on to useCarsData.
                        initEndResult(
                            requireView().findViewById<TextView>(R.id.select_start_address),
                            latitude,
                            longitude,
                            poiDataMap["address"].toString()
                        )
                    } else {
                        ToastUtils.show("选择城市返回的城市数据11")
                    }
                }
            }
        }
    }

    /**
     * 地图定位地址数据
     */
    fun geocodeData(geocodeData: Map<String, Any>?) {
        // While isUsePoiAddress is true, the start picked from the POI list is kept. City name and
        // id are updated in both cases. geocodeData must not be null, or the !! throws.
        if (!MapInitUtils.getInstance(requireContext()).isUsePoiAddress) {//不使用地址
            requireView().findViewById<TextView>(R.id.select_start_address).text =
                geocodeData!!["address"].toString()
            requireView().findViewById<TextView>(R.id.select_end_address).text = ""
            startPoiData = geocodeData
        }
        cityName = geocodeData!!["cityName"].toString()
        cityId = geocodeData["cityId"].toString()
    }

    /**
     * 点击规则
     */
    override fun sceneData(ruleID: Int, ruleName: String?) {
        // This replaces the default rule set in loadData and is the ruleId that useCarsData sends.
        ruleId = ruleID
        requireView().findViewById<TextView>(R.id.select_poor_mark).text = ruleName
    }

    override fun onDateSelected(date: String) {
        useTimePicked = true
        // The picked string is turned into epoch milliseconds so useTime keeps the same form as in
        // time().
        val parseDate = TimeUtils.parseDate(date)
        useTime = parseDate?.time.toString()
        requireView().findViewById<TextView>(R.id.main_use_time)
            .setText(TimeUtils.formatShortDateOrderTime(requireContext(), useTime!!))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reservation_usecars
    }

    /**
     * An empty end view means this is the first place picked. isUsePoiAddress is then set so a
     * later geocodeData call keeps this start instead of overwriting it, and the map moves to the
     * pick.
     */
    private fun initStartResult(tv: TextView, latitude: Double, longitude: Double) {
        if (tv.text.toString().trim().isEmpty()) {
            MapInitUtils.getInstance(requireContext()).isUsePoiAddress = true
            MapInitUtils.getInstance(requireContext()).selectPoiLatLng(latitude, longitude)
        } else {
            useCarsData()
        }
    }

    /**
     * With no start shown, the map centres on the end and puts the end_point marker there. With a
     * start shown, the booking goes on to the car type screen.
     */
    private fun initEndResult(tv: TextView, latitude: Double, longitude: Double, address: String) {
        if (tv.text.toString().trim().isEmpty()) {
            MapInitUtils.getInstance(requireContext()).selectPoiLatLng(latitude, longitude)
            MapMarkersUtils.getInstance(requireContext())
                .addMarkerInScreenCenter(latitude, longitude, R.mipmap.end_point, address)
        } else {
            useCarsData()
        }
    }

    /**
     * 车辆选择
     */
    private fun useCarsData() {
        // Clearing the flag lets geocodeData replace the start address again after a booking is
        // handed off.
        MapInitUtils.getInstance(requireContext()).isUsePoiAddress = false
        mapData["ruleId"] = ruleId
        // useTime is set by time() in loadData, so the !! only fails if this runs before loadData.
        mapData["useTime"] = useTime!!
        mapData["bookingType"] = 2
        bundle?.putSerializable("mapData", mapData)
        // Both POI maps must be set here, because a null value cannot be cast to the non-null
        // Serializable.
        bundle?.putSerializable("startPoiData", startPoiData as Serializable)
        bundle?.putSerializable("endPoiData", endPoiData as Serializable)
        // The host context must be an AppCompatActivity, or this cast throws.
        ActivityHelper.with(requireContext() as AppCompatActivity)
            .startActivity(ServicingCarTypeActivity::class.java, bundle!!)
    }
}
