/*
 * Sends the flight lookup and airport selection requests through a Retrofit interface built from
 * the base model's Retrofit instance. Each public method calls one endpoint and hands the returned
 * Observable, together with the caller's observer, to toSubscribe. Callers reach the model through
 * getModel, which creates one instance on first use and returns that same instance afterwards.
 */
package com.example.gaomap.mvp.model

import com.example.gaomap.bean.FlightEntity
import com.example.gaomap.bean.TerminalCityEntity
import com.example.gaomap.bean.TerminalEntity
import com.vellara.library.base.model.BaseModel

import io.reactivex.Observable
import io.reactivex.Observer

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * @description 航班查询
 */
class SelectFlightModel : BaseModel() {
	private val service: RetrofitService = getRetrofit().create(RetrofitService::class.java)

	/**
	 * 航班选择
	 */
	fun selectFlight(map: Map<String, String>, observer: Observer<FlightEntity>) {
		// The flight query sends the map unchanged as URL query parameters. The two airport calls
		// post a RequestBody instead.
		toSubscribe(service.selectFlight(map), observer)
	}

	/**
	 * 选择机场站
	 */
	fun selectTerminal(map: Map<String, String>, observer: Observer<TerminalEntity>) {
		// The map is copied into a new mutable map, so addParams builds the POST body without
		// changing the caller's map.
		toSubscribe(service.selectTerminal(addParams(map.toMutableMap())), observer)
	}

	/**
	 * 选择机场城市
	 */
	fun selectTerminalCity(observer: Observer<TerminalCityEntity>) {
		// The city list takes no input from the caller; its request body comes from params()
		// alone.
		toSubscribe(service.selectTerminalCity(params()), observer);
	}

	private interface RetrofitService {
		//航班查询
		@GET("/now/common/flight")
		open fun selectFlight(@QueryMap map: Map<String, String>): Observable<FlightEntity>

		//选择航班接送的机场
		@POST("/now/appAirport/airportList")
		open fun selectTerminal(@Body body: RequestBody): Observable<TerminalEntity>

		//选择航班接送的机场城市
		@POST("/now/appAirport/cityList")
		open fun selectTerminalCity(@Body body: RequestBody): Observable<TerminalCityEntity>
	}

	companion object {
		private var model: SelectFlightModel? = null

		val getModel: SelectFlightModel
			get() {
				if (model == null) {
					model = SelectFlightModel()
				}
				return model!!
			}
	}
}
