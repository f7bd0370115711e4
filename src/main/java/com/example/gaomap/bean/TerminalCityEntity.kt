/*
 * Wraps a ResponseBean result that lists cities by id and pinyin; unlike FlightEntity, its data
 * has a public setter.
 */
package com.example.gaomap.bean

import com.vellara.library.bean.ResponseBean

import java.util.ArrayList

class TerminalCityEntity : ResponseBean() {
    var data : ArrayList<Data>? = null

    class Data {
        var cityID: String? = null
        var cityName: String? = null
        var platformCityId: String? = null
        var pinyin: String? = null
        var pinyinPrefix: String? = null
    }
}
