/*
 * Declares two callbacks, one for each of a popup's two buttons.
 */
package cn.vellara.biztravel.utils.popwindow

interface PopWindowListener {
    fun popWindowFirstOnclick()
    fun popWindowSecondOnclick()
}
