/*
 * Shows a bottom sheet with one NumberPicker listing the given strings, and reports the chosen
 * index to a listener when the confirm button is pressed. The picker range is 0 to size minus 1,
 * so picker values are used directly as list indices. selectString is updated only by the
 * value-change listener and is read on confirm, after which the dialog closes.
 */
package cn.vellara.biztravel.ui.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.NumberPicker
import cn.vellara.biztravel.R
import cn.vellara.biztravel.utils.DLog
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.reflect.Field

class SingleSelectDialog(context:Context,d:List<String>) {

    var mContext: Context
    var dialog: BottomSheetDialog

    var picker: NumberPicker
    /**
     * Starts at 0, which matches the picker's first entry. If the user confirms without scrolling,
     * index 0 is reported.
     */
    var selectString: Int = 0
    private var data:List<String>

    private var dataSelectListener: OnSelectListener? = null

    init {
        mContext = context
        dialog = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
        dialog.setContentView(R.layout.content_single_picker_dialog)

        dialog.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            dialog.dismiss()
        }

        // This throws a NullPointerException if the layout has no single_picker view.
        picker = dialog.findViewById<NumberPicker>(R.id.single_picker)!!
        picker.let {
            it.wrapSelectorWheel = false
            it.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            setNumberPickerDividerStyle(it)
        }

        dialog.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener {
            dataSelectListener?.onSelected(selectString)
            dialog.dismiss()
        }

        picker.setOnValueChangedListener { _, _, newVal ->
            selectString = newVal
        }

        data = d
        // The parameter type is non-null, so this block always runs. With an empty list maxValue
        // becomes -1, which NumberPicker rejects by throwing.
        d?.let {
            picker.displayedValues = data.toTypedArray()
            picker.minValue = 0
            picker.maxValue = data.size - 1
        }
    }

    fun show() {
        dialog.show()
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        dataSelectListener = listener
    }

    private fun setNumberPickerDividerStyle(numberPicker: NumberPicker) {
        for (i in 0 until numberPicker.getChildCount()) {
            try {
                val pickerField: Field = numberPicker.javaClass.getDeclaredField("mSelectionDivider")
                pickerField.setAccessible(true)
                pickerField.set(numberPicker, ColorDrawable(Color.parseColor("#C6C7C8")))
                numberPicker.invalidate()
            } catch (ex: Exception) {
                DLog.e(ex.toString())
            }
            try {
                val pf: Field = numberPicker.javaClass.getDeclaredField("mSelectionDividerHeight")
                pf.setAccessible(true)
                pf.set(numberPicker, 1)
                numberPicker.invalidate()
            } catch (ex: java.lang.Exception) {
                DLog.e(ex.toString())
            }
        }
    }

    /**
     * Receives the 0-based index into the list given to the constructor.
     */
    interface OnSelectListener {
        fun onSelected(index: Int)
    }
}
