/*
 * Describes evaluation tags for one rating level. Data holds the level number, its description and
 * the tag texts, while CommentList pairs a single tag with a selected flag.
 */
package com.example.carsservicinglibrary.bean

import com.vellara.library.bean.ResponseBean

class EvaluateTagEntity : ResponseBean() {
    class Data {
        /**
         * commentList : ["司机服务态度差","车身颜色不一致","服务迟到","车内卫生差","车辆破旧"]
         * level : 1
         * desc : 很不满意
         */
        var commentList: ArrayList<String>? = null
        var level = 0
        var desc: String? = null
    }

    class CommentList {
        /**
         * 评价标签
         */
        var evaluteTag: String? = null

        /**
         * 选中
         */
        var isSelect = false
    }


    /**
     * The setter is private, so outside code can only read data.
     */
    var data: Data? = null
        private set

}
