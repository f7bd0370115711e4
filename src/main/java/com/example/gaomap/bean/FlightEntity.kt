/*
 * Wraps a ResponseBean result whose data is a list of Flight records, each carrying departure and
 * arrival codes, airports, terminals, cities and times as nullable strings.
 */
package com.example.gaomap.bean

import com.vellara.library.bean.ResponseBean

import java.io.Serializable
import java.util.ArrayList

class FlightEntity : ResponseBean() {
    var data : ArrayList<Flight>? = null
        /**
         * Only code inside FlightEntity can assign data; outside callers read it and must handle
         * null.
         */
        private set

    class Flight : Serializable {
        var airlineCompany: String?= null
        var flightNo: String?= null
        var depcode: String?= null
        var arrcode: String?= null
        var depLngLat: String?= null
        var arrLngLat: String?= null
        var depTerminal: String?= null
        var arrTerminal: String?= null
        var depAirport: String?= null
        var arrAirport: String?= null
        var arrCityName: String?= null
        var depCityName: String?= null
        var arrCityid: String?= null
        var depCityid: String?= null
        var arrReadyTime: String?= null
        var depReadyTime: String?= null
        var flightProperty: Int = 0
        var airlineInterFlag: Int = 0
    }
}
