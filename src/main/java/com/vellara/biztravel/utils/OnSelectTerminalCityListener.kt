/*
 * Callback delivering a chosen city name with its list of terminal entries.
 */
package com.vellara.biztravel.utils

import com.example.gaomap.bean.TerminalEntity

interface OnSelectTerminalCityListener {
    fun onSelectCitySuccess(cityName: String, data: ArrayList<TerminalEntity.Data>)
}
