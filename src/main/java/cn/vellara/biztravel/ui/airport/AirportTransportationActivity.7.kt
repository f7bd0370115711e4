package cn.vellara.biztravel.ui.airport

import android.text.TextUtils
import android.view.View
import cn.vellara.biztravel.entity.SelectCarsModelData
import cn.vellara.biztravel.entity.SelectCarsModelEntity
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Screen that copies the chosen entry of listData into one of the three car type holders.
 */
class AirportTransportationActivity : BaseActivity(), View.OnClickListener, AirportTransportationListener, TagFlowLayout.OnSelectListener, TagFlowLayout.OnTagClickListener {
    private var listData: ArrayList<SelectCarsModelEntity.ListBean>? = null
    /**
     * These three holders are created once and overwritten in place on every call, so a later
     * selection replaces all fields copied by an earlier one.
     */
    val carTypeItem23 = SelectCarsModelData.CarTypeItem23()
    val carTypeItem22 = SelectCarsModelData.CarTypeItem22()
    val carTypeItem16 = SelectCarsModelData.CarTypeItem16()
    /**
     * carTypeItem23 车型数据赋值
     */
    fun carTypeItem23(pos: Int) {
        // listData must already be filled and pos must be a valid index; a null list throws
        // NullPointerException and an out-of-range pos throws IndexOutOfBoundsException before any
        // field is written.
        carTypeItem23.cityId = listData!![pos].cityId
        carTypeItem23.cityName = listData!![pos].cityName
        carTypeItem23.price = listData!![pos].price
        carTypeItem23.vehicleBrand = listData!![pos].vehicleBrand
        carTypeItem23.vehiclePic = listData!![pos].vehiclePic
        carTypeItem23.vehicleType = listData!![pos].vehicleType
        carTypeItem23.passengerCount = listData!![pos].passengerCount
        carTypeItem23.luggageCount = listData!![pos].luggageCount
        carTypeItem23.vehicleName = listData!![pos].vehicleName
        // TextUtils.isEmpty is true for both null and "", so after these five checks priceMark,
        // exceedMsg, needApproval, overCtrl and exceed are never null, even when the list entry
        // left them unset.
        if (TextUtils.isEmpty(listData!![pos].priceMark)) {
            carTypeItem23.priceMark = ""
        } else {
            carTypeItem23.priceMark = listData!![pos].priceMark
        }
        if (TextUtils.isEmpty(listData!![pos].exceedMsg)) {
            carTypeItem23.exceedMsg = ""
        } else {
            carTypeItem23.exceedMsg = listData!![pos].exceedMsg
        }
        if (TextUtils.isEmpty(listData!![pos].needApproval)) {
            carTypeItem23.needApproval = ""
        } else {
            carTypeItem23.needApproval = listData!![pos].needApproval
        }
        if (TextUtils.isEmpty(listData!![pos].overCtrl)) {
            carTypeItem23.overCtrl = ""
        } else {
            carTypeItem23.overCtrl = listData!![pos].overCtrl
        }
        if (TextUtils.isEmpty(listData!![pos].exceed)) {
            carTypeItem23.exceed = ""
        } else {
            carTypeItem23.exceed = listData!![pos].exceed
        }
    }

    /**
     * carTypeItem22 车型数据赋值
     */
    fun carTypeItem22(pos: Int) {
        // Same copy as carTypeItem23, into carTypeItem22; the nine fields above the checks are
        // copied as they are and may stay null.
        carTypeItem22.cityId = listData!![pos].cityId
        carTypeItem22.cityName = listData!![pos].cityName
        carTypeItem22.price = listData!![pos].price
        carTypeItem22.vehicleBrand = listData!![pos].vehicleBrand
        carTypeItem22.vehiclePic = listData!![pos].vehiclePic
        carTypeItem22.vehicleType = listData!![pos].vehicleType
        carTypeItem22.passengerCount = listData!![pos].passengerCount
        carTypeItem22.luggageCount = listData!![pos].luggageCount
        carTypeItem22.vehicleName = listData!![pos].vehicleName
        if (TextUtils.isEmpty(listData!![pos].priceMark)) {
            carTypeItem22.priceMark = ""
        } else {
            carTypeItem22.priceMark = listData!![pos].priceMark
        }
        if (TextUtils.isEmpty(listData!![pos].exceedMsg)) {
            carTypeItem22.exceedMsg = ""
        } else {
            carTypeItem22.exceedMsg = listData!![pos].exceedMsg
        }
        if (TextUtils.isEmpty(listData!![pos].needApproval)) {
            carTypeItem22.needApproval = ""
        } else {
            carTypeItem22.needApproval = listData!![pos].needApproval
        }
        if (TextUtils.isEmpty(listData!![pos].overCtrl)) {
            carTypeItem22.overCtrl = ""
        } else {
            carTypeItem22.overCtrl = listData!![pos].overCtrl
        }
        if (TextUtils.isEmpty(listData!![pos].exceed)) {
            carTypeItem22.exceed = ""
        } else {
            carTypeItem22.exceed = listData!![pos].exceed
        }
    }

    /**
     * carTypeItem16 车型数据赋值
     */
    fun carTypeItem16(pos: Int) {
        // Same copy as carTypeItem23, into carTypeItem16; keep the three methods in step when a
        // field is added.
        carTypeItem16.cityId = listData!![pos].cityId
        carTypeItem16.cityName = listData!![pos].cityName
        carTypeItem16.price = listData!![pos].price
        carTypeItem16.vehicleBrand = listData!![pos].vehicleBrand
        carTypeItem16.vehiclePic = listData!![pos].vehiclePic
        carTypeItem16.vehicleType = listData!![pos].vehicleType
        carTypeItem16.passengerCount = listData!![pos].passengerCount
        carTypeItem16.luggageCount = listData!![pos].luggageCount
        carTypeItem16.vehicleName = listData!![pos].vehicleName
        if (TextUtils.isEmpty(listData!![pos].priceMark)) {
            carTypeItem16.priceMark = ""
        } else {
            carTypeItem16.priceMark = listData!![pos].priceMark
        }
        if (TextUtils.isEmpty(listData!![pos].exceedMsg)) {
            carTypeItem16.exceedMsg = ""
        } else {
            carTypeItem16.exceedMsg = listData!![pos].exceedMsg
        }
        if (TextUtils.isEmpty(listData!![pos].needApproval)) {
            carTypeItem16.needApproval = ""
        } else {
            carTypeItem16.needApproval = listData!![pos].needApproval
        }
        if (TextUtils.isEmpty(listData!![pos].overCtrl)) {
            carTypeItem16.overCtrl = ""
        } else {
            carTypeItem16.overCtrl = listData!![pos].overCtrl
        }
        if (TextUtils.isEmpty(listData!![pos].exceed)) {
            carTypeItem16.exceed = ""
        } else {
            carTypeItem16.exceed = listData!![pos].exceed
        }
    }
}
