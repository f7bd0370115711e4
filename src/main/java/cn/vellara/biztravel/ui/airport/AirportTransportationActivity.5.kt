package cn.vellara.biztravel.ui.airport

import android.view.View
import cn.vellara.biztravel.entity.SelectCarsModelData
import cn.vellara.biztravel.entity.SelectCarsModelEntity
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity
import com.zhy.view.flowlayout.TagFlowLayout

// Copies the selected list entry into the per-vehicle-type holders; empty or missing text
// fields are stored as "".
class AirportTransportationActivity : BaseActivity(), View.OnClickListener,
        AirportTransportationListener, TagFlowLayout.OnSelectListener, TagFlowLayout.OnTagClickListener{

    /**
     * Stays null until a list is assigned. Every copy method dereferences it with !!, so calling
     * one before that throws NullPointerException.
     */
    private var listData: ArrayList<SelectCarsModelEntity.ListBean>? = null
    /**
     * Each vehicle type has one holder, created once and overwritten field by field on every call.
     * A later selection replaces all fields of the earlier one.
     */
    private val carTypeItem3 = SelectCarsModelData.CarTypeItem3()
    private val carTypeItem5 = SelectCarsModelData.CarTypeItem5()
    private val carTypeItem20 = SelectCarsModelData.CarTypeItem20()
    val carTypeItem14 = SelectCarsModelData.CarTypeItem14()

    /**
     * i must be a valid index into listData, or the get throws IndexOutOfBoundsException. Since
     * the entry is read before the first write, a bad index leaves the holder unchanged. The
     * function shares its name with the property; carTypeItem3 without parentheses refers to the
     * holder.
     */
    fun carTypeItem3(i: Int) {
        // These nine fields are copied as they stand, without the "" substitution applied to the
        // five text fields below.
        carTypeItem3.cityId = listData!![i].cityId
        carTypeItem3.cityName = listData!![i].cityName
        carTypeItem3.price = listData!![i].price
        carTypeItem3.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem3.vehiclePic = listData!![i].vehiclePic
        carTypeItem3.vehicleType = listData!![i].vehicleType
        carTypeItem3.passengerCount = listData!![i].passengerCount
        carTypeItem3.luggageCount = listData!![i].luggageCount
        carTypeItem3.vehicleName = listData!![i].vehicleName
        // "||" short-circuits, so isEmpty() is never called on a null value.
        if (listData!![i].priceMark == null || listData!![i].priceMark.isEmpty()) {
            carTypeItem3.priceMark = ""
        } else {
            carTypeItem3.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg == null || listData!![i].exceedMsg.isEmpty()) {
            carTypeItem3.exceedMsg = ""
        } else {
            carTypeItem3.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval == null || listData!![i].needApproval.isEmpty()) {
            carTypeItem3.needApproval = ""
        } else {
            carTypeItem3.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl == null || listData!![i].overCtrl.isEmpty()) {
            carTypeItem3.overCtrl = ""
        } else {
            carTypeItem3.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed == null || listData!![i].exceed.isEmpty()) {
            carTypeItem3.exceed = ""
        } else {
            carTypeItem3.exceed = listData!![i].exceed
        }
    }

    /**
     * Same copy as carTypeItem3, with the same index rule, but it fills carTypeItem5.
     */
    fun carTypeItem5(i: Int) {
        carTypeItem5.cityId = listData!![i].cityId
        carTypeItem5.cityName = listData!![i].cityName
        carTypeItem5.price = listData!![i].price
        carTypeItem5.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem5.vehiclePic = listData!![i].vehiclePic
        carTypeItem5.vehicleType = listData!![i].vehicleType
        carTypeItem5.passengerCount = listData!![i].passengerCount
        carTypeItem5.luggageCount = listData!![i].luggageCount
        carTypeItem5.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark == null || listData!![i].priceMark.isEmpty()) {
            carTypeItem5.priceMark = ""
        } else {
            carTypeItem5.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg == null || listData!![i].exceedMsg.isEmpty()) {
            carTypeItem5.exceedMsg = ""
        } else {
            carTypeItem5.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval == null || listData!![i].needApproval.isEmpty()) {
            carTypeItem5.needApproval = ""
        } else {
            carTypeItem5.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl == null || listData!![i].overCtrl.isEmpty()) {
            carTypeItem5.overCtrl = ""
        } else {
            carTypeItem5.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed == null || listData!![i].exceed.isEmpty()) {
            carTypeItem5.exceed = ""
        } else {
            carTypeItem5.exceed = listData!![i].exceed
        }
    }

    /**
     * Same copy as carTypeItem3, with the same index rule, but it fills carTypeItem20.
     */
    fun carTypeItem20(i: Int) {
        carTypeItem20.cityId = listData!![i].cityId
        carTypeItem20.cityName = listData!![i].cityName
        carTypeItem20.price = listData!![i].price
        carTypeItem20.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem20.vehiclePic = listData!![i].vehiclePic
        carTypeItem20.vehicleType = listData!![i].vehicleType
        carTypeItem20.passengerCount = listData!![i].passengerCount
        carTypeItem20.luggageCount = listData!![i].luggageCount
        carTypeItem20.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark == null || listData!![i].priceMark.isEmpty()) {
            carTypeItem20.priceMark = ""
        } else {
            carTypeItem20.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg == null || listData!![i].exceedMsg.isEmpty()) {
            carTypeItem20.exceedMsg = ""
        } else {
            carTypeItem20.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval == null || listData!![i].needApproval.isEmpty()) {
            carTypeItem20.needApproval = ""
        } else {
            carTypeItem20.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl == null || listData!![i].overCtrl.isEmpty()) {
            carTypeItem20.overCtrl = ""
        } else {
            carTypeItem20.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed == null || listData!![i].exceed.isEmpty()) {
            carTypeItem20.exceed = ""
        } else {
            carTypeItem20.exceed = listData!![i].exceed
        }
    }

}
