/*
 * Declares a single-method callback, dialogConfirm, for a confirm action.
 */
package cn.vellara.biztravel.utils.dialog.imp

interface ConfirmOrderDialogListener {
    fun dialogConfirm()
}
