/*
 * Connects the flight and airport screens to SelectFlightModel. Each method starts one request on
 * the shared model and reports the result to the attached view. The action code passed in is sent
 * back with every success or failure, so one view can tell which request answered. Each request
 * also hands its DisposablesImp to the ResponseCallback.
 */
package com.example.gaomap.mvp.presenter

import com.example.gaomap.bean.FlightEntity
import com.example.gaomap.bean.TerminalCityEntity
import com.example.gaomap.bean.TerminalEntity
import com.example.gaomap.mvp.model.SelectFlightModel
import com.vellara.library.base.BasePresenter
import com.vellara.library.base.BaseView
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback

/**
 * @description 机场选择和航班选择
 */
class SelectFlightPresenter(baseView: BaseView<Any>) : BasePresenter<BaseView<Any>>() {
	init {
		// The view is attached at construction, so each request method can report through view
		// straight away.
		attachView(baseView)
	}

	/**
	 * 航班选择
	 */
	fun selectFlight(map: Map<String, String>, imp: DisposablesImp, action: Int) {
		SelectFlightModel.getModel.selectFlight(map, object : ResponseCallback<FlightEntity>(imp) {
			override fun onSuccess(result: FlightEntity) {
				// If view is null when the result arrives, the result is dropped without notice;
				// the same holds for every callback here.
				view?.onSuccess(action, result)
			}

			override fun onFailed(msg: String) {
				view?.onFailed(action, msg)
			}
		})
	}

	/**
	 *
	 * 选择机场
	 */
	fun selectTerminal(map: Map<String, String>, imp: DisposablesImp, action: Int) {
		SelectFlightModel.getModel.selectTerminal(map, object : ResponseCallback<TerminalEntity>(imp) {
			override fun onSuccess(result: TerminalEntity) {
				view?.onSuccess(action, result)
			}

			override fun onFailed(msg: String) {
				view?.onFailed(action, msg)
			}
		})
	}

	/**
	 *
	 * 选择机场城市
	 */
	fun selectTerminalCity(imp: DisposablesImp, action: Int) {
		SelectFlightModel.getModel.selectTerminalCity(object : ResponseCallback<TerminalCityEntity>(imp) {
			override fun onSuccess(result: TerminalCityEntity) {
				view?.onSuccess(action, result)
			}

			override fun onFailed(msg: String) {
				view?.onFailed(action, msg)
			}
		})
	}
}
