/*
 * Shows each Approval as an approval_manager_list row through BaseQuickAdapter, which calls
 * convert for every item it binds. Each text field is filled by formatting a string resource with
 * one Approval value, and the status flag is colored by whether the approval is pending.
 */
package com.vellara.biztravel.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellara.biztravel.R
import com.vellara.biztravel.bean.Approval

class ApprovalManagerAdapter(list: MutableList<Approval>) :
    BaseQuickAdapter<Approval, BaseViewHolder>(
        R.layout.approval_manager_list,
        list
    ) {
    override fun convert(holder: BaseViewHolder, approval: Approval) {
        var format: String

        // 审批人
        format = String.format(context.resources.getString(R.string.approval_title), approval.name)
        // The same format variable is reused for every field, and each field is set right after
        // its string is built.
        holder.setText(R.id.tvApprovalPersonName, format)

        // 审批状态
        holder.setText(R.id.tvApprovalFlag, approval.statusName)

        // 产品类型
        format = String.format(
            context.resources.getString(R.string.approval_product_type),
            approval.orderTypeName
        )
        holder.setText(R.id.tvApprovalProductType, format)

        // 审批类型
        format = String.format(
            context.resources.getString(R.string.approval_type),
            approval.approvalType
        )
        holder.setText(R.id.tvApprovalApprovalType, format)

        // 提交时间
        format =
            String.format(context.resources.getString(R.string.approval_submit_time), approval.createTime)
        holder.setText(R.id.tvApprovalSubmitTime, format)

        // 是否待处理 - 待处理(status = "PENDING" 或 "pending")则tvApprovalFlag使用color_4471FF
        val black_color = context.resources.getColor(R.color.color_A4A4A4)
        // The check is case-sensitive: only PENDING and pending get color_4471FF, so a status such
        // as Pending shows in color_A4A4A4.
        val primaryColor = if (approval.status == "PENDING" || approval.status == "pending")
            context.resources.getColor(R.color.color_4471FF) else black_color
        // Both branches set a color on every bind, so a recycled row never keeps the blue of an
        // earlier pending item.
        holder.setTextColor(R.id.tvApprovalFlag, primaryColor)

    }

}
