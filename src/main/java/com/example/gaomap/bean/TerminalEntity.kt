/*
 * Wraps a ResponseBean result that lists stations using StationEntity's field names.
 */
package com.example.gaomap.bean

import com.vellara.library.bean.ResponseBean

import java.util.ArrayList

class TerminalEntity : ResponseBean() {
    var data : ArrayList<Data>? = null
        private set

    class Data {
        var name: String? = null
        var stationSpell: String? = null
        /**
         * Coordinates are Double here but Float in StationEntity, so copying them across narrows
         * their precision.
         */
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var stationSpellCode: String? = null
        var cityID: Int = 0
        var fixedCode: Int = 0
        var cityName: String? = null
    }
}
