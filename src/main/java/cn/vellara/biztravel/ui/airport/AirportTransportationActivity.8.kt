package cn.vellara.biztravel.ui.airport

import android.view.View
import cn.vellara.biztravel.entity.SelectCarsModelData
import cn.vellara.biztravel.entity.SelectCarsModelEntity
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity
import com.zhy.view.flowlayout.TagFlowLayout

class AirportTransportationActivity : BaseActivity(), View.OnClickListener, AirportTransportationListener,
    TagFlowLayout.OnSelectListener, TagFlowLayout.OnTagClickListener {

    /**
     * Null until filled. Both copy methods read it by index.
     */
    private var listData: java.util.ArrayList<SelectCarsModelEntity.ListBean>? = null

    /*车型17*/
    val carTypeItem17 = SelectCarsModelData.CarTypeItem17()

    /*车型26*/
    val carTypeItem26 = SelectCarsModelData.CarTypeItem26()
    /*车型17*/
    fun carTypeItem17(i : Int){
        // Requires listData to be set and i to be a valid index. Otherwise !! throws
        // NullPointerException or the lookup throws IndexOutOfBoundsException before any field is
        // copied.
        carTypeItem17.cityId = listData!![i].cityId
        carTypeItem17.cityName = listData!![i].cityName
        carTypeItem17.price = listData!![i].price
        carTypeItem17.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem17.vehiclePic = listData!![i].vehiclePic
        carTypeItem17.vehicleType = listData!![i].vehicleType
        carTypeItem17.passengerCount = listData!![i].passengerCount
        carTypeItem17.luggageCount = listData!![i].luggageCount
        carTypeItem17.vehicleName = listData!![i].vehicleName
        // Null and empty both become "", so these five text fields on carTypeItem17 are never null
        // after this call. A null source gives "" and does not keep an earlier value.
        if (listData!![i].priceMark.isNullOrEmpty()){
            carTypeItem17.priceMark = ""
        }else{
            carTypeItem17.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg.isNullOrEmpty()){
            carTypeItem17.exceedMsg = ""
        }else{
            carTypeItem17.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval.isNullOrEmpty()){
            carTypeItem17.needApproval = ""
        }else{
            carTypeItem17.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl.isNullOrEmpty()){
            carTypeItem17.overCtrl = ""
        }else{
            carTypeItem17.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed.isNullOrEmpty()){
            carTypeItem17.exceed = ""
        }else{
            carTypeItem17.exceed = listData!![i].exceed
        }
    }

    /*车型26*/
    fun carTypeItem26(i : Int){
        // Same copy as carTypeItem17, but into carTypeItem26. Both methods overwrite every field,
        // so calling one again with another index fully replaces the previous values.
        carTypeItem26.cityId = listData!![i].cityId
        carTypeItem26.cityName = listData!![i].cityName
        carTypeItem26.price = listData!![i].price
        carTypeItem26.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem26.vehiclePic = listData!![i].vehiclePic
        carTypeItem26.vehicleType = listData!![i].vehicleType
        carTypeItem26.passengerCount = listData!![i].passengerCount
        carTypeItem26.luggageCount = listData!![i].luggageCount
        carTypeItem26.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark.isNullOrEmpty()){
            carTypeItem26.priceMark = ""
        }else{
            carTypeItem26.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg.isNullOrEmpty()){
            carTypeItem26.exceedMsg = ""
        }else{
            carTypeItem26.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval.isNullOrEmpty()){
            carTypeItem26.needApproval = ""
        }else{
            carTypeItem26.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl.isNullOrEmpty()){
            carTypeItem26.overCtrl = ""
        }else{
            carTypeItem26.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed.isNullOrEmpty()){
            carTypeItem26.exceed = ""
        }else{
            carTypeItem26.exceed = listData!![i].exceed
        }
    }

    companion object {
        /**
         * Shared by the whole process rather than held per activity, and null until assigned.
         */
        var instance: AirportTransportationActivity? = null
    }

}
