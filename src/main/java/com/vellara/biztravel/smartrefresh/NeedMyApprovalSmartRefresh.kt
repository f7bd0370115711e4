/*
 * Loads pages of approvals from appApproval/approvalList for a refreshable list. The setup matches
 * ApprovalListSmartRefresh: same adapter, same parameter handling, same lazily created model. Only
 * the endpoint path differs.
 */
package com.vellara.biztravel.smartrefresh

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellara.biztravel.bean.Approval
import com.vellara.biztravel.view.adapter.ApprovalManagerAdapter
import com.vellara.library.bean.ResponseListBean
import com.vellara.library.utils.SmartRefreshHelper
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

class NeedMyApprovalSmartRefresh(view: View) : SmartRefreshHelper<Approval>(view) {
    override fun getAdapter(list: MutableList<Approval>): BaseQuickAdapter<Approval, BaseViewHolder> {
        return ApprovalManagerAdapter(list)
    }

    private interface ApprovalManagerInterface {
        @POST("appApproval/approvalList")
        fun needMyApprovalManager(@Body requestBody: RequestBody): Observable<ResponseListBean<Approval>>
    }

    override fun createObserval(map: MutableMap<String, String>): Observable<ResponseListBean<Approval>> {
        // The model is fetched once and kept in mModle, and each later page request reuses its
        // Retrofit instance to build the service.
        if (mModle == null) {
            mModle = getModle()
        }
        return mModle!!.retrofit.create(ApprovalManagerInterface::class.java)
            .needMyApprovalManager(mModle!!.addParams(map))
    }
}
