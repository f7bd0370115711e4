/*
 * Groups City records under one firstChar value; every field starts null until assigned.
 */
package com.example.gaomap.bean

class CityEntity {
    var firstChar: String? = null
    var cityList: List<City>? = null

    class City {
        var cityName: String? = null
        var cityId: String? = null
        var shortPinyin: String? = null
        var fullPinyin: String? = null
    }
}
