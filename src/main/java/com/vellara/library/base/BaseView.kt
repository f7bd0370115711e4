/*
 * Callbacks reporting data or a failure message for an action code.
 */
package com.vellara.library.base

interface BaseView<in T> {

    fun onSuccess(action: Int, data: T?)

    fun onFailed(action: Int, msg: String)
}
