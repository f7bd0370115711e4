/*
 * Contract for switching a screen among success, empty and error content.
 */
package com.vellara.library.base

/* 4类型的视图管理
 *
 */
interface Ui4TypeManager {

    fun showSuccessView()

    fun showEmptyView()

    fun showErrorView(msg: String)

}
