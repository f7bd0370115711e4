/*
 * Shows a selectable list of stations grouped under letter headers, with a "hot" block at the top,
 * and hands the picked station back to the caller as a JSON string. getDataList flattens
 * everything into one list: a ☆ header, the hot stations, then, for each first letter in sorted
 * order, a header row followed by that letter's stations. As a side effect it also fills indexList
 * and dataMap. genIndexMap reads dataMap to record where each header sits in that flat list, so
 * getDataList must have run before it. search either swaps in a flat filtered list or rebuilds the
 * grouped one.
 */
package cn.vellara.biztravel.ui.common.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.LocalResource
import cn.vellara.biztravel.entity.StationEntity
import cn.vellara.biztravel.ui.common.selector.alphabetic.AlphabeticDataAdapter
import cn.vellara.biztravel.ui.common.selector.alphabetic.AlphabeticEntity
import cn.vellara.biztravel.ui.common.selector.alphabetic.BaseAlphabeticSelectActivity

import java.util.ArrayList
import java.util.TreeMap

import org.json.JSONObject

class StationSelectActivity : BaseAlphabeticSelectActivity() {

    /**
     * Index label for the hot block; it is the first entry of indexList and the key mapped to
     * position 0.
     */
    val hotchar = "☆"
    lateinit var indexList: ArrayList<String>
    /**
     * Stations bucketed by the upper-cased first letter of their spelling; as a TreeMap it
     * iterates letters in sorted order, which fixes the header order used by both getDataList and
     * genIndexMap.
     */
    lateinit var dataMap: TreeMap<String, ArrayList<AlphabeticEntity<StationEntity.Station>>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_station_select)
        initView()
        initAction()
        dataAdapter.setHasHot(true)
        dataAdapter.setOnItemClickListener(object : AlphabeticDataAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The chosen station becomes a JSON object whose "address" is the station name and
                // whose "cityId" is looked up from the city name; the JSON text goes back under
                // the "address" extra with RESULT_OK and the screen closes.
                val station = dataAdapter.getItem(position).data as StationEntity.Station
                val json = JSONObject()
                json.put("longitude", station.longitude)
                json.put("latitude", station.latitude)
                json.put("address", station.name)
                json.put("cityName", station.cityName)
                json.put("fixedCode", station.fixedCode)
                json.put("cityId", LocalResource.getInstance(this@StationSelectActivity).getCityCodeFromName(station.cityName))
                val intent = Intent()
                intent.putExtra("address", json.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // Clearing the keyword also calls search with an empty string, which takes the restore
        // branch and rebuilds the grouped list.
        findViewById<ImageButton>(R.id.btn_cancel_search).setOnClickListener {
            findViewById<EditText>(R.id.edt_keyword).setText("")
            search("")
        }
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener { finish() }
    }

    /**
     * Records the flat-list position of each header: ☆ at 0, the first letter right after the hot
     * items, and each later letter after the previous header plus its stations. With 3 hot
     * stations, A holding 5 and B holding 2: ☆→0, A→4, B→4+5+1=10. A letter already present in
     * mapIndex keeps its stored position.
     */
    override fun genIndexMap() {
        // The hot count comes from the same hotStationList that getDataList walks, so the offsets
        // line up only while that list stays the same between the two calls.
        val size = LocalResource.getInstance(this).hotStationList.size
        val mapIndex = mapIndex
        mapIndex[hotchar] = 0
        var count = size + 1
        for ((key) in dataMap) {
            if (mapIndex[key] == null) {
                mapIndex[key] = count
            }
            count = count + dataMap[key]!!.size + 1
        }
    }

    override fun getDataList(): List<AlphabeticEntity<StationEntity.Station>> {
        // Fresh collections on each call, so restoring after a search does not append letters or
        // stations a second time.
        indexList = ArrayList()
        dataMap = TreeMap()
        val result = ArrayList<AlphabeticEntity<StationEntity.Station>>()
        indexList.add(hotchar)
        // Header rows carry only indexName; item rows carry name and data.
        val hotEntity = AlphabeticEntity<StationEntity.Station>()
        hotEntity.indexName = hotchar
        result.add(hotEntity)
        val hotList = LocalResource.getInstance(this).hotStationList
        val n = hotList.size
        for (i in 0 until n) {
            val one = hotList[i]
            val hotItem = AlphabeticEntity<StationEntity.Station>()
            hotItem.name = one.name
            hotItem.data = one
            result.add(hotItem)
        }

        val stationList = LocalResource.getInstance(this).stationList
        val m = stationList.size
        for (i in 0 until m) {
            val py = stationList[i]
            // The bucket key is the first character of stationSpell, upper-cased; stationSpell
            // must be non-empty or substring throws.
            val name = py.stationSpell.substring(0, 1).toUpperCase()
            var one: ArrayList<AlphabeticEntity<StationEntity.Station>>? = dataMap[name]
            if (one == null) {
                one = ArrayList()
                dataMap[name] = one
            }
            val entity = AlphabeticEntity<StationEntity.Station>()
            entity.name = py.name
            entity.data = py
            one.add(entity)
        }
        // Each letter adds one header row and then its stations, kept in their stationList order.
        for ((key) in dataMap) {
            val indexEntity = AlphabeticEntity<StationEntity.Station>()
            indexList.add(key)
            indexEntity.indexName = key
            result.add(indexEntity)
            result.addAll(dataMap[key]!!)
        }
        return result
    }

    //搜索地址
    override fun search(key: String) {
        // Whitespace-only input counts as empty and restores the full list.
        if (!key.isBlank()) {
            val dataList = LocalResource.getInstance(this).stationList
            val newData = ArrayList<AlphabeticEntity<StationEntity.Station>>()
            val n = dataList.size
            for (i in 0 until n) {
                val station = dataList[i]
                val name = station.name
                // A case-sensitive substring test on the station name only; the result has no hot
                // block and no header rows.
                val result = name.indexOf(key)
                if (result != -1) {
                    val alphabeticEntity = AlphabeticEntity<StationEntity.Station>()
                    alphabeticEntity.name = station.name
                    alphabeticEntity.data = station
                    newData.add(alphabeticEntity)
                }
            }
            // The letter bar is hidden because the flat result list has no headers for it to jump
            // to.
            rvindexList.visibility = View.INVISIBLE
            val clearsearch = findViewById<ImageButton>(R.id.btn_cancel_search)
            clearsearch.visibility = View.VISIBLE
            dataAdapter.setData(newData)
            dataAdapter.notifyDataSetChanged()
        } else { //还原列表
            rvindexList.visibility = View.VISIBLE
            val clearsearch = findViewById<ImageButton>(R.id.btn_cancel_search)
            clearsearch.visibility = View.GONE
            // getDataList also rebuilds indexList and dataMap, so the index state is current again
            // when the grouped list returns.
            dataAdapter.setData(getDataList())
            dataAdapter.notifyDataSetChanged()
        }

    }

    /**
     * The ☆ label followed by the sorted letters, as filled by the latest getDataList call.
     */
    override fun getDataIndexList(): List<String> {
        return indexList
    }
}
