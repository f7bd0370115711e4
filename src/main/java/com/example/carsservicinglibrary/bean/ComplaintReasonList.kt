/*
 * Response bean holding the complaint reasons; select is a mutable flag that isSelect only reads
 * back.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

/**
 * @Comment: 行程投诉->投诉原因列表JsonData
 */
class ComplaintReasonList : ResponseBean() {
    var data: List<Data>? = null

    class Data {
        var id: String? = null
        var desc: String? = null
        var select = false
        val isSelect: Boolean
            get() = select
    }
}
