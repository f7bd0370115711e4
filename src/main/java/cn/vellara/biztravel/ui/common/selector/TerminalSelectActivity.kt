/*
 * Lets the user pick a terminal from a list grouped by the first letter of its spelling, with a ☆
 * block of hot terminals first, and returns the choice as JSON. getDataList builds the flat
 * adapter list and, as a side effect, the letter buckets in dataMap and the labels in indexList.
 * genIndexMap turns those buckets into header positions, so it depends on getDataList having run.
 * Each row is labelled as spell code, name and city. Typing a keyword replaces the list with flat
 * matches, and an empty keyword rebuilds the grouped list.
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
import cn.vellara.biztravel.entity.TerminalEntity
import cn.vellara.biztravel.ui.common.selector.alphabetic.AlphabeticDataAdapter
import cn.vellara.biztravel.ui.common.selector.alphabetic.AlphabeticEntity
import cn.vellara.biztravel.ui.common.selector.alphabetic.BaseAlphabeticSelectActivity

import java.util.ArrayList
import java.util.TreeMap

import org.json.JSONObject

class TerminalSelectActivity : BaseAlphabeticSelectActivity() {
    /**
     * Label for the hot block, placed first in indexList and mapped to position 0.
     */
    val hotchar = "☆"
    lateinit var indexList: ArrayList<String>
    /**
     * Terminals keyed by upper-cased first letter; the TreeMap's sorted iteration decides the
     * header order in both getDataList and genIndexMap.
     */
    lateinit var dataMap: TreeMap<String, ArrayList<AlphabeticEntity<TerminalEntity.Terminal>>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_select)
        initView()
        initAction()
        dataAdapter.setHasHot(true)
        dataAdapter.setOnItemClickListener(object : AlphabeticDataAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Header rows hold no data; item rows hold a Terminal, whose coordinates, name,
                // city, fixed code and looked-up city id form the JSON returned under the
                // "address" extra with RESULT_OK.
                val station = dataAdapter.getItem(position).data as TerminalEntity.Terminal
                val json = JSONObject()
                json.put("longitude", station.longitude)
                json.put("latitude", station.latitude)
                json.put("address", station.name)
                json.put("cityName", station.cityName)
                json.put("fixedCode", station.fixedCode)
                json.put("cityId", LocalResource.getInstance(this@TerminalSelectActivity).getCityCodeFromName(station.cityName))
                val intent = Intent()
                intent.putExtra("address", json.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // Resets the keyword and passes an empty string to search, which restores the grouped list
        // and hides this button again.
        findViewById<ImageButton>(R.id.btn_cancel_search).setOnClickListener {
            findViewById<EditText>(R.id.edt_keyword).setText("")
            search("")
        }
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener { finish() }
    }

    /**
     * Position of a letter header = 1 for the ☆ header + hot count + for each earlier letter (1
     * header + its items). With 2 hot terminals, B holding 4 and C holding 1: ☆→0, B→3, C→3+4+1=8.
     * A letter that already has an entry in mapIndex is not overwritten.
     */
    override fun genIndexMap() {
        // Must be the same list length that getDataList put under the ☆ header, or every letter
        // offset shifts.
        val size = LocalResource.getInstance(this).hotTerminalList.size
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

    override fun getDataList(): List<AlphabeticEntity<TerminalEntity.Terminal>> {
        val result = ArrayList<AlphabeticEntity<TerminalEntity.Terminal>>()
        // New collections on every call; search relies on this when it restores, so letters are
        // not added twice.
        indexList = ArrayList()
        dataMap = TreeMap()
        indexList.add(hotchar)
        val hotEntity = AlphabeticEntity<TerminalEntity.Terminal>()
        hotEntity.indexName = hotchar
        result.add(hotEntity)
        val hotList = LocalResource.getInstance(this).hotTerminalList
        val n = hotList.size
        for (i in 0 until n) {
            val one = hotList[i]
            val hotItem = AlphabeticEntity<TerminalEntity.Terminal>()
            // Rows read as "spell code name - city"; only the label changes, and data keeps the
            // Terminal itself.
            hotItem.name = one.stationSpellCode + " " + one.name + " - " + one.cityName
            hotItem.data = one
            result.add(hotItem)
        }

        val terminalList = LocalResource.getInstance(this).terminalList
        val m = terminalList.size
        for (i in 0 until m) {
            val py = terminalList[i]
            // The first character of stationSpell, upper-cased, picks the bucket; an empty
            // stationSpell would make substring throw.
            val name = py.stationSpell.substring(0, 1).toUpperCase()
            var one: ArrayList<AlphabeticEntity<TerminalEntity.Terminal>>? = dataMap[name]
            if (one == null) {
                one = ArrayList()
                dataMap[name] = one
            }
            val entity = AlphabeticEntity<TerminalEntity.Terminal>()
            entity.name = py.stationSpellCode + " " + py.name + " - " + py.cityName
            entity.data = py
            one.add(entity)
        }
        // One header row per letter, followed by that letter's terminals in terminalList order.
        for ((key) in dataMap) {
            val indexEntity = AlphabeticEntity<TerminalEntity.Terminal>()
            indexList.add(key)
            indexEntity.indexName = key
            result.add(indexEntity)
            result.addAll(dataMap[key]!!)
        }
        return result
    }

    //搜索地址
    override fun search(key: String) {
        // A blank or whitespace-only key goes to the restore branch.
        if (!key.isBlank()) {
            val dataList = LocalResource.getInstance(this).terminalList
            val newData = ArrayList<AlphabeticEntity<TerminalEntity.Terminal>>()
            val n = dataList.size
            for (i in 0 until n) {
                val station = dataList[i]
                val name = station.name
                // Only the terminal name is searched, case-sensitively, although the shown label
                // also includes the spell code and city.
                val result = name.indexOf(key)
                if (result != -1) {
                    val alphabeticEntity = AlphabeticEntity<TerminalEntity.Terminal>()
                    alphabeticEntity.name = station.stationSpellCode + " " + station.name + " - " + station.cityName
                    alphabeticEntity.data = station
                    newData.add(alphabeticEntity)
                }
            }
            // The index bar is hidden while the headerless result list is shown.
            rvindexList.visibility = View.INVISIBLE
            val clearsearch = findViewById<ImageButton>(R.id.btn_cancel_search)
            clearsearch.visibility = View.VISIBLE
            dataAdapter.setData(newData)
            dataAdapter.notifyDataSetChanged()
        } else { //还原列表
            rvindexList.visibility = View.VISIBLE
            val clearsearch = findViewById<ImageButton>(R.id.btn_cancel_search)
            clearsearch.visibility = View.GONE
            // Rebuilding through getDataList also refreshes indexList and dataMap.
            dataAdapter.setData(getDataList())
            dataAdapter.notifyDataSetChanged()
        }

    }

    /**
     * ☆ first, then the sorted letters from the most recent getDataList call.
     */
    override fun getDataIndexList(): List<String> {
        return indexList
    }
}
