package cn.vellara.biztravel.ui.airport

import android.view.View
import cn.vellara.biztravel.entity.SelectCarsModelData
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity
import com.zhy.view.flowlayout.TagFlowLayout

// This file shows part 3 of 8 of the AirportTransportationActivity class. This part holds the
// car type fields and personData, which unpacks the selected car type item and passes its values on.
// Used here, declared in other parts:
//   private fun txtData(carsModel: String, vehicleType: String, numPerson: String, numLuggageUse: String, s: String, imgUrl: String, priceNum: String, priceMark: String, exceedMsg: String, needApproval: String, overCtrl: String, exceed: String)
class AirportTransportationActivity : BaseActivity(),
    View.OnClickListener, AirportTransportationListener, TagFlowLayout.OnSelectListener,
    TagFlowLayout.OnTagClickListener {

    //车型数据
    private val carTypeItem1 = SelectCarsModelData.CarTypeItem1()
    /**
     * These single instances are what personData compares its argument against, so a selected item
     * only reaches txtData if it equals one of these fields. Each field is created once with the
     * activity.
     */
    private val carTypeItem2 = SelectCarsModelData.CarTypeItem2()
    private val carTypeItem3 = SelectCarsModelData.CarTypeItem3()
    private val carTypeItem5 = SelectCarsModelData.CarTypeItem5()
    private val carTypeItem20 = SelectCarsModelData.CarTypeItem20()
    private val carTypeItem14 = SelectCarsModelData.CarTypeItem14()
    private val carTypeItem21 = SelectCarsModelData.CarTypeItem21()
    private val carTypeItem15 = SelectCarsModelData.CarTypeItem15()
    private val carTypeItem23 = SelectCarsModelData.CarTypeItem23()
    private val carTypeItem22 = SelectCarsModelData.CarTypeItem22()
    private val carTypeItem16 = SelectCarsModelData.CarTypeItem16()
    private val carTypeItem17 = SelectCarsModelData.CarTypeItem17()
    private val carTypeItem26 = SelectCarsModelData.CarTypeItem26()

    /**
     * Unpacks the selected car type item and passes its twelve values to txtData. Branches are
     * tested top to bottom and the first equal field wins. If sl is null or equals none of the
     * fields, no branch runs and txtData is not called.
     */
    private fun personData(sl: Any?) {
        if (sl == carTypeItem1) {
            // The cast relies on the equality check above matching only a CarTypeItem1. If an
            // object of another class compared equal, this cast would throw ClassCastException.
            val item = sl as SelectCarsModelData.CarTypeItem1
            // vehicleName, vehicleType and exceed are passed as read, without `!!`. The other nine
            // fields are asserted non-null.
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            // Each `!!` throws NullPointerException on a null field. The throw happens before
            // txtData is called, so the screen is never given a partial set of values.
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            // The brand is passed in the parameter named s, which is the fifth argument to
            // txtData.
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            // The arguments are positional and every parameter is a String. Swapping two of them
            // would still compile but would show values in the wrong places.
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem2) {
            // This branch unpacks the fields in the same way as the CarTypeItem1 branch. The cast
            // relies on the equality check matching only a CarTypeItem2.
            val item = sl as SelectCarsModelData.CarTypeItem2
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem3) {
            // This branch follows the same pattern for CarTypeItem3. A null in any `!!` field
            // throws before txtData runs.
            val item = sl as SelectCarsModelData.CarTypeItem3
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem5) {
            // This branch follows the same pattern for CarTypeItem5. There is no branch for any
            // car type item class between 5 and 14.
            val item = sl as SelectCarsModelData.CarTypeItem5
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem14) {
            // The branches run in the order 14, 20, 21, 15, 23, 22, 16, 17, 26, which is not the
            // order the fields are declared in. This only matters if the argument could equal more
            // than one field.
            val item = sl as SelectCarsModelData.CarTypeItem14
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem20) {
            // This branch follows the same pattern for CarTypeItem20.
            val item = sl as SelectCarsModelData.CarTypeItem20
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem21) {
            // This branch follows the same pattern for CarTypeItem21.
            val item = sl as SelectCarsModelData.CarTypeItem21
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem15) {
            // This branch follows the same pattern for CarTypeItem15.
            val item = sl as SelectCarsModelData.CarTypeItem15
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem23) {
            // This branch follows the same pattern for CarTypeItem23.
            val item = sl as SelectCarsModelData.CarTypeItem23
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem22) {
            // This branch follows the same pattern for CarTypeItem22.
            val item = sl as SelectCarsModelData.CarTypeItem22
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem16) {
            // This branch follows the same pattern for CarTypeItem16.
            val item = sl as SelectCarsModelData.CarTypeItem16
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem17) {
            // This branch follows the same pattern for CarTypeItem17.
            val item = sl as SelectCarsModelData.CarTypeItem17
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem26) {
            // This is the last branch, for CarTypeItem26. A new car type needs its own field above
            // and its own branch here, or selecting it does nothing.
            val item = sl as SelectCarsModelData.CarTypeItem26
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        }
    }

}
