/*
 * Lists one product type's rules in a RecyclerView and fetches them from the server each time its
 * view is created. initData reads the "type" argument, attaches an adapter over the fragment's own
 * list and then calls requestData. That call posts to the rule-list URL behind a loading dialog.
 * On a response it picks the productList array matching the type into mlist, then either shows the
 * empty view or copies mlist into list and notifies the adapter. The hosting activity must be
 * PoorMarkActivity, since activity is cast to it for the adapter, dialog and request.
 */
package cn.vellara.biztravel.ui.poormark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.adapter.MyPoorMarkAdapter
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.MyRuleListEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest

import okhttp3.Call
import okhttp3.Response

class RealTimeTransportFragment : BaseFragment(){
    private var adapter: MyPoorMarkAdapter?=null
    private var type:String?=null
    private var layoutManager: LinearLayoutManager?=null
    /**
     * The list instance given to the adapter; it is only refilled in place with clear and addAll,
     * so the adapter keeps seeing the same object.
     */
    private var list: ArrayList<MyRuleListEntity.Rules>?=null
    /**
     * Refers to the array picked from the latest response, or to a fresh empty list when that
     * array is absent; it is not what the adapter displays.
     */
    private var mlist: ArrayList<MyRuleListEntity.Rules>?=null
    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate(R.layout.fragment_poor_mark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        type=arguments?.getString("type")
        layoutManager = LinearLayoutManager(context)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.listview_order).layoutManager = layoutManager
        // A new list and adapter are made each time the view is created, so a recreated view
        // starts empty until the request returns.
        list = ArrayList<MyRuleListEntity.Rules>()
        adapter = MyPoorMarkAdapter(activity as PoorMarkActivity,list!!)
        requireView().findViewById<RecyclerView>(R.id.listview_order).adapter = adapter
        adapter?.notifyDataSetChanged()
        requestData()
    }

    fun requestData() {
        // The dialog is dismissed in both the success and the exception callback.
        val dialog = HCLoadingDialog(activity as PoorMarkActivity)
        dialog.show()
        HttpRequest.post(Urls.RULE_QUERYLIST_URL)
            .build(activity as PoorMarkActivity)
            .enqueue(object : EntityCallback<MyRuleListEntity.MyPoorMark>() {
                override fun onEntityResponse( call: Call,  entity: MyRuleListEntity.MyPoorMark?,  response: Response ) {
                    dialog.dismiss()
                    // The response can arrive after the view is destroyed; returning here keeps
                    // requireView from throwing, and the dialog is already dismissed.
                    if (view == null) return
                    mlist?.clear()
                    if(entity!=null){
                        if(entity.data?.productList!=null){
                            // Pick the rule list matching this tab's product type
                            if("real_time_transport" == type){
                                // A missing array for this product becomes an empty list, which
                                // the size check below turns into the visible empty view.
                                if(entity.data?.productList?.REAL_TIME_CAR != null){
                                    mlist=entity.data?.productList?.REAL_TIME_CAR
                                }else{
                                    mlist?.clear()
                                    mlist=ArrayList()
                                }

                            }else if("domestic_transport" == type){
                                if(entity.data?.productList?.DOMESTIC_TRANSFER != null){
                                    mlist=entity.data?.productList?.DOMESTIC_TRANSFER
                                }else{
                                    mlist?.clear()
                                    mlist=ArrayList()
                                }


                            }else if("international_transport" == type){
                                if(entity.data?.productList?.INTERNATIONAL_TRANSFER != null){
                                    mlist=entity.data?.productList?.INTERNATIONAL_TRANSFER
                                }else{
                                    mlist?.clear()
                                    mlist=ArrayList()
                                }

                            }

                            // When nothing is selected the empty view is shown and the method
                            // returns before list or the adapter are touched, so rows already in
                            // list stay as they were.
                            if(mlist!!.size==0){
                                requireView().findViewById<TextView>(R.id.view_empty).visibility = View.VISIBLE
                                return
                            }

                            if (list != null) {
                                requireView().findViewById<TextView>(R.id.view_empty).visibility = View.GONE
                                // Clearing before addAll makes a repeated requestData replace the
                                // rows instead of appending to them.
                                list!!.clear()
                            }
                            if ((mlist?.size?:0) > 0) {
                                requireView().findViewById<TextView>(R.id.view_empty).visibility = View.GONE
                                // Only the elements are copied into the adapter's list, so list
                                // stays the adapter's own object while mlist keeps pointing at the
                                // response's array.
                                list!!.addAll(mlist!!)

                                adapter?.notifyDataSetChanged()
                            } else {
                                dialog.dismiss()
                            }
                        }

                    }

                }

                // On a failed request the dialog is closed and list is left unchanged, so earlier
                // rows or an empty list remain on screen.
                override fun onException( call: Call, e: HttpException ) {
                    super.onException(call, e)
                    dialog.dismiss()
                }

            })
    }

}
