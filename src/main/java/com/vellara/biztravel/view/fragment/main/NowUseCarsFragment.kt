/*
 * Lets a logged-in user choose a start address, a destination and a ride rule, then opens the
 * car-type screen with the booking data. Each address opens a place picker for a result.
 * onActivityResult stores the returned map, then either centres the map on the point or starts the
 * booking, depending on whether the other address field is filled. The shared MapInitUtils flag
 * isUsePoiAddress decides whether geocodeData may overwrite the start. One bundle is reused across
 * picker launches and bookings, so earlier values persist until overwritten.
 */
package com.vellara.biztravel.view.fragment.main

import android.app.Activity.RESULT_OK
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
import com.vellara.library.utils.ToastUtils
import java.io.Serializable

/**
 * 现在用车的fragment
 */
class NowUseCarsFragment : BaseFragment<BasePresenter<*>>(), View.OnClickListener,
    PopWindowSceneSelectUtils.PopWindowSceneSelectListener {
    /**
     * Set in initData; loadData reads the default rule from it, so initData must run first or the
     * !! in loadData throws.
     */
    private var popWindowScene: PopWindowSceneSelectUtils? = null
    /**
     * The two request codes tell onActivityResult which picker answered, so they must differ.
     */
    private val POI_END_REQUEST_ID = 1 //选择终点地址
    private var POI_START_REQUEST_ID = 0
    /**
     * Starts as the default rule from loadData, is replaced through sceneData, and is sent as
     * "ruleId" when booking.
     */
    private var ruleId: Int = 0

    /**
     * Raw maps from the picker (or, for the start, from geocodeData), forwarded unchanged in the
     * booking bundle.
     */
    private var startPoiData: MutableMap<String, Any>? = null
    private var endPoiData: MutableMap<String, Any>? = null
    /**
     * Filled by geocodeData through toString(), so a missing key or null map is stored as the text
     * "null".
     */
    private var cityName: String? = null
    private var cityId: String? = null
    /**
     * Reused for every booking; each call of useCarsData overwrites the same three keys.
     */
    private val mapData: MutableMap<String, Any> = HashMap()
    private var bundle: Bundle? = null
    /**
     * Set by useCarsData so that returning from the car-type screen starts with an empty
     * destination.
     */
    private var clearEndOnResume = false

    override fun initData() {
        bundle = Bundle()
        setVisibleToUser(true)

        popWindowScene = PopWindowSceneSelectUtils.with(requireContext())
        popWindowScene?.isRuleData()

        val tvStartLocation = view!!.findViewById<TextView>(R.id.select_start_address)
        tvStartLocation.setOnClickListener(this)
        val tvEndLocation = view!!.findViewById<TextView>(R.id.select_end_address)
        tvEndLocation.setOnClickListener(this)
        val tvSceneSelect = view!!.findViewById<TextView>(R.id.select_poor_mark)
        tvSceneSelect.setOnClickListener(this)
    }

    override fun loadData() {
        showSuccessView()
        //获取默认规则
        ruleId = popWindowScene?.getOnceRuleID()!!
        val tvSceneSelect = view!!.findViewById<TextView>(R.id.select_poor_mark)
        tvSceneSelect.text = popWindowScene?.getOnceRuleName()
        view!!.findViewById<TextView>(R.id.select_end_address).text = ""
    }

    override fun onResume() {
        super.onResume()
        // Also done on resume after a booking was launched, so coming back from the car-type screen
        // starts with an empty destination.
        if (clearEndOnResume) {
            clearEndOnResume = false
            view!!.findViewById<TextView>(R.id.select_end_address).text = ""
        }
    }


    /**
     * Every action requires login; otherwise LoginActivity is opened instead.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            cn.vellara.biztravel.R.id.select_start_address -> {
                if (UserInstance.isLogin()) {
                    val intent = Intent(requireContext(), PioSelectActivity::class.java)
                    // The picker receives the city last stored by geocodeData through the shared
                    // bundle.
                    bundle?.putString("cityName", cityName)
                    bundle?.putString("cityId", cityId)
                    intent.putExtra("bundle", bundle)
                    startActivityForResult(intent, POI_START_REQUEST_ID)
                } else
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
            cn.vellara.biztravel.R.id.select_end_address -> {
                if (UserInstance.isLogin()) {
                    val intent = Intent(requireContext(), PioSelectActivity::class.java)
                    bundle?.putString("cityName", cityName)
                    bundle?.putString("cityId", cityId)
                    intent.putExtra("bundle", bundle)
                    startActivityForResult(intent, POI_END_REQUEST_ID)
                } else
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
            cn.vellara.biztravel.R.id.select_poor_mark -> {
                if (UserInstance.isLogin()) {
                    // Shows the rule popup over the activity's decor view and registers this
                    // fragment to receive sceneData.
                    PopWindowSceneSelectUtils.with(requireContext())
                        .setPopWindow(activity?.window!!.decorView, "1")
                    PopWindowSceneSelectUtils.with(requireContext()).setPopWindowOnclickListener(this)
                } else {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == POI_START_REQUEST_ID) {
            if (resultCode == RESULT_OK) {
                //地址选择回调
                val poiData = data?.getSerializableExtra("poiData")
                if (poiData != null) {
                    // The map must hold Double values under "latitude" and "longitude", or the
                    // casts throw.
                    val poiInfo = poiData as HashMap<*, *>
                    //选中的地址数据
                    val locationLat = poiInfo["latitude"] as Double
                    val locationLng = poiInfo["longitude"] as Double
                    //设置选择的地址数据
                    view!!.findViewById<TextView>(R.id.select_start_address).text =
                        poiInfo["address"].toString()

                    startPoiData = poiData as MutableMap<String, Any>?
                    initStartResult(view!!.findViewById(R.id.select_end_address), locationLat, locationLng)
                } else {
                    ToastUtils.show("选择城市返回的城市数据")
                }
            }
        } else if (requestCode == POI_END_REQUEST_ID) {
            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    //地址选择回调
                    val poiData = data?.getSerializableExtra("poiData")
                    if (poiData != null) {
                        val poiInfo = poiData as HashMap<*, *>
                        view!!.findViewById<TextView>(R.id.select_end_address).text =
                            poiInfo["address"].toString()
                        //选中的地址数据
                        val locationLat = poiInfo["latitude"] as Double
                        val locationLng = poiInfo["longitude"] as Double
                        endPoiData = poiData as MutableMap<String, Any>?

                        initEndResult(
                            view!!.findViewById(R.id.select_start_address),
                            locationLat,
                            locationLng,
                            poiInfo["address"].toString()
                        )
                    } else {
                        ToastUtils.show("选择城市返回的城市数据11")
                    }
                }
            }
        }
    }


    /**
     * Receives a geocoded location. Example: after a start is picked, initStartResult sets
     * isUsePoiAddress to true, so later results only update the city. useCarsData resets the flag
     * to false, so the next result again fills the start and clears the destination.
     */
    fun geocodeData(
        geocodeData: MutableMap<String, Any>?
    ) {
        if (!MapInitUtils.getInstance(requireContext()).isUsePoiAddress) {
            view!!.findViewById<TextView>(R.id.select_start_address).text =
                geocodeData!!["address"].toString()
            view!!.findViewById<TextView>(R.id.select_end_address).text = ""
            startPoiData = geocodeData
        }
        //城市信息
        cityName = geocodeData?.get("cityName").toString()
        cityId = geocodeData?.get("cityId").toString()
    }

    override fun sceneData(ruleID: Int, ruleName: String?) {
        ruleId = ruleID
        view!!.findViewById<TextView>(R.id.select_poor_mark).text = ruleName

    }

    private fun initStartResult(tv: TextView, latitude: Double, longitude: Double) {
        if (tv.text.toString().trim().isEmpty()) {
            // Marks the start as user-picked so geocodeData stops replacing it, then moves the map
            // to the picked point.
            MapInitUtils.getInstance(requireContext()).isUsePoiAddress = true
            MapInitUtils.getInstance(requireContext()).selectPoiLatLng(latitude, longitude)
        } else {
            useCarsData()
        }
    }

    private fun initEndResult(
        tv: TextView,
        latitude: Double,
        longitude: Double,
        address: String
    ) {
        if (tv.text.toString().trim().isEmpty()) {
            MapInitUtils.getInstance(requireContext()).selectPoiLatLng(latitude, longitude)
            MapMarkersUtils.getInstance(requireContext())
                .addMarkerInScreenCenter(latitude, longitude, R.mipmap.end_point, address)
        } else {
            useCarsData()
        }
    }

    private fun useCarsData() {
        //获取时间
        val datastr = DateSelectDialog.getInstance(requireContext(), 1).getNearestDate().time.toString()
        // Resets the flag so the next geocodeData call may again supply the start address.
        MapInitUtils.getInstance(requireContext()).isUsePoiAddress = false
        mapData["ruleId"] = ruleId
        mapData["bookingType"] = 1
        mapData["useTime"] = datastr

        bundle?.putSerializable("mapData", mapData as Serializable)
        // Both POI maps must be non-null here, because casting null to Serializable throws. The
        // callers only reach this point when the other address field is already filled.
        bundle?.putSerializable("startPoiData", startPoiData as Serializable)
        bundle?.putSerializable("endPoiData", endPoiData as Serializable)
        clearEndOnResume = true
        ActivityHelper.with(requireContext() as AppCompatActivity)
            .startActivity(ServicingCarTypeActivity::class.java, bundle!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_now_usecars
    }
}
