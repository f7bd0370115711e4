/*
 * Declares a one-method callback interface, so implementers supply their back-click handling in
 * onBackClick.
 */
package com.vellara.library.utils.toolbar.toolbarImp

interface ToolbarBackListener {
    fun onBackClick()
}
