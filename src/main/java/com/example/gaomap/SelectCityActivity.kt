/*
 * Shows a city picker. Cities are grouped by first letter, with a side letter index and a search
 * box, and the chosen city's name and id are returned as the activity result. initData wires the
 * search box and the clear button, then builds both lists; loading the city data fills cityList,
 * cityIndexList and searchCityList along the way. Sticky headers are added next, and genIndexMap
 * turns cityList into row positions. search clears and refills allCityList in place and then
 * notifies the adapter. Tapping a letter scrolls using mapIndex, and tapping a city finishes with
 * RESULT_OK.
 */
package com.example.gaomap

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gaomap.adapter.AlphabeticIndexAdapter
import com.example.gaomap.adapter.SelectCityAdapter
import com.example.gaomap.bean.AlphabeticEntity
import com.example.gaomap.bean.CityEntity
import com.example.gaomap.imp.SelectCityListener
import com.example.gaomap.selectcity.ReadLocalCityDataUtils
import com.gavin.com.library.StickyDecoration
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.ScreenHelper
import kotlinx.android.synthetic.main.activity_select_city.*

class SelectCityActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, SelectCityListener, View.OnClickListener {
    // Letter groups, each with firstChar and its cities; replaced on every load.
    private var cityList = arrayListOf<CityEntity>()
    // Letters for the side index; loadNewCityJsonData clears and refills this same object rather
    // than replacing it.
    private var cityIndexList = ArrayList<String>()
    // Rows shown by the city adapter; search refills it in place.
    private var allCityList: MutableList<AlphabeticEntity<CityEntity.City>>? = null
    private var newAdapter: SelectCityAdapter? = null
    private var indexAdapter: AlphabeticIndexAdapter? = null
    // 城市列表布局管理器
    private var layoutManager: LinearLayoutManager? = null
    // 侧边索引布局管理器
    private var rvIndexlayoutManager: LinearLayoutManager? = null
    // City rows only, without the two header rows; used as the source for search.
    private val searchCityList = arrayListOf<AlphabeticEntity<CityEntity.City>>()
    // Passed to the adapter; 上海市 is used when it is null or empty.
    private var cityName: String? = null
    // Maps a first letter to its row in rvList; it is built as a LinkedHashMap, so letters keep
    // insertion order.
    val mapIndex: HashMap<String, Int> = linkedMapOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_select_city
    }

    override fun initData() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        builder?.setIsBack(true)?.setTitle("城市选择")?.build()
        cityName = intent.getStringExtra("cityName")
        input_edt_cityName?.addTextChangedListener(this)
        iv_close?.setOnClickListener(this)
        rvListInitRecyclerView()
        // The group-name lambda reads newAdapter only when drawing, so the adapter must already be
        // set.
        addIndexSuspension()

        // Must run after rvListInitRecyclerView, because cityList is only filled while getDataList
        // loads data.
        genIndexMap()
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun onPause() {
        super.onPause()
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    //初始化RecyclerView
    private fun rvListInitRecyclerView() { // 侧边索引布局管理器
        cityIndexList = ArrayList()
        if (cityIndexList.size > 0) {
            cityIndexList.clear()
        }
        rvIndexlayoutManager = LinearLayoutManager(this)
        rvIndexlayoutManager?.orientation = RecyclerView.VERTICAL
        rvIndex?.layoutManager = rvIndexlayoutManager
        // Created before getDataList runs, so that the notifyDataSetChanged in loadNewCityJsonData
        // reaches this adapter once the letters are added.
        indexAdapter = AlphabeticIndexAdapter("0", cityIndexList)
        indexAdapter?.setOnAlphabeticIndexItem(this)
        rvIndex.adapter = indexAdapter
        indexAdapter?.notifyDataSetChanged()


        // 城市列表布局管理器
        allCityList = ArrayList()
        if (allCityList?.size!! > 0) {
            allCityList?.clear()
        }
        // Loads the JSON, which also fills cityIndexList for the index adapter above.
        allCityList?.addAll(getDataList())
        layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = RecyclerView.VERTICAL
        rvList?.layoutManager = layoutManager

        if (cityName.isNullOrEmpty()) {
            newAdapter = SelectCityAdapter(getActivity(), "上海市", allCityList!!)
        }else{
            newAdapter = SelectCityAdapter(getActivity(), cityName!!, allCityList!!)

        }
        newAdapter?.setOnClickItem(this)
        rvList.adapter = newAdapter
        newAdapter?.notifyDataSetChanged()
    }

    // Builds one type-0 row per city and tags it with its group letter, then puts two header rows
    // in front.
    private fun getDataList(): List<AlphabeticEntity<CityEntity.City>> {
        loadNewCityJsonData()
        val dataList: MutableList<AlphabeticEntity<CityEntity.City>> = arrayListOf<AlphabeticEntity<CityEntity.City>>()
        for (cityListData in cityList) {
            val cityEntity: AlphabeticEntity<CityEntity.City> = AlphabeticEntity<CityEntity.City>()
            cityEntity.setIndexName(cityListData.firstChar)
            for (cityDaum in cityListData.cityList!!) {
                val alphabeticEntity = AlphabeticEntity<CityEntity.City>()
                alphabeticEntity.setName(cityDaum.cityName)
                alphabeticEntity.data = cityDaum
                alphabeticEntity.type = 0
                alphabeticEntity.setIndexName(cityListData.firstChar)
                dataList.add(alphabeticEntity)
            }
        }
        //存一份，不要篡改
        if (searchCityList.isEmpty()) {
            // Only the first call fills it, so later calls made from search do not add duplicates.
            searchCityList.addAll(dataList)
        }
        val hotDataEntity: AlphabeticEntity<CityEntity.City> = AlphabeticEntity<CityEntity.City>()
        hotDataEntity.type = 2
        hotDataEntity.setIndexName("热门城市")
        dataList.add(0, hotDataEntity)

        val localDataEntity: AlphabeticEntity<CityEntity.City> = AlphabeticEntity<CityEntity.City>()
        localDataEntity.type = 1
        localDataEntity.setIndexName("当前定位城市")
        // The hot row was inserted at 0 first and is pushed to 1 by this insert, so the order is
        // located row at 0, hot row at 1, then cities from 2. genIndexMap starts counting from
        // that 2.
        dataList.add(0, localDataEntity)
        return dataList
    }

    private fun search(key: String) {
        if (key.isNotBlank()) {
            // 按城市名、全拼或简拼筛选
            val temp = searchCityList.filter { it.data != null && (it.data!!.cityName!!.contains(key) || it.data!!.fullPinyin!!.contains(key.toUpperCase()) || it.data!!.shortPinyin!!.contains(key.toUpperCase())) }
            // mapIndex positions refer to the full list, not the filtered one, so the index is
            // hidden while filtering.
            rvIndex.visibility = View.INVISIBLE
            allCityList?.clear()
            if (temp.isNotEmpty()) allCityList?.addAll(temp)
            newAdapter?.notifyDataSetChanged()
        } else {
            allCityList?.clear()
            rvIndex.visibility = View.VISIBLE
            // Each getDataList call reloads the data and rebuilds the rows, including both header
            // rows.
            if (getDataList().isNotEmpty()) allCityList?.addAll(getDataList())
            newAdapter?.notifyDataSetChanged()
        }
    }

    // 加载城市数据
    private fun loadNewCityJsonData() {
        // The !! throws if the loader returns null.
        cityList = ReadLocalCityDataUtils.getInstance(getActivity()).loadNewCityJsonData()!!
        cityIndexList.clear()
        for (i in cityList.indices) {
            cityIndexList.add(cityList[i].firstChar!!)
        }
        // "☆" sits at position 0 and maps to scrolling to the very top in onSelectedIndexItem.
        cityIndexList.add(0, "☆")
        indexAdapter?.notifyDataSetChanged()
    }

    override fun onSelectCityItem(view: View, city: CityEntity.City) {
        // The id is looked up by city name; the !! throws if no id is found.
        val cityId = ReadLocalCityDataUtils.getInstance(getActivity()).allLoadNewCityIDJsonData(city.cityName!!)!!
        val intent = Intent()
        intent.putExtra("cityName", city.cityName)
        intent.putExtra("cityId", cityId)
        setResult(RESULT_OK, intent)
        this.finish()
    }


    override fun afterTextChanged(s: Editable?) {
        LogUtils.d("text===$s")
        // Shows the clear button only while there is text.
        if (s!!.isNotEmpty()) {
            iv_close?.visibility = View.VISIBLE
        } else {
            iv_close?.visibility = View.GONE
        }

        // Runs on every edit, so clearing the box restores the full list.
        search(s.toString())

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onSelectedIndexItem(view: View, position: Int) {
        if (position == 0) {
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            val textView = view as TextView
            // Any other position reads the letter shown in the tapped view and scrolls to its row;
            // the !! throws if that letter is not in mapIndex.
            layoutManager?.scrollToPositionWithOffset(mapIndex[textView.text]!!, 0)
        }
    }


    // Rows sharing an indexName form one group under a sticky header, so the two header rows show
    // their own titles and city rows show their letter.
    private fun addIndexSuspension() {
        val decoration = StickyDecoration.Builder
                .init { position ->
                    newAdapter?.getItem(position)!!.indexName
                } //分组名称
                .setGroupBackground(ContextCompat.getColor(getActivity(), R.color.color_F5F5F5)) //背景颜色
                .setGroupHeight(ScreenHelper.with(getActivity()).dip2px(30f)) //设置高度
                .setGroupTextSize(ScreenHelper.with(getActivity()).sp2px(14f)) //设置字体大小
                .setGroupTextColor(ContextCompat.getColor(getActivity(), R.color.color_7E7E7E)) //设置字体颜色
                .setTextSideMargin(ScreenHelper.with(getActivity()).dip2px(15f)) //文字左边距
                .build()
        rvList.addItemDecoration(decoration)
    }

    fun genIndexMap() {
        var count = 2
        for (city in cityList) {
            val index = city.firstChar!!
            // If a letter appears in more than one group, the first position is kept.
            if (mapIndex[index] == null) {
                mapIndex[index] = count
            }
            // The located and hot rows come first and letters are drawn as headers, not rows: groups
            // of 3 and 5 cities put the first letter at 2, the second at 5 and the third at 10.
            count += city.cityList!!.size
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                // Setting empty text fires afterTextChanged, which calls search("") and restores
                // the full list with the index visible.
                input_edt_cityName.setText("")
                iv_close?.visibility = View.GONE
            }
        }
    }
}
