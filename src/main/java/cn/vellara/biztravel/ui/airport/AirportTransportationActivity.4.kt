package cn.vellara.biztravel.ui.airport

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.SelectCarsModelData.CarTypeItem1
import cn.vellara.biztravel.entity.SelectCarsModelData.CarTypeItem2
import cn.vellara.biztravel.entity.SelectCarsModelEntity.ListBean
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zhy.view.flowlayout.TagFlowLayout.OnSelectListener
import com.zhy.view.flowlayout.TagFlowLayout.OnTagClickListener

class AirportTransportationActivity : BaseActivity(), View.OnClickListener,
    AirportTransportationListener, OnSelectListener, OnTagClickListener {

    /**
     * One instance each is reused: every carTypeItem1/carTypeItem2 call overwrites its fields
     * instead of creating a new object.
     */
    private val carTypeItem1 = CarTypeItem1()
    private val carTypeItem2 = CarTypeItem2()

    private var ruleId : String? = null
    private var listData: ArrayList<ListBean>? = null
    private var time : String? = null
    private var timeStr : String? = null
    private var cityName : String? = null
    val carsMap = HashMap<String, String>()


    /**
     * The counts are shown with an "x" prefix through a string template, which this lint rule
     * flags.
     */
    @SuppressLint("SetTextI18n")
    private fun txtData(
        carsModel: String?,
        vehicleType: String?,
        numPerson: String?,
        numLuggageuse: String?,
        useCarsModel: String?,
        imgUrl: String?,
        priceNum: String?,
        priceMark: String?,
        exceedMsg: String?,
        needApproval: String?,
        overCtrl: String?,
        exceed: String?
    ) {
        // The map describes only the car shown now, so entries from an earlier selection are
        // dropped first.
        carsMap.clear()
        // A null argument is stored as the text "null", not skipped, because Kotlin's toString()
        // on a null reference returns that string. Every key is rewritten on each call.
        carsMap["vehicleName"] = carsModel.toString()
        carsMap["vehicleType"] = vehicleType.toString()
        carsMap["passengerCount"] = numPerson.toString()
        carsMap["luggageCount"] = numLuggageuse.toString()
        carsMap["priceMark"] = priceMark.toString()
        carsMap["exceedMsg"] = exceedMsg.toString()
        carsMap["needApproval"] = needApproval.toString()
        carsMap["overCtrl"] = overCtrl.toString()
        carsMap["exceed"] = exceed.toString()
        carsMap["price"] = priceNum.toString()
        // time, timeStr and cityName come from the activity's fields, not the arguments, so the
        // map takes whatever they hold when this runs.
        carsMap["time"] = time.toString()
        carsMap["timeStr"] = timeStr.toString()
        carsMap["cityName"] = cityName.toString()
        findViewById<TextView>(R.id.carsModel).text = carsModel
        findViewById<TextView>(R.id.personNum).text = "x$numPerson"
        findViewById<TextView>(R.id.luggageNum).text = "x$numLuggageuse"
        findViewById<TextView>(R.id.useCarsModel).text = useCarsModel
        findViewById<TextView>(R.id.price).text = priceNum

        // The tip view is hidden when there is no message, so its old text never shows.
        if (!exceedMsg.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_tip).text = exceedMsg.toString()
            findViewById<TextView>(R.id.tv_tip)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
        }

        // With a null or empty URL no request is made, so carsImg keeps whatever it showed before.
        if (!imgUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(imgUrl)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.cartype_null)
                .placeholder(R.mipmap.cartype_null)
                .fallback(R.mipmap.cartype_null)
                .dontAnimate()
                .into(findViewById<ImageView>(R.id.carsImg))
        }

        // The button keeps its state between calls, so every branch sets both enabled state and
        // background. Booking is disabled only when all of these hold: overCtrl and exceed are
        // non-null, the user is not individual, overCtrl is "noorder", exceed is "true", and
        // ruleId is set and not "0". All other cases re-enable it.
        if (null != overCtrl && null != exceed) {

            // Company users over the limit with an active rule cannot book
            if (!(UserCenter.getInstance(this)
                    .currentUser.isIndividual) && "noorder" == overCtrl && "true" == exceed
            ) {
                // A ruleId of "0" counts the same as having no rule.
                if (!ruleId.isNullOrEmpty() && ruleId != "0") {
                    findViewById<Button>(R.id.booking).isEnabled = false
                    findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_btn_flight_history
                    )
                } else {
                    findViewById<Button>(R.id.booking).isEnabled = true
                    findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_btn
                    )
                }
            } else {
                findViewById<Button>(R.id.booking).isEnabled = true
                findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_btn
                )
            }
        } else {
            findViewById<Button>(R.id.booking).isEnabled = true
            findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(this, R.drawable.bg_btn)
        }

    }

    /**
     * Overwrites the shared carTypeItem1 with entry i. listData must be set and i in range, or
     * this throws. The five optional fields are stored as "" instead of null.
     */
    fun carTypeItem1(i: Int) {
        carTypeItem1.cityId = listData!![i].cityId
        carTypeItem1.cityName = listData!![i].cityName
        carTypeItem1.price = listData!![i].price
        carTypeItem1.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem1.vehiclePic = listData!![i].vehiclePic
        carTypeItem1.vehicleType = listData!![i].vehicleType
        carTypeItem1.passengerCount = listData!![i].passengerCount
        carTypeItem1.luggageCount = listData!![i].luggageCount
        carTypeItem1.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark.isNullOrEmpty()) {
            carTypeItem1.priceMark = ""
        } else {
            carTypeItem1.priceMark = listData!![i].priceMark
        }

        if (listData!![i].exceedMsg.isNullOrEmpty()) {
            carTypeItem1.exceedMsg = ""
        } else {
            carTypeItem1.exceedMsg = listData!![i].exceedMsg
        }

        if (listData!![i].needApproval.isNullOrEmpty()) {
            carTypeItem1.needApproval = ""
        } else {
            carTypeItem1.needApproval = listData!![i].needApproval
        }

        if (listData!![i].overCtrl.isNullOrEmpty()) {
            carTypeItem1.overCtrl = ""
        } else {
            carTypeItem1.overCtrl = listData!![i].overCtrl
        }

        if (listData!![i].exceed.isNullOrEmpty()) {
            carTypeItem1.exceed = ""
        } else {
            carTypeItem1.exceed = listData!![i].exceed
        }

    }

    /**
     * Same as carTypeItem1(i), but fills the shared carTypeItem2. It has the same preconditions
     * and stores the same empty-string values.
     */
    fun carTypeItem2(i: Int) {
        carTypeItem2.cityId = listData!![i].cityId
        carTypeItem2.cityName = listData!![i].cityName
        carTypeItem2.price = listData!![i].price
        carTypeItem2.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem2.vehiclePic = listData!![i].vehiclePic
        carTypeItem2.vehicleType = listData!![i].vehicleType
        carTypeItem2.passengerCount = listData!![i].passengerCount
        carTypeItem2.luggageCount = listData!![i].luggageCount
        carTypeItem2.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark.isNullOrEmpty()) {
            carTypeItem2.priceMark = ""
        } else {
            carTypeItem2.priceMark = listData!![i].priceMark
        }

        if (listData!![i].exceedMsg.isNullOrEmpty()) {
            carTypeItem2.exceedMsg = ""
        } else {
            carTypeItem2.exceedMsg = listData!![i].exceedMsg
        }

        if (listData!![i].needApproval.isNullOrEmpty()) {
            carTypeItem2.needApproval = ""
        } else {
            carTypeItem2.needApproval = listData!![i].needApproval
        }

        if (listData!![i].overCtrl.isNullOrEmpty()) {
            carTypeItem2.overCtrl = ""
        } else {
            carTypeItem2.overCtrl = listData!![i].overCtrl
        }

        if (listData!![i].exceed.isNullOrEmpty()) {
            carTypeItem2.exceed = ""
        } else {
            carTypeItem2.exceed = listData!![i].exceed
        }

    }

    companion object {

        private var instance: AirportTransportationActivity? = null
    }

}
