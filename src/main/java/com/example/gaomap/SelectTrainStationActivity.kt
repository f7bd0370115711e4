/*
 * Shows a pickable list of train stations read from two JSON assets: hot stations first, then all
 * stations grouped under the uppercase first letter of their spelling, with a side letter rail for
 * jumping between groups. initData wires the search box and close icon, then builds both lists,
 * which loads and groups the data. Only after that does it compute letter-to-position offsets,
 * since that step reads the grouped data. Typing filters stations by name and hides the rail, and
 * clearing the text rebuilds the grouped list. Picking a station returns it to the caller and
 * closes the screen.
 */
package com.example.gaomap

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gaomap.adapter.AlphabeticIndexAdapter
import com.example.gaomap.adapter.SelectStationTrainAdapter
import com.example.gaomap.bean.AlphabeticEntity
import com.example.gaomap.bean.StationEntity
import com.example.gaomap.imp.SelectStationTrainListener
import com.gavin.com.library.StickyDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.FileUtils
import com.vellara.library.utils.ScreenHelper
import java.lang.reflect.Type
import java.util.Locale
import java.util.TreeMap

class SelectTrainStationActivity : BaseActivity<BasePresenter<*>>(), SelectStationTrainListener, TextWatcher,
    View.OnClickListener {
    private var liststation: ArrayList<StationEntity>? = null
    private var hotStationList: ArrayList<StationEntity>? = null
    /**
     * Marker added first to the rail for the hot stations, so rail position 0 always belongs to
     * it.
     */
    private val hotchar = "☆"
    private var indexAdapter: AlphabeticIndexAdapter? = null

    private var indexList: ArrayList<String>? = null
    private var rvIndexlayoutManager: LinearLayoutManager? = null
    private var stationList: ArrayList<AlphabeticEntity<StationEntity>>? = null
    private var stationAdapter: SelectStationTrainAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Maps each rail letter to the list position of the first station after that letter's header.
     * The hot marker maps to the hot list size.
     */
    val mapIndex: HashMap<String, Int> = LinkedHashMap()
    /**
     * Stations grouped by first letter. As a TreeMap its keys come out sorted, which fixes the
     * order of both the groups and the rail letters.
     */
    var dataMap: TreeMap<String, ArrayList<AlphabeticEntity<StationEntity>>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_train_station
    }

    override fun initData() {
        getBuilder()?.setTitle("选择火车站")?.setIsBack(true)?.build()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        findViewById<EditText?>(R.id.input_edt_cityName)?.addTextChangedListener(this)
        findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener(this)
        // Must run before genIndexMap, because it fills hotStationList and dataMap through
        // getDataList, and genIndexMap reads both.
        rvListInitRecyclerView()
        genIndexMap()
    }

    private fun rvListInitRecyclerView() {
        indexList = ArrayList()

        rvIndexlayoutManager = LinearLayoutManager(this)
        rvIndexlayoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView?>(R.id.rvIndex)?.setLayoutManager(rvIndexlayoutManager)
        // The adapters get indexList and stationList themselves; getDataList and search later edit
        // those lists in place and then notify.
        indexAdapter = AlphabeticIndexAdapter("1", indexList!!)
        indexAdapter?.setOnAlphabeticIndexItem(this)
        findViewById<RecyclerView>(R.id.rvIndex).setAdapter(indexAdapter)
        indexAdapter?.notifyDataSetChanged()
        stationList = ArrayList()

        layoutManager = LinearLayoutManager(this)
        layoutManager!!.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView?>(R.id.rvList)?.setLayoutManager(layoutManager)
        stationAdapter = SelectStationTrainAdapter(stationList!!)
        stationAdapter?.setOnClickItem(this)
        findViewById<RecyclerView>(R.id.rvList).setAdapter(stationAdapter)
        stationAdapter?.notifyDataSetChanged()
        getDataList()
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    private fun getDataList() {
        // Rereads both asset files on every call, including each time the search box is cleared.
        loadStations()
        if (dataMap != null) {
            dataMap!!.clear()
            dataMap = null
        }
        dataMap = TreeMap<String, ArrayList<AlphabeticEntity<StationEntity>>>()
        indexList?.clear()
        // Hot stations go first with no header entry, so the letter groups start at position
        // hotStationList.size.
        indexList?.add(hotchar)

        val list = ArrayList<AlphabeticEntity<StationEntity>>()
        for (station in hotStationList!!) {
            val entity = AlphabeticEntity<StationEntity>()
            entity.setName(station.name)
            entity.setData(station)
            list.add(entity)
        }
        for (station in liststation!!) {
            // The group key is the first character of the spelling, uppercased with the default
            // locale; a spelling starting with b goes under B.
            val indexName: String? = if (null != station.stationSpell) station.stationSpell!!.substring(0, 1).uppercase(
                Locale.getDefault()
            ) else null
            var temporaryList: ArrayList<AlphabeticEntity<StationEntity>>? = dataMap!!.get(indexName)
            if (temporaryList == null) {
                temporaryList = ArrayList<AlphabeticEntity<StationEntity>>()
                dataMap!!.put(indexName!!, temporaryList)
            }
            val entity = AlphabeticEntity<StationEntity>()
            entity.setName(station.name)
            entity.setData(station)
            temporaryList.add(entity)
        }
        // For each letter in sorted order, the rail gets the letter and the flat list gets a
        // header entry followed by that group's stations.
        for (key in dataMap!!.keys) {
            val index = key

            indexList?.add(key)

            // Group header entry carrying only the index letter
            val suspensionEntity = AlphabeticEntity<StationEntity>()
            suspensionEntity.setIndexName(index)
            list.add(suspensionEntity)
            val ls: ArrayList<AlphabeticEntity<StationEntity>> = dataMap!!.get(key)!!
            list.addAll(ls)
        }
        // Appends rather than replaces, so a caller must clear stationList first if it already
        // holds entries, as the blank-search branch does.
        stationList?.addAll(list)
        stationAdapter?.notifyDataSetChanged()
    }

    private fun search(key: String) {
        // Input made only of whitespace counts as blank and restores the full grouped list.
        if (key.isNotBlank()) {
            val list = ArrayList<AlphabeticEntity<StationEntity>>()
            // Matches a case-sensitive substring of the name against the full list only, not the
            // hot list. Results carry no header entries.
            for (station in liststation!!) {
                val index = station.name
                if (index!!.indexOf(key) != -1) {
                    val entity = AlphabeticEntity<StationEntity>()
                    entity.setName(station.name)
                    entity.setData(station)
                    list.add(entity)
                }
            }

            // The rail is hidden during search because its letter offsets refer to the grouped
            // layout.
            findViewById<RecyclerView>(R.id.rvIndex).setVisibility(View.INVISIBLE)
            stationList?.clear()

            if (list.isNotEmpty()) {
                for (i in list.indices) {
                    val `object` = list[i]
                    if (`object`.getData() != null) {
                        stationList?.add(list[i])
                    }
                }
            }

            stationAdapter?.notifyDataSetChanged()
        } else {
            stationList?.clear()
            findViewById<RecyclerView>(R.id.rvIndex).setVisibility(View.VISIBLE)
            getDataList()
        }
    }

    private fun loadStations() {
        val hotStation: String = FileUtils.readFileFromAssets(
            getActivity(),
            "hot_cities_stations.json"
        )
        val type: Type = object : TypeToken<List<StationEntity>>() {
        }.getType()
        // Both files are parsed with one list type. Gson builds an ArrayList for a List type,
        // which this cast relies on.
        hotStationList = Gson().fromJson<List<StationEntity>>(hotStation, type) as ArrayList<StationEntity>?
        val stations: String = FileUtils.readFileFromAssets(getActivity(), "all_cities_stations.json")
        liststation = Gson().fromJson<List<StationEntity>>(stations, type) as ArrayList<StationEntity>?
    }

    private fun genIndexMap() {
        val hotSize = hotStationList?.size
        mapIndex.put(hotchar, hotSize!!)
        // With 3 hot stations and group A holding 2, positions are hot 0–2, header A 3, A stations
        // 4–5, header B 6. So A maps to 4, pos becomes 4+2+1=7, and B maps to 7.
        var pos = hotSize + 1
        for (index in dataMap!!.keys) {
            if (mapIndex.get(index) == null) {
                mapIndex.put(index, pos)
            }
            val city_size: Int = dataMap!!.get(index)!!.size
            pos += city_size + 1
        }
    }

    /**
     * Hands the chosen station back under the key station with RESULT_OK, then closes the screen.
     */
    override fun onSelectStationItem(view: View, station: StationEntity) {
        val intent = Intent()
        intent.putExtra("station", station)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onSelectedIndexItem(view: View, position: Int) {
        // The first rail entry is the hot marker, so tapping it scrolls to the top instead of
        // looking up mapIndex.
        if (position == 0) {
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            val textView = view as TextView
            if (null != layoutManager) {
                // The tapped view's text serves as the letter key, so this relies on the rail
                // showing exactly the keys stored in mapIndex.
                layoutManager!!.scrollToPositionWithOffset(mapIndex.get(textView.getText())!!, 0)
            }
        }
    }

    /**
     * 监听输入框
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs after every edit: it shows the close icon only while there is text, then refilters the
     * list.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s!!.length > 0) findViewById<ImageView?>(R.id.iv_close)?.setVisibility(View.VISIBLE)
        else findViewById<ImageView?>(R.id.iv_close)?.setVisibility(View.GONE)
        search(s.toString())
    }

    private fun addIndexSuspension() {
        // Each position's group name is the item's index name, and only header entries set one.
        val decoration = StickyDecoration.Builder.init { position: Int ->
            stationAdapter?.getItem(position)!!.getIndexName()
        }
            .setGroupBackground(ContextCompat.getColor(getActivity(), R.color.selected_day_background))
            .setGroupHeight(ScreenHelper.with(getActivity()).dip2px(30f))
            .setGroupTextSize(ScreenHelper.with(getActivity()).sp2px(14f))
            .setGroupTextColor(ContextCompat.getColor(getActivity(), R.color.color_7E7E7E))
            .setTextSideMargin(ScreenHelper.with(getActivity()).dip2px(15f))
            .build()
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(decoration)
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.iv_close -> {
                // Emptying the field fires afterTextChanged, which hides the icon and restores the
                // full grouped list.
                findViewById<EditText>(R.id.input_edt_cityName).setText("")
                findViewById<ImageView?>(R.id.iv_close)?.setVisibility(View.GONE)
            }
        }
    }
}
