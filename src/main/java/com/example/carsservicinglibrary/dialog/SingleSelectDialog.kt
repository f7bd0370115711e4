/*
 * Shows a bottom-sheet wheel for picking one string from a list and reports the picked index to a
 * listener, tagged with a caller-chosen type. getInstance returns one shared instance, so the
 * dialog, picker, current index and listener are shared across callers. setView resets the index,
 * fills the NumberPicker and tracks wheel moves into selectString. On OK it passes the type and
 * index to the listener. Cancel, OK and a dialog cancel all clear the dialog field so the next
 * setView builds a new sheet.
 */
package com.example.carsservicinglibrary.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.NumberPicker
import com.example.carsservicinglibrary.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellara.library.utils.LogUtils
import java.lang.reflect.Field

/**
 * 单选弹窗
 */
class SingleSelectDialog {
    private var dialog: BottomSheetDialog? = null
    private var picker: NumberPicker? = null
    /**
     * setView resets this with each new list, so confirming without moving the wheel reports 0.
     */
    var selectString: Int = 0 //默认是第一项
    private var dataSelectListener: OnSelectListener? = null

    companion object {
        fun getInstance(): SingleSelectDialog {
            return SingleSelectDialogs.instance
        }

        // 单例持有者，首次调用时才创建实例
        private object SingleSelectDialogs {
            val instance = SingleSelectDialog()
        }
    }

    fun setView(cxt: Context, type: Int, data: ArrayList<String>?) {
        selectString = 0
        if (dialog == null) {
            dialog = BottomSheetDialog(cxt, R.style.BottomSheetDialog)
        }
        if (dialog == null) {
            return
        }
        dialog!!.apply {
            // Replaces the content each time, which inflates a new picker and new buttons.
            setContentView(R.layout.content_single_picker_dialog)
            // Back, an outside tap or a swipe down clears the field too.
            setOnCancelListener { dialog = null }
            val btnCancel = dialog!!.findViewById<Button>(R.id.btn_cancel) //取消按钮点击事件
            btnCancel?.setOnClickListener {
                // Cancel and confirm both set it to null so the next
                // setView builds a new one.
                dialog?.dismiss()
                dialog = null
            }

            // The !! throws if the layout lacks the picker id.
            picker = dialog!!.findViewById<NumberPicker>(R.id.single_picker)!!

            // With wrapping off, the wheel stops at both ends instead of cycling from the last
            // item back to the first.
            picker?.wrapSelectorWheel = false

            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // values are chosen by scrolling rather than typing.
            picker?.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

            setNumberPickerDividerStyle(picker!!)

            // newVal is an index into data, because minValue is 0.
            picker?.setOnValueChangedListener { _, _, newVal ->
                selectString = newVal
            }

            // With null or empty data the picker keeps the range the layout gives it, and OK
            // reports 0 unless the wheel moved.
            if (data != null && data.size > 0) {
                // Positions map one-to-one onto data; for example, three items give the range 0..2
                // with index 2 showing data[2].
                picker?.displayedValues = data.toTypedArray()
                picker?.minValue = 0
                picker?.maxValue = data.size - 1
            }

            val btnOK = dialog!!.findViewById<Button>(R.id.btn_ok) //确认按钮点击事件
            btnOK?.setOnClickListener {
                // Passes the type back unchanged so one listener can tell which list the index
                // belongs to.
                dataSelectListener?.onSelected(
                    type, selectString
                )
                dialog?.dismiss()
                dialog = null
            }
            dialog?.show()
        }
    }


    /**
     * Sets the picker's divider color and thickness through reflection on NumberPicker's private
     * fields; a missing field is logged and the default look stays. Each pass writes the same two
     * fields, so a picker with no children is left unchanged.
     */
    private fun setNumberPickerDividerStyle(numberPicker: NumberPicker) {
        val count = numberPicker.childCount
        for (i in 0 until count) {
            try {
                val dividerField: Field =
                    numberPicker.javaClass.getDeclaredField("mSelectionDivider")
                dividerField.isAccessible = true
                val colorDrawable = ColorDrawable(Color.parseColor("#C6C7C8"))
                dividerField.set(numberPicker, colorDrawable)
                numberPicker.invalidate()
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
            try {
                val dividerHeightField: Field =
                    numberPicker.javaClass.getDeclaredField("mSelectionDividerHeight")
                dividerHeightField.isAccessible = true
                dividerHeightField.set(numberPicker, 1) // 分割线厚度 单位px
                numberPicker.invalidate()
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
        }
    }


    fun setOnSelectListener(listener: OnSelectListener) {
        // Replaces any earlier listener; the OK handler reads the field when tapped.
        dataSelectListener = listener
    }

    /**
     * 自定义监听器接口
     */
    interface OnSelectListener {
        /**
         * index is the wheel position, which is an index into the list last passed to setView.
         */
        fun onSelected(type: Int, index: Int)

    }
}
