/*
 * Drawer list item holding its row type, an optional resource id and a text.
 */
package com.vellara.biztravel.bean

class MainDrawerBean(val type: MainDrawerType = MainDrawerType.CONTENT) {

    var resourseId: Int = 0
    var content: String? = null
}
