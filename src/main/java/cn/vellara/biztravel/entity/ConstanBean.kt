/*
 * Keeps process-wide mutable values in a companion object, so a value set by any writer is seen by
 * every later reader.
 */
package cn.vellara.biztravel.entity

class ConstanBean {
    companion object {
        /**
         * 车型
         */
        var cars_model: String? = null

        /**
         *添加乘车人的名字和手机号
         */
        var nameStr: String? = null
        var phoneStr: String? = null
    }
}
