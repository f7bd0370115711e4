package com.vellara.biztravel.bean

import cn.vellara.biztravel.entity.ApprovalEntity

/**
 * One row of the approval lists: the earlier version's approval, which has the same fields.
 */
typealias Approval = ApprovalEntity.Approval
