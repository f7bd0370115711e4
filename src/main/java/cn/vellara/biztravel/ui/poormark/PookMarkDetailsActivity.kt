/*
 * Shows the details of one rule, fetched from the server by its id. onCreate builds the layout,
 * wires the close button, reads "ruleId" from the launching intent, sets up a vertical
 * RecyclerView that reads listString through PoorMarkDetailsUseCarsAdapter, and then calls
 * requestData. requestData shows a loading dialog, posts the id as JSON, and on a response fills
 * each TextView and rebuilds listString. The dialog is dismissed on success or on exception. The
 * adapter and the callback share one list instance, so every change to that list is followed by
 * notifyDataSetChanged.
 */
package cn.vellara.biztravel.ui.poormark

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.adapter.PoorMarkDetailsUseCarsAdapter
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.RuleDetails
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import okhttp3.Call
import okhttp3.Response

class PookMarkDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the intent in onCreate and sent as the request's only JSON parameter; it stays
     * null if the extra is missing.
     */
    var ruleId : String? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * The same list instance is handed to the adapter, so the response callback clears and refills
     * it in place rather than replacing it.
     */
    private var listString: ArrayList<String>? = null

    private var adapter: PoorMarkDetailsUseCarsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pook_mark_details)
        val closeBtn = findViewById<ImageButton>(R.id.btn_close)
        closeBtn?.setOnClickListener(this)
        val view = findViewById<TextView>(R.id.toolbar_title)
        view.text = getString(R.string.poor_mark_details)

        // Must be set before requestData runs at the end of onCreate, because the request reads it
        // when it is built.
        ruleId = intent.getStringExtra("ruleId")

        listString = ArrayList<String>()
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        val view2 = findViewById<RecyclerView>(R.id.poor_mark_time)
        view2.layoutManager = layoutManager
        // The adapter starts on the still-empty list; rows appear only after the response fills
        // it.
        adapter = PoorMarkDetailsUseCarsAdapter(this, listString!!)
        val view3 = findViewById<RecyclerView>(R.id.poor_mark_time)
        view3.adapter = adapter
        adapter?.notifyDataSetChanged()

        // Called last so that the views and the adapter already exist when the callback writes to
        // them.
        requestData()
    }

    /**
     * Only btn_close is registered with this listener, and any other id falls through to the empty
     * branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> {
                finish()
            }
            else -> {

            }
        }
    }

    fun requestData(){
        // The dialog is dismissed in both onEntityResponse and onException, so it closes whether
        // the call succeeds or fails.
        val loading = HCLoadingDialog(this)
        loading.show()

        HttpRequest.post(Urls.RULE_QUERYLIST_DETAILS)
            .addJsonParamer("ruleId",ruleId).build(this)
            .enqueue(object : EntityCallback<RuleDetails.RuleDetail>() {
                // entity may be null, and every read goes through safe calls. A null entity or
                // data gives null texts or the fallback strings below.
                override fun onEntityResponse(call: Call, entity: RuleDetails.RuleDetail?, response: Response) {
                    loading.dismiss()
                    val view = findViewById<TextView>(R.id.poor_mark_name)
                    view.text = entity?.data?.ruleName

                    val view1 = findViewById<TextView>(R.id.poor_mark_)
                    view1.text = entity?.data?.sceneName

                    // A range is shown only when both start and end are present. If start is set
                    // but end is null, or start is null, the no_limit string is shown.
                    if(entity?.data?.start!=null){
                        if(entity.data?.end!=null){
                            val view2 = findViewById<TextView>(R.id.poor_mark_date)
                            view2.text = entity.data?.start + "至" + entity.data?.end
                        }else{
                            val view2 = findViewById<TextView>(R.id.poor_mark_date)
                            view2.text = getString(R.string.no_limit)
                        }
                    }else{
                        val view2 = findViewById<TextView>(R.id.poor_mark_date)
                        view2.text = getString(R.string.no_limit)
                    }

                    // Cleared first so that a repeated response does not append to earlier rows.
                    listString?.clear()
                    if(entity?.data?.ctrlDateDetailList!=null) {
                        if(entity?.data?.ctrlDateDetailList!!.size>0){
                            for (i in 0..entity.data?.ctrlDateDetailList!!.size-1) {
                                val enable = entity.data?.ctrlDateDetailList!![i].enable
                                val end = entity.data?.ctrlDateDetailList!![i].end
                                val start = entity.data?.ctrlDateDetailList!![i].start
                                entity.data?.ctrlDateDetailList!![i].type
                                val label = entity.data?.ctrlDateDetailList!![i].label
                                // enable is compared as the text "true". A disabled entry, or one
                                // missing start or end, is skipped, so a non-empty list can still
                                // leave zero rows. For example, label "Workday", start "08:00" and
                                // end "18:00" give the row "Workday 08:00 - 18:00".
                                if (enable.equals("true") && start!=null && end!=null) {
                                    listString!!.add(label + " " + start + " - " + end)
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }else{
                            // An empty list, like a null one, shows a single no_limit row instead
                            // of entries.
                            listString!!.add(getString(R.string.no_limit))
                            adapter?.notifyDataSetChanged()
                        }
                    }else{
                        listString!!.add(getString(R.string.no_limit))
                        adapter?.notifyDataSetChanged()
                    }

                    // Each flag counts only when it is exactly true; null and false both count as
                    // false.
                    val cross = entity?.data?.conditionalCrossCity != null && entity.data?.conditionalCrossCity == true
                    val inner = entity?.data?.onlyInnerCity != null && entity.data?.onlyInnerCity == true
                    // When exactly one flag is set, its own message is shown; when both are set or
                    // neither is, the text falls to no_limit.
                    if (cross && !inner) {
                        val view = findViewById<TextView>(R.id.poor_mark_city_limit)
                        view.text = getString(R.string.not_allowed_kuayu)
                    } else if (!cross && inner) {
                        val view = findViewById<TextView>(R.id.poor_mark_city_limit)
                        view.text = getString(R.string.onlyInnerCity)
                    } else {
                        val view = findViewById<TextView>(R.id.poor_mark_city_limit)
                        view.text = getString(R.string.no_limit)
                    }

                    // Only the exact text "true" shows the use string. Any other non-empty value,
                    // an empty string or null shows no_use.
                    if(!entity?.data?.enableUserQuota.isNullOrEmpty()){
                        if (entity?.data?.enableUserQuota.equals("true")) {
                            val view = findViewById<TextView>(R.id.poor_mark_person_limit)
                            view.text = getString(R.string.use)
                        } else {
                            val view = findViewById<TextView>(R.id.poor_mark_person_limit)
                            view.text = getString(R.string.no_use)
                        }
                    }else{
                        val view = findViewById<TextView>(R.id.poor_mark_person_limit)
                        view.text = getString(R.string.no_use)
                    }

                    // orderQuota arrives as text and is parsed to a double, formatted by
                    // StringUtils.doubleToString, and wrapped between the once_pay_limit and yuan
                    // strings.
                    if(!entity?.data?.orderQuota.isNullOrEmpty()){
                        val view = findViewById<TextView>(R.id.poor_mark_everySingle_limit)
                        view.text = getString(R.string.once_pay_limit) +
                                StringUtils.doubleToString(entity!!.data?.orderQuota!!.toDouble()) + getString(R.string.yuan)
                    }else{
                        val view = findViewById<TextView>(R.id.poor_mark_everySingle_limit)
                        view.text = getString(R.string.no_limit)
                    }

                    // Codes "2" and "3" pick their own strings, while "1", any other code and null
                    // all show no_limit.
                    if(entity?.data?.ruleUserCityEnum!=null){
                        when(entity.data?.ruleUserCityEnum){
                            "1" ->{
                                val view = findViewById<TextView>(R.id.poor_mark_usecars_city)
                                view.text = getString(R.string.no_limit)
                            }
                            "2" ->{
                                val view = findViewById<TextView>(R.id.poor_mark_usecars_city)
                                view.text = getString(R.string.only_permanent_city)
                            }
                            "3" ->{
                                val view = findViewById<TextView>(R.id.poor_mark_usecars_city)
                                view.text = getString(R.string.forbid_permanent_city)
                            }
                            else ->{
                                val view = findViewById<TextView>(R.id.poor_mark_usecars_city)
                                view.text = getString(R.string.no_limit)
                            }
                        }
                    }else{
                        val view = findViewById<TextView>(R.id.poor_mark_usecars_city)
                        view.text = getString(R.string.no_limit)
                    }

                    val view2 = findViewById<TextView>(R.id.poor_mark_cars_models)
                    // Kotlin's toString on the list gives its default rendering, with brackets and
                    // commas, and the text "null" when the list is absent.
                    view2.text = entity?.data?.allowVehicleGroupsList.toString()

                    // An empty or null overCtrlName falls back to no_need.
                    if(!entity?.data?.overCtrlName.isNullOrEmpty()){
                        val view3 = findViewById<TextView>(R.id.poor_mark_excessive_controls)
                        view3.text = entity?.data?.overCtrlName
                    }else{
                        val view3 = findViewById<TextView>(R.id.poor_mark_excessive_controls)
                        view3.text = getString(R.string.no_need)
                    }

                    if(!entity?.data?.needApproval.isNullOrEmpty()){
                        // A non-empty value other than "true" or "false" matches no branch, so the
                        // view keeps whatever text it already had.
                        when(entity?.data?.needApproval){
                            "true" -> {
                                val view4 = findViewById<TextView>(R.id.poor_mark_need_approval)
                                view4.text = getString(R.string.poor_mark_need_approval)
                            }
                            "false" -> {
                                val view4 = findViewById<TextView>(R.id.poor_mark_need_approval)
                                view4.text = getString(R.string.no_need)
                            }
                        }
                    }else{
                        val view4 = findViewById<TextView>(R.id.poor_mark_need_approval)
                        view4.text = getString(R.string.no_need)
                    }
                }

                // Runs the base EntityCallback handling first, then dismisses the dialog; none of
                // the detail views are filled when the request fails.
                override fun onException(call: Call?, e: HttpException?) {
                    super.onException(call, e)
                    loading.dismiss()
                }
            })
    }
}
