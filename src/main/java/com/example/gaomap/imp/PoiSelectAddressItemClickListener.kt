package com.example.gaomap.imp

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.SubPoiItem

/**
 * Callbacks for a picked POI or one of its sub-POIs.
 */
interface PoiSelectAddressItemClickListener {

    fun onPoiSelectItemClick(poiItem: PoiItem)

    fun onSubPoisItemClick(poiItem: PoiItem,subPoiItem: SubPoiItem)

}
