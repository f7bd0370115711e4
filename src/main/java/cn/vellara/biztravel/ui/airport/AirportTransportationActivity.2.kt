package cn.vellara.biztravel.ui.airport

import android.view.View
import cn.vellara.biztravel.R
import cn.vellara.biztravel.adapter.AirportTransportationAdapter
import cn.vellara.biztravel.adapter.CarsSeatTagSelectAdapter
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.SelectCarsModelData
import cn.vellara.biztravel.entity.SelectCarsModelEntity
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import com.zhy.view.flowlayout.TagFlowLayout
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

public class AirportTransportationActivity : BaseActivity(), View.OnClickListener, AirportTransportationListener,TagFlowLayout.OnSelectListener,TagFlowLayout.OnTagClickListener {

    private var cityName:String? = null
    private var cityID:String? = null
    private var useType:String? = null
    private var ruleId:String? = null
    private var patternType:String? = null
    private var duseLocationAddress:String? = null
    private var duseLocationDetailAddress:String? = null
    private var duseLocationLongitude:String? = null
    private var duseLocationLatitude:String? = null
    private var auseLocationAddress:String? = null
    private var auseLocationDetailAddress:String? = null
    private var auseLocationLongitude:String? = null
    private var auseLocationLatitude:String? = null
    private var isOverSeas:String? = null
    private var map:HashMap<String, String> = HashMap()
    private var fixedCode: String? = null
    private var useTime: String? =null
    private var adapter: AirportTransportationAdapter? = null
    private var carsSeatTag: ArrayList<String>? = null
    private var tgAdapter: CarsSeatTagSelectAdapter? = null
    private var listData:ArrayList<SelectCarsModelEntity.ListBean>? = null

    /**
     * Each item holder is created once per activity and refilled by every query, not recreated for
     * each response.
     */
    private val carTypeItem1 = SelectCarsModelData.CarTypeItem1()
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

    /*更多中的-车型*/
    private fun selectCarModel() {
        // The map is reused across queries, so it is cleared first. A null field is sent as the
        // text "null", because Kotlin's toString() on null gives "null" rather than dropping the
        // key.
        map.clear()
        map["ruleId"] = ruleId.toString()
        map["cityId"] = cityID.toString()
        map["cityName"] = cityName.toString()
        map["useType"] = useType.toString()
        map["patternType"] = patternType.toString()
        map["isOverSeas"] = isOverSeas.toString()
        map["useTime"] = useTime.toString()
        map["fixedCode"] = fixedCode.toString()
        map["duseLocationAddress"] = duseLocationAddress.toString()
        map["duseLocationDetailAddress"] = duseLocationDetailAddress.toString()
        map["duseLocationLongitude"] = duseLocationLongitude.toString()
        map["duseLocationLatitude"] = duseLocationLatitude.toString()
        map["auseLocationAddress"] = auseLocationAddress.toString()
        map["auseLocationDetailAddress"] = auseLocationDetailAddress.toString()
        map["auseLocationLongitude"] = auseLocationLongitude.toString()
        map["auseLocationLatitude"] = auseLocationLatitude.toString()


        // The dialog is shown before the request is queued. It is dismissed in both the response
        // and the exception callback, so it never stays up after either path.
        val dialog = HCLoadingDialog(this)
        dialog.show()
        HttpRequest.post(Urls.PRODUCT_QUERY_V2)
                .addJsonObjectParamer(JSONObject(map))
                .addJsonParamer("name", UserCenter.getInstance(this).getCurrentUser().name) // 姓名
                .addJsonParamer("mobile",UserCenter.getInstance(this).getCurrentUser().phone) // 电话号码

                .build(this)
                .enqueue(object :EntityCallback<SelectCarsModelEntity.SelectCarsModel>(){
                    override fun onEntityResponse(call: Call?, entity: SelectCarsModelEntity.SelectCarsModel?, response: Response?) {
                        dialog.dismiss()
                        // A null entity or null data ends the callback with an exception. This
                        // happens after the dialog is dismissed and before any list or tag is
                        // touched.
                        if (entity!!.data == null) throw  NullPointerException()
                        if (entity.data.toString().isEmpty()){
                            //为空
                            statusSelect(8,0)
                        } else {
                            //不为空
                            if (carsSeatTag == null) throw NullPointerException()
                            // The tag list is rebuilt from scratch for each response. This keeps
                            // tags from an earlier query from building up.
                            if (carsSeatTag!!.size > 0 && carsSeatTag != null) {
                                carsSeatTag!!.clear()
                            }
                            // The previous list is emptied before the field is pointed at the list
                            // from this response.
                            listData?.clear()
                            listData = entity.data.list
                            if (listData != null && listData!!.size > 0){
                                // This state is set once before the loop. Only a type "1" entry
                                // can change it: statusSelect(0, 8) when it has a vehicleName,
                                // statusSelect(8, 0) when it does not.
                                statusSelect(8,0)
                                // Entries are handled in response order, and each seat tag is
                                // appended in that order. Two entries with the same vehicleType
                                // add the same seat label twice. A type code not listed here adds
                                // no tag and fills no item.
                                for (i in 0 until listData!!.size){
                                    when (listData!![i].vehicleType) {
                                        "1" -> {
                                            if (listData!![i].vehicleName != null) {
                                                statusSelect(0, 8)
                                                carTypeItem1(i)
                                                personData(carTypeItem1)
                                            } else {
                                                statusSelect(8, 0)
                                            }
                                        }
                                        "2" -> {
                                            // Types "2", "3" and "5" fill their item but add no
                                            // seat tag.
                                            carTypeItem2(i)
                                        }
                                        "3" -> {
                                            carTypeItem3(i)
                                        }
                                        "5" -> {
                                            carTypeItem5(i)
                                        }
                                        "20" -> {
                                            carsSeatTag?.add(getString(R.string.seat_8))
                                            carTypeItem20(i)
                                        }
                                        "14" -> {
                                            carsSeatTag?.add(getString(R.string.seat_10))
                                            carTypeItem14(i)
                                        }
                                        "21" -> {
                                            carsSeatTag?.add(getString(R.string.seat_15))
                                            carTypeItem21(i)
                                        }
                                        "15" -> {
                                            carsSeatTag?.add(getString(R.string.seat_20))
                                            carTypeItem15(i)
                                        }
                                        "23" -> {
                                            carsSeatTag?.add(getString(R.string.seat_25))
                                            carTypeItem23(i)
                                        }
                                        "22" -> {
                                            carsSeatTag?.add(getString(R.string.seat_30))
                                            carTypeItem22(i)
                                        }
                                        "16" -> {
                                            carsSeatTag?.add(getString(R.string.seat_35))
                                            carTypeItem16(i)
                                        }
                                        "17" -> {
                                            carsSeatTag?.add(getString(R.string.seat_45))
                                            carTypeItem17(i)
                                        }
                                        "26" -> {
                                            carsSeatTag?.add(getString(R.string.seat_53))
                                            carTypeItem26(i)
                                        }
                                    }
                                }
                                // The tag adapter is told to redraw only when at least one seat
                                // tag was added. When the list is empty, no redraw is requested.
                                if (carsSeatTag!!.size > 0){
                                    tgAdapter?.notifyDataChanged()
                                }
                            } else {
                                statusSelect(8,0)
                            }
                        }

                    }
                    override fun onException(call: Call?, e: HttpException?) {
                        super.onException(call, e)
                        // The base handling runs first, then the loading dialog is closed.
                        dialog.dismiss()
                    }
                })
    }




}
