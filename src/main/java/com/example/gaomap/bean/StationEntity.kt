/*
 * Holds one station's names, codes, city and Float coordinates, and is Serializable so it can be
 * written out whole.
 */
package com.example.gaomap.bean

import java.io.Serializable

class StationEntity : Serializable {
    var name: String? = null
    var stationSpell: String? = null
    var latitude: Float = 0.0f
    var longitude: Float = 0.0f
    var stationSpellCode: String? = null
    var cityID: Int = 0
    var fixedCode: Int = 0
    var cityName: String? = null
}
