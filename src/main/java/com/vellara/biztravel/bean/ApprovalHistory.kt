/*
 * Extends ResponseBean with a nullable list of History entries; data has a private setter and
 * starts as null.
 */
package com.vellara.biztravel.bean

import com.vellara.library.bean.ResponseBean

class ApprovalHistory : ResponseBean() {

    var data: List<History>? = null
        private set

    data class History(
        val createTime: String,
        val name: String,
        val remark: String,
        val sort: Int,
        val status: String,
        val statusName: String
    )

}
