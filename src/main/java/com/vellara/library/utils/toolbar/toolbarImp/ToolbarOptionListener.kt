/*
 * Declares a one-method callback interface, so implementers supply their option-click handling in
 * onOptionClick.
 */
package com.vellara.library.utils.toolbar.toolbarImp

interface ToolbarOptionListener {
    fun onOptionClick()
}
