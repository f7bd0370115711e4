/*
 * Lets the user pick a place and returns it to the calling activity as a JSON string in the
 * "address" result extra. Saved history places sit at the front of poiList, followed by AMap POI
 * search results, and the adapter's historyCount marks where history ends. A search runs at start
 * (around the last known location, after the first location update, or in a default city), on
 * every text change, and after a city comes back from CitySelectActivity. Picking a row or a
 * sub-POI fills poiResultObj, sets RESULT_OK and finishes.
 */
package cn.vellara.biztravel.ui.common.selector

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.LocalResource
import cn.vellara.biztravel.location.LocationManager
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.utils.PreferenceHelper

import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class PoiSelectActivity : BaseActivity() {
    /**
     * Reused for every pick. put replaces an existing key, so a later longitude or latitude
     * overwrites an earlier one.
     */
    var poiResultObj =  JSONObject()
    /**
     * Backing list shared with the adapter: history entries first, then search results. Click
     * positions index straight into it.
     */
    var poiList : MutableList<PoiItem> = mutableListOf()
    /**
     * City passed to every PoiSearch.Query. It comes from the location, the no-permission default,
     * or the city picker.
     */
    var searchCity = ""
    /**
     * 0 picks entrance coordinates and allows the nearby bound; any other value picks exit
     * coordinates and never sets a bound.
     */
    var locationType = 0
    private lateinit var adapter: PoiSelectAdapter<PoiItem>
    private var locationListener: LocationManager.onLocationChangeListener? = null
    /**
     * Bumped by each search so that callbacks from older searches can be dropped.
     */
    private var searchSeq = 0

    companion object {
        /**
         * Preferences key holding the Gson-serialized list of picked PoiItems.
         */
        const val POI_HISTORY_KEY = "cn.vellara.biztravel.poi.history"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)
        locationType = intent.getIntExtra("locationType",0)
        val hint = intent.getStringExtra("hint")
        // Must be created before loadHistoryPoi, which writes adapter.historyCount.
        adapter = PoiSelectAdapter(this, poiList, R.layout.item_poi,6)
        loadHistoryPoi()
        val listView = findViewById<ListView>(R.id.listview)
        listView.adapter = adapter
        val edtHint = findViewById<EditText>(R.id.edt_addr)
        edtHint.hint = hint

        findViewById<ListView>(R.id.listview).onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // p2 indexes poiList as a whole, so history rows and search rows are handled the
                // same way.
                val poi = poiList[p2]
                saveLastPoi(poi)
                // The plain point is written first as a fallback; a non-null enter or exit point
                // then overwrites it.
                poiResultObj.put("longitude",poi.latLonPoint.longitude)
                poiResultObj.put("latitude",poi.latLonPoint.latitude)
                if (locationType == 0){
                    if (poi.enter != null){
                        poiResultObj.put("longitude",poi.enter.longitude)
                        poiResultObj.put("latitude",poi.enter.latitude)
                    }
                }else{
                    if (poi.exit != null){
                        poiResultObj.put("longitude",poi.exit.longitude)
                        poiResultObj.put("latitude",poi.exit.latitude)
                    }
                }
                poiResultObj.put("address",poi.title)
                // When the snippet is null or blank, addressDetail gets the title instead.
                if (poi?.snippet.isNullOrBlank()){
                    poiResultObj.put("addressDetail",poi.title)
                }else{
                    poiResultObj.put("addressDetail",poi.snippet)
                }
                poiResultObj.put("cityName",poi.cityName)
                val cityId = LocalResource.getInstance(this@PoiSelectActivity).getCityCodeFromName(poi.cityName)
                poiResultObj.put("cityId",cityId)
                val intent = Intent()
                intent.putExtra("address",poiResultObj.toString())
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }

        adapter.setOnSubPoiClickListener(object : PoiSelectAdapter.OnSubPoiClickListener{
            override fun onSubPoiClick(p0: Int, p1: Int) {
                // Sub-POI picks take coordinates only from the sub-POI's own point, ignoring enter
                // and exit, and take the city from the parent. saveLastPoi is not called here, so
                // they do not enter history.
                val poi = poiList[p0]
                val subPoi = poi.subPois[p1]
                poiResultObj.put("longitude",subPoi.latLonPoint.longitude)
                poiResultObj.put("latitude",subPoi.latLonPoint.latitude)
                poiResultObj.put("address",subPoi.title)
                if (subPoi?.snippet.isNullOrBlank()){
                    poiResultObj.put("addressDetail",subPoi.title)
                }else{
                    poiResultObj.put("addressDetail",subPoi.snippet)
                }
                poiResultObj.put("cityName",poi.cityName)
                val cityId = LocalResource.getInstance(this@PoiSelectActivity).getCityCodeFromName(poi.cityName)
                poiResultObj.put("cityId",cityId)
                val intent = Intent()
                intent.putExtra("address",poiResultObj.toString())
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        })

        val locationManager = LocationManager.getInstance(this)
        // Null until a fix has been obtained, which leads to the listener or default-city branches
        // below.
        val aMapLocation = locationManager.lastLocation
        if (aMapLocation != null){
            val city = findViewById<TextView>(R.id.tv_city)
            city.text = aMapLocation.city
            searchCity = aMapLocation.city!!
            searchDataFromAmapPoiSearch("",aMapLocation)
        }else{
            if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED){
                // 权限已授予但还没有定位信息,监听定位变化,拿到新的定位后再搜索
                val onLocationChangeListener = object : LocationManager.onLocationChangeListener{
                    // One-shot listener: after the first update it unregisters itself and clears
                    // locationListener, so onDestroy has nothing left to remove.
                    override fun onLocationChange(newAMapLocation: AMapLocation?) {
                        newAMapLocation?.let {
                            searchDataFromAmapPoiSearch("",newAMapLocation)
                        }
                        searchCity = newAMapLocation?.city!!
                        val city = findViewById<TextView>(R.id.tv_city)
                        city.text = searchCity

                        locationManager.removeOnLocationChangeListener(this)
                        locationListener = null
                    }
                }
                locationManager.addOnLocationChangeListener(onLocationChangeListener)
                locationListener = onLocationChangeListener
            }else{
                // 没有权限时,默认在成都市范围内搜索
                searchCity = "成都市"   // 没有获取到定位权限,只是搜索一下默认的关键字,就不做其他的处理
                // With no location passed, the search covers the whole default city without a
                // nearby bound.
                searchDataFromAmapPoiSearch("",null)
            }
        }

        val cancelButton = findViewById<Button>(R.id.btn_cancel)
        cancelButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // 编辑框的文本变化监听.然后实时的搜索地点信息
        findViewById<EditText>(R.id.edt_addr).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Every keystroke starts a new search using the location captured at onCreate, not one
            // delivered later by the listener. Clearing the text falls back to the category
            // search.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val edtAddr = findViewById<EditText>(R.id.edt_addr)
                searchDataFromAmapPoiSearch(edtAddr.text.toString(),aMapLocation)
            }

        })

        // 点击城市选择进入城市选择选择
        val selCityLayout = findViewById<LinearLayout>(R.id.layout_city)
        selCityLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@PoiSelectActivity,CitySelectActivity::class.java)
                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(intent,0)
            }
        })
    }

    /**
     * Returns without writing if a saved entry has the same poiId; otherwise the pick is
     * prepended, newest first. Example: history [A, B], pick C gives [C, A, B]; picking A again
     * leaves [A, B] unchanged.
     */
    fun saveLastPoi(poi:PoiItem){
        val historyPoiJsonString = PreferenceHelper(this).getStringKey(POI_HISTORY_KEY,"")
        var historyPoiArray = ArrayList<PoiItem>()
        if (!historyPoiJsonString.isNullOrBlank()){
            val historyCityType = object : TypeToken<List<PoiItem>>(){}.getType()
            historyPoiArray = Gson().fromJson<ArrayList<PoiItem>>(historyPoiJsonString,historyCityType)
            for (poiItem in historyPoiArray){
                if (poiItem.poiId.equals(poi.poiId)){
                    //这里没有.因为当前这一条条目已经存在,那么放弃更新
                    return
                }
            }
            historyPoiArray?.add(0,poi)
        }else{
            historyPoiArray.add(poi)
        }

        var gson = Gson()
        val poiListObject = gson.toJson(historyPoiArray)
        PreferenceHelper(this).setStringKey(POI_HISTORY_KEY,poiListObject)
    }

    /**
     * Appends to poiList without clearing it, so callers must clear first (onPoiSearched does) or
     * rely on the list being empty, as in onCreate.
     */
    fun loadHistoryPoi(){
        val historyPoiJsonString = PreferenceHelper(this).getStringKey(POI_HISTORY_KEY,"")
        var historyPoiArray = ArrayList<PoiItem>()
        if (!historyPoiJsonString.isNullOrBlank()){
            val historyCityType = object : TypeToken<List<PoiItem>>(){}.getType()
            historyPoiArray = Gson().fromJson<ArrayList<PoiItem>>(historyPoiJsonString,historyCityType)
            poiList.addAll(historyPoiArray)
            adapter.historyCount = historyPoiArray.size
        }else{
            adapter.historyCount = 0
        }
    }

    // 从高德地图搜索地点
    fun searchDataFromAmapPoiSearch(queryStr:String, aMapLocation:AMapLocation?){

        // Example: typing "a" then "ab" gives seq 1 and 2; if the response for 1 arrives after
        // search 2 has started, it is ignored.
        val seq = ++searchSeq
        var poiSearch : PoiSearch? = null
        if (queryStr.isBlank()){
            // 没有关键字时按分类搜索
            val query = PoiSearch.Query("","地名地址信息|通行设施|商务住宅|政府机关|学校|综合医院|交通设施服务|银行|超级市场|住宿服务|风景名胜",searchCity)
            query.setPageSize(20)
            query.requireSubPois(true)
            poiSearch = PoiSearch(this,query)

            if (locationType == 0){
                if (aMapLocation != null){
                    // The bound applies only when searchCity is blank or matches the location's
                    // city. If the location is in one city and the user picked another, the whole
                    // picked city is searched.
                    if (searchCity.isBlank() || aMapLocation.city.contentEquals(searchCity)) {
                        // Restricts results to a 1000 radius around the current location.
                        val priorityQuery = PoiSearch.SearchBound(LatLonPoint(aMapLocation.latitude, aMapLocation.longitude), 1000);//设置周边搜索的中心点以及半径
                        poiSearch.bound = priorityQuery
                    }
                }
            }
        }else{
            val query = PoiSearch.Query(queryStr,"",searchCity)
            query.setPageSize(20)
            query.requireSubPois(true)
            poiSearch = PoiSearch(this,query)
        }
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener{
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
            }

            override fun onPoiSearched(p0: PoiResult?, p1: Int) {
                // A newer search has started since this one, so its results are dropped.
                if (seq != searchSeq) return
                p0?.let {
                    // Rebuilds the list with history first and fresh results after it. A null
                    // result leaves the current list unchanged.
                    poiList.clear()
                    loadHistoryPoi()
                    val pois = p0.pois
                    poiList.addAll(pois)
                    adapter.notifyDataSetChanged()
                }
            }

        })

        poiSearch.searchPOIAsyn()
    }

    override fun onDestroy() {
        // Removes a still-pending location listener so LocationManager stops calling into this
        // destroyed activity.
        locationListener?.let { LocationManager.getInstance(this).removeOnLocationChangeListener(it) }
        locationListener = null
        super.onDestroy()
    }

    // 从选择城市的返回结果中拿到选择的城市
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 0 ){
            if (resultCode == Activity.RESULT_OK){
                // If selText is missing, the previous searchCity is kept, but the list is still
                // refreshed.
                val selText = data?.getStringExtra("selText")
                selText?.let {
                    searchCity = selText
                }
                val city = findViewById<TextView>(R.id.tv_city)
                city.text = searchCity
                // Passing a null location means the search in the picked city has no nearby bound.
                searchDataFromAmapPoiSearch("",null)
            }
        }
    }

}
