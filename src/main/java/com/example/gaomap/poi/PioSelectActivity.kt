/*
 * Lets the user pick an address by searching points of interest in a chosen city and returns the
 * choice to the caller. Each search runs asynchronously, and onPoiSearched rebuilds the list as
 * saved history entries followed by the new results. The address field runs a search on every
 * keystroke, while an empty keyword falls back to a category search. Tapping the city label opens
 * a city picker, and its result triggers a new search. Choosing a row saves the parent POI to a
 * JSON history in preferences and returns a map under "poiData".
 */
package com.example.gaomap.poi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.poisearch.SubPoiItem
import com.example.gaomap.R
import com.example.gaomap.SelectCityActivity
import com.example.gaomap.adapter.PoiSelectAddressAdapter
import com.example.gaomap.imp.PoiSelectAddressItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.PrefUtils

/**
 * 输入搜索地址
 */
class PioSelectActivity : BaseActivity<BasePresenter<*>>(), PoiSearch.OnPoiSearchListener,
    View.OnClickListener, PoiSelectAddressItemClickListener {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: PoiSelectAddressAdapter? = null
    /**
     * The adapter holds this same list, so it is only ever cleared and refilled in place, never
     * reassigned. Saved history rows come first, then search results.
     */
    private var poiList: MutableList<PoiItem> = mutableListOf()
    /**
     * Reused for every selection. It is cleared before each fill and sent as the "poiData" result
     * extra.
     */
    val pioMap = HashMap<String, Any>()

    companion object {
        // Request code for the city picker, checked again in onActivityResult.
        val SELECT_CITY: Int = 0
        // Preferences key whose value is a JSON array of previously chosen PoiItems, newest first.
        const val POI_HISTORY_KEY = "cn.vellara.biztravel.poi.history" //历史地址
    }

    /**
     * Starts from the launching bundle or a fixed default, and is replaced by the city picker's
     * result. It is copied into every returned map.
     */
    private var cityId: String? = null
    private var cityName: String? = null
    private var bundle: Bundle? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pio_select
    }

    override fun initData() {

        bundle = intent.getBundleExtra("bundle") //获取传递过来的数据
        cityName = bundle?.getString("cityName") //获取城市名称
        cityId = bundle?.getString("cityId")  //获取城市 id
        // A missing or empty id falls back to a fixed default.
        if (cityId.isNullOrEmpty()) {
            cityId = "310000"
        }
        val cancelBut: Button? = findViewById(R.id.btn_cancel)
        cancelBut?.setOnClickListener(this)
        val tvCity: TextView? = findViewById(R.id.tv_city)
        tvCity?.setOnClickListener(this)

        edtAddress()
        initRecyclerView()
        // The label must hold a name before the first search below, because that search reads the
        // city from the label's text.
        if (cityName.isNullOrEmpty()) {
            cityName = "上海市"
        }
        tvCity?.text = cityName

        // An empty keyword makes the first search a category search in the label's city.
        queryCity(
            "",
            findViewById<TextView>(R.id.tv_city).text.toString().trim()
        )
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    /**
     * 创建 并设置 RecyclerView 的布局方式和适配器
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        // 创建适配器
        adapter = PoiSelectAddressAdapter(this, poiList)

        //加载历史地址
        loadHistoryPoi()

        adapter?.setPoiSelectAddressItemClick(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter?.notifyDataSetChanged()
    }

    /**
     * A blank keyword searches by the fixed category list. Any other keyword searches by name with
     * no category. Both ask for 20 items per page, sub-POIs, full extensions and results limited
     * to searchCity. Results arrive later through onPoiSearched.
     */
    fun queryCity(
        keyWord: String,
        searchCity: String
    ) {
        //POI搜索
        val query: PoiSearch.Query?
        if (keyWord.isBlank()) {
            // The categories are joined with "|" and passed as the query's type parameter.
            val poiTypeCodes = "地名地址信息|通行设施|商务住宅|政府机关|学校|综合医院" +
                    "|交通设施服务|银行|超级市场|住宿服务|风景名胜"
            query = PoiSearch.Query("", poiTypeCodes, searchCity)
            query.pageSize = 20
            query.requireSubPois(true)
            query.cityLimit = true
            query.extensions = "all"
        } else {
            // 搜索框 param1: 关键字名称 param2: poi分类，为空字符串 param3: 检索城市
            query = PoiSearch.Query(keyWord, "", searchCity)
            query.pageSize = 20 //设置每页最多返回多少条poiItem
            query.requireSubPois(true)  //设置是否返回 poi的子POI信息
            query.cityLimit = true  //设置是否只返回指定城市数据
            query.extensions = "all"
        }
        val poiSearch = PoiSearch(this, query)

        //检索监听 poi搜索或poiid搜索的结果回调
        poiSearch.setOnPoiSearchListener(this)

        //提供异步搜索接口
        poiSearch.searchPOIAsyn()

    }

    /**
     * 监听地址输入，按关键字搜索
     */
    private fun edtAddress() {
        val addr = findViewById<EditText>(R.id.edt_addr)
        addr.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each keystroke starts a new search and resets the list at once. The old results
            // disappear, and history reappears only if the field is now empty.
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // 搜索地址名
                queryCity(
                    findViewById<EditText>(R.id.edt_addr).text.toString().trim(),
                    findViewById<TextView>(R.id.tv_city).text.toString().trim()
                )

                poiList.clear()
                loadHistoryPoi()
                adapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // Only code 1000 is handled as success. Any other code is just logged, and the list stays
        // as it was.
        if (rCode == 1000) {
            if (result != null) {
                // 清空上次的结果
                if (poiList.size > 0) {
                    poiList.clear()
                }

                // 获取搜索历史
                loadHistoryPoi()

                val data: List<PoiItem>? = result.pois
                if (data != null && data.isNotEmpty()) {
                    // 得到结果后添加数据到适配器中
                    poiList.addAll(data)
                    adapter?.notifyDataSetChanged()
                } else {
                    adapter?.notifyDataSetChanged()
                    Log.d("PioSelect", "无搜索结果")
                }

            } else {
                adapter?.notifyDataSetChanged()
                Log.d("PioSelect", "无搜索结果")
            }
        } else {
            // On failure the list and the adapter are left untouched.
            Log.d("PioSelect", "无搜索结果")
        }
    }

    /**
     * Left empty because this screen never searches by POI id.
     */
    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                finish()
            }

            // The current name and id are passed so the picker can start from them.
            R.id.tv_city -> {
                // 选择城市
                val intent = Intent(getActivity(), SelectCityActivity::class.java)
                if (findViewById<TextView>(R.id.tv_city)?.text.toString()
                        .isNotEmpty()
                ) {
                    intent.putExtra(
                        "cityName",
                        findViewById<TextView>(R.id.tv_city)?.text.toString().trim()
                    )
                    intent.putExtra("cityId", cityId)
                }
                startActivityForResult(intent, SELECT_CITY)

                // Clearing the field fires onTextChanged, which runs an empty-keyword search in
                // the still-current city and reloads history.
                findViewById<EditText>(R.id.edt_addr).setText("")
            }
        }
    }

    /**
     * The tapped POI is saved to history first. Both "address" and "addressDetail" take the POI
     * title, and "cityId" is this screen's id, not the POI's.
     */
    override fun onPoiSelectItemClick(poiItem: PoiItem) {
        // 当点击搜索列表时
        saveLastPoi(poiItem)
        val poi: PoiItem = poiItem
        val latLng: LatLonPoint = poi.latLonPoint
        pioMap.clear()
        pioMap["address"] = poi.title
        pioMap["latitude"] = latLng.latitude
        pioMap["longitude"] = latLng.longitude
        pioMap["addressDetail"] = poi.title
        pioMap["cityName"] = poi.cityName
        pioMap["cityCode"] = poi.cityCode
        pioMap["cityId"] = cityId!!
        val intent = Intent()
        intent.putExtra("poiData", pioMap)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The sub-POI supplies the title and coordinates, while the parent supplies the city fields.
     * The parent, not the sub-POI, is what goes into history.
     */
    override fun onSubPoisItemClick(poiItem: PoiItem, subPoiItem: SubPoiItem) {
        // 当点击搜索列表时
        saveLastPoi(poiItem)
        val latLng: LatLonPoint = subPoiItem.latLonPoint
        pioMap.clear()
        pioMap["address"] = subPoiItem.title
        pioMap["latitude"] = latLng.latitude
        pioMap["longitude"] = latLng.longitude
        pioMap["addressDetail"] = subPoiItem.title
        pioMap["cityName"] = poiItem.cityName
        pioMap["cityCode"] = poiItem.cityCode
        pioMap["cityId"] = cityId!!
        val intent = Intent()
        intent.putExtra("poiData", pioMap)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 选择城市回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The search is rerun even when the picker was cancelled, using whatever city the label
        // now shows.
        if (requestCode == SELECT_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                // 更新城市
                val cityname = data?.getStringExtra("cityName")
                // The id is overwritten on success even when no name came back, in which case the
                // label keeps its old text.
                cityId = data?.getStringExtra("cityId")
                if (!cityname.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_city)?.text = cityname
                }
            }
            queryCity(
                "",
                findViewById<TextView>(R.id.tv_city).text.toString().trim()
            )
        }
    }

    /**
     * An item whose poiId is already stored causes an early return, so it is neither duplicated
     * nor moved to the front. A new item is inserted at index 0, and the list is never trimmed.
     */
    private fun saveLastPoi(poi: PoiItem) {
        //获取历史地址
        val poiJson = PrefUtils.getString(getActivity(), POI_HISTORY_KEY, "")
        var items: ArrayList<PoiItem>
        if (!poiJson.isNullOrBlank()) {
            items =
                Gson().fromJson(poiJson, object : TypeToken<List<PoiItem?>?>() {}.type)
            for (i in items.indices) {
                //判断传递过来的数据是否在数据集合中，如果在集合中，则 return 掉
                if (items[i].poiId == poi.poiId) return
            }
            //如果传递过来的数据不在集合中，则在集合第一位置添加传递过来的 对象数据
            items.add(0, poi)
        } else {
            items = ArrayList()
            items.add(poi)
        }
        val newPoiJson = Gson().toJson(items)
        PrefUtils.setString(getActivity(), POI_HISTORY_KEY, newPoiJson)
    }

    /**
     * History is appended only when the address field is empty. Otherwise the list is cleared and
     * historyCount is set to 0, so results added later have no history rows in front of them.
     * Callers clear poiList beforehand, so history is not doubled.
     */
    private fun loadHistoryPoi() {
        // 获取历史地址
        val poiJson = PrefUtils.getString(getActivity(), POI_HISTORY_KEY, "")
        if (!poiJson.isNullOrBlank()) {
            if (findViewById<EditText>(R.id.edt_addr).text.toString().isEmpty()) {
                val history =
                    Gson().fromJson<List<PoiItem>>(
                        poiJson,
                        object : TypeToken<List<PoiItem?>?>() {}.type
                    )
                poiList.addAll(history)
                // historyCount tells the adapter how many leading rows are history entries.
                adapter?.historyCount = history.size
            } else {
                poiList.clear()
                adapter?.historyCount = 0
            }

        } else {
            adapter?.historyCount = 0
        }

    }


}
