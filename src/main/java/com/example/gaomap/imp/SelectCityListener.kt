/*
 * Callbacks for a city picker: index-bar taps give a position, list taps the chosen city.
 */
package com.example.gaomap.imp

import android.view.View
import com.example.gaomap.bean.CityEntity

interface SelectCityListener {
    // 侧边栏选中的item
    fun onSelectedIndexItem(view: View, position: Int)

    // 列表item选中的item
    fun onSelectCityItem(view: View, city: CityEntity.City)

}
