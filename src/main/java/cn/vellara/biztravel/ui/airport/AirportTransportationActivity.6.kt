package cn.vellara.biztravel.ui.airport

import android.view.View
import cn.vellara.biztravel.entity.SelectCarsModelData
import cn.vellara.biztravel.entity.SelectCarsModelEntity
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity
import com.zhy.view.flowlayout.TagFlowLayout

class AirportTransportationActivity : BaseActivity(), View.OnClickListener, AirportTransportationListener, TagFlowLayout.OnSelectListener, TagFlowLayout.OnTagClickListener {

    /**
     * This is the source for the carTypeItem fill methods. It must be set before any of them runs,
     * since they read it with !!.
     */
    private var listData: ArrayList<SelectCarsModelEntity.ListBean>? = null

    /**
     * There is one holder per car type, created once and reused. Each fill call overwrites every
     * field, so nothing from an earlier selection carries over.
     */
    private val carTypeItem14: SelectCarsModelData.CarTypeItem14 = SelectCarsModelData.CarTypeItem14()

    private val carTypeItem21: SelectCarsModelData.CarTypeItem21 = SelectCarsModelData.CarTypeItem21()

    private val carTypeItem15: SelectCarsModelData.CarTypeItem15 = SelectCarsModelData.CarTypeItem15()

    // Copies the selected car entry into the holder for its car type; empty optional texts become "".
    fun carTypeItem14(position: Int) {
        // Precondition: listData is set and position is within it. Otherwise the !! throws
        // NullPointerException, or the index throws IndexOutOfBoundsException.
        carTypeItem14.cityId = listData!![position].cityId
        carTypeItem14.cityName = listData!![position].cityName
        carTypeItem14.price = listData!![position].price
        carTypeItem14.vehicleBrand = listData!![position].vehicleBrand
        carTypeItem14.vehiclePic = listData!![position].vehiclePic
        carTypeItem14.vehicleType = listData!![position].vehicleType
        carTypeItem14.passengerCount = listData!![position].passengerCount
        carTypeItem14.luggageCount = listData!![position].luggageCount
        carTypeItem14.vehicleName = listData!![position].vehicleName
        // Only these five texts are normalized to "". The nine fields above are copied unchanged.
        if (listData!![position].priceMark.isNullOrEmpty()) {
            carTypeItem14.priceMark = ""
        } else {
            carTypeItem14.priceMark = listData!![position].priceMark
        }
        if (listData!![position].exceedMsg.isNullOrEmpty()) {
            carTypeItem14.exceedMsg = ""
        } else {
            carTypeItem14.exceedMsg = listData!![position].exceedMsg
        }
        if (listData!![position].needApproval.isNullOrEmpty()) {
            carTypeItem14.needApproval = ""
        } else {
            carTypeItem14.needApproval = listData!![position].needApproval
        }
        if (listData!![position].overCtrl.isNullOrEmpty()) {
            carTypeItem14.overCtrl = ""
        } else {
            carTypeItem14.overCtrl = listData!![position].overCtrl
        }
        if (listData!![position].exceed.isNullOrEmpty()) {
            carTypeItem14.exceed = ""
        } else {
            carTypeItem14.exceed = listData!![position].exceed
        }
    }

    /**
     * This returns the holder itself. A later carTypeItem21 call changes what the caller already
     * holds.
     */
    fun getCarTypeItem21(): SelectCarsModelData.CarTypeItem21 {
        return carTypeItem21
    }

    /**
     * Same mapping as carTypeItem14, written into the type-21 holder. Empty or null optional texts
     * become "".
     */
    fun carTypeItem21(position: Int) {
        carTypeItem21.cityId = listData!![position].cityId
        carTypeItem21.cityName = listData!![position].cityName
        carTypeItem21.price = listData!![position].price
        carTypeItem21.vehicleBrand = listData!![position].vehicleBrand
        carTypeItem21.vehiclePic = listData!![position].vehiclePic
        carTypeItem21.vehicleType = listData!![position].vehicleType
        carTypeItem21.passengerCount = listData!![position].passengerCount
        carTypeItem21.luggageCount = listData!![position].luggageCount
        carTypeItem21.vehicleName = listData!![position].vehicleName
        if (listData!![position].priceMark.isNullOrEmpty()) {
            carTypeItem21.priceMark = ""
        } else {
            carTypeItem21.priceMark = listData!![position].priceMark
        }
        if (listData!![position].exceedMsg.isNullOrEmpty()) {
            carTypeItem21.exceedMsg = ""
        } else {
            carTypeItem21.exceedMsg = listData!![position].exceedMsg
        }
        if (listData!![position].needApproval.isNullOrEmpty()) {
            carTypeItem21.needApproval = ""
        } else {
            carTypeItem21.needApproval = listData!![position].needApproval
        }
        if (listData!![position].overCtrl.isNullOrEmpty()) {
            carTypeItem21.overCtrl = ""
        } else {
            carTypeItem21.overCtrl = listData!![position].overCtrl
        }
        if (listData!![position].exceed.isNullOrEmpty()) {
            carTypeItem21.exceed = ""
        } else {
            carTypeItem21.exceed = listData!![position].exceed
        }
    }

    /**
     * This returns the holder itself. A later carTypeItem15 call changes what the caller already
     * holds.
     */
    fun getCarTypeItem15(): SelectCarsModelData.CarTypeItem15 {
        return carTypeItem15
    }

    /**
     * Same mapping as carTypeItem14, written into the type-15 holder. Empty or null optional texts
     * become "".
     */
    fun carTypeItem15(position: Int) {
        carTypeItem15.cityId = listData!![position].cityId
        carTypeItem15.cityName = listData!![position].cityName
        carTypeItem15.price = listData!![position].price
        carTypeItem15.vehicleBrand = listData!![position].vehicleBrand
        carTypeItem15.vehiclePic = listData!![position].vehiclePic
        carTypeItem15.vehicleType = listData!![position].vehicleType
        carTypeItem15.passengerCount = listData!![position].passengerCount
        carTypeItem15.luggageCount = listData!![position].luggageCount
        carTypeItem15.vehicleName = listData!![position].vehicleName
        if (listData!![position].priceMark.isNullOrEmpty()) {
            carTypeItem15.priceMark = ""
        } else {
            carTypeItem15.priceMark = listData!![position].priceMark
        }
        if (listData!![position].exceedMsg.isNullOrEmpty()) {
            carTypeItem15.exceedMsg = ""
        } else {
            carTypeItem15.exceedMsg = listData!![position].exceedMsg
        }
        if (listData!![position].needApproval.isNullOrEmpty()) {
            carTypeItem15.needApproval = ""
        } else {
            carTypeItem15.needApproval = listData!![position].needApproval
        }
        if (listData!![position].overCtrl.isNullOrEmpty()) {
            carTypeItem15.overCtrl = ""
        } else {
            carTypeItem15.overCtrl = listData!![position].overCtrl
        }
        if (listData!![position].exceed.isNullOrEmpty()) {
            carTypeItem15.exceed = ""
        } else {
            carTypeItem15.exceed = listData!![position].exceed
        }
    }

}
