/*
 * Lets the user pick a city from a letter-grouped list with an index strip and a text search, and
 * returns the chosen city name. City data comes from LocalResource. getDataList flattens each
 * letter group into one header row followed by its city rows. genIndexMap records each letter's
 * row position in that same flat layout, so both must walk the cities in the same order. search
 * swaps dataAdapter's contents between matching city rows and the full grouped list.
 */
package cn.vellara.biztravel.ui.common.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.LocalResource
import cn.vellara.biztravel.entity.CityEntity
import cn.vellara.biztravel.ui.common.selector.alphabetic.AlphabeticEntity
import cn.vellara.biztravel.ui.common.selector.alphabetic.BaseAlphabeticSelectActivity

import kotlinx.android.synthetic.main.activity_city_select.*

class CitySelectActivity : BaseAlphabeticSelectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_select)

        initView()
        initAction()
        // Returns the tapped city's name under "selText". Only city rows have data set; header
        // rows carry just indexName.
        dataAdapter.setOnItemClickListener {
            val city = dataAdapter.getItem(it).data as CityEntity.City
            val intent = Intent()
            intent.putExtra("selText", city.cityName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Clearing the keyword and searching with an empty key restores the full grouped list and
        // shows the index strip again.
        btn_cancel_search.setOnClickListener {
            edt_keyword.setText("")
            search("")
        }

        btn_close.setOnClickListener {
            finish()
        }
    }

    override fun getDataList(): List<AlphabeticEntity<CityEntity.City>> {

        val cities = LocalResource.getInstance(this).cityList
        val dataList = ArrayList<AlphabeticEntity<CityEntity.City>>()
        val citiesSize = cities.size
        // Groups A with 2 cities and B with 3 give rows [A, a1, a2, B, b1, b2, b3].
        for (i in 0..citiesSize - 1) {
            val data = cities[i]
            val alphabeticEntity = AlphabeticEntity<CityEntity.City>()
            alphabeticEntity.indexName = data.firstChar
            dataList.add(alphabeticEntity)

            val citysSize = data.cityList.size
            for (j in 0..citysSize - 1) {
                val name = data.cityList.get(j)
                val alphabeticEntity = AlphabeticEntity<CityEntity.City>()
                alphabeticEntity.name = name.cityName
                alphabeticEntity.data = name
                dataList.add(alphabeticEntity)
            }
        }
        return dataList
    }

    override fun getDataIndexList(): List<String> {
        return LocalResource.getInstance(this).cityIndexList
    }

    // A blank key, including spaces only, takes the else branch and reloads the full list.
    override fun search(key: String) {
        if (!key.isBlank()) {
            val cities = LocalResource.getInstance(this).cityList
            val searched = ArrayList<AlphabeticEntity<CityEntity.City>>()
            for (data in cities) {
                val citysSize = data.cityList.size
                for (j in 0..citysSize - 1) {
                    val name = data.cityList.get(j)
                    // A city matches if its name contains the key, or if the upper-cased key
                    // equals its full or short pinyin exactly, so a pinyin prefix alone does not
                    // match.
                    if (name.cityName.indexOf(key) == -1
                            && name.fullPinyin != key.toUpperCase()
                            && name.shortPinyin != key.toUpperCase()) {
                        continue
                    }
                    val alphabeticEntity = AlphabeticEntity<CityEntity.City>()
                    alphabeticEntity.name = name.cityName
                    alphabeticEntity.data = name
                    searched.add(alphabeticEntity)
                }
            }
            // The index strip is hidden while filtered because mapIndex positions refer to the
            // full list, not the search results.
            rvindexList.visibility = View.INVISIBLE
            btn_cancel_search.visibility = View.VISIBLE
            dataAdapter.setData(searched)
            dataAdapter.notifyDataSetChanged()
        } else {
            rvindexList.visibility = View.VISIBLE
            btn_cancel_search.visibility = View.GONE
            dataAdapter.setData(getDataList())
            dataAdapter.notifyDataSetChanged()
        }
    }

    override fun genIndexMap() {
        val cities = LocalResource.getInstance(this).cityList
        var index = 0
        for (data in cities) {
            val key = data.firstChar
            // If a letter repeats, only its first position is kept.
            if (mapIndex[key] == null) {
                mapIndex.put(key, index)
            }
            // Each group takes its city count plus one header row. With A holding 2 cities at 0,
            // the next letter starts at 3, matching getDataList's layout.
            index += data.cityList.size + 1
        }
    }
}
