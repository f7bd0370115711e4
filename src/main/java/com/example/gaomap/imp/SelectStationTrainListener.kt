/*
 * Callbacks for a station picker: index-bar taps give a position, list taps the chosen station.
 */
package com.example.gaomap.imp

import android.view.View
import com.example.gaomap.bean.StationEntity

interface SelectStationTrainListener {
    // 侧边栏选中的item
    fun onSelectedIndexItem(view: View, position: Int)

    // 列表item选中的item
    fun onSelectStationItem(view: View, station: StationEntity)

}
