/*
 * Shows a bottom sheet with three NumberPickers for choosing a day, hour and minute, and passes
 * the chosen moment to a listener as a "yyyy-MM-dd HH:mm:00" string. The day list covers 60 days
 * from today. On the first day, the hour and minute lists start from the current time, moved ahead
 * by the offset type. Changing the day or hour rebuilds the lists below it and resets them to
 * their first entry. All pickers are 1-based over their lists, and startDayOffset, set while
 * building the hours, is read again on confirm.
 */
package cn.vellara.biztravel.ui.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.NumberPicker
import cn.vellara.biztravel.R
import cn.vellara.biztravel.utils.DLog
import cn.vellara.biztravel.utils.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.reflect.Field
import java.util.Calendar
import java.util.Date

class DateSelectDialog(context:Context,type:Int) {

    var mContext: Context
    /**
     * With 3 the earliest time is two hours after now, and with 2 it is 30 minutes after now. Any
     * other value uses the current time itself.
     */
    var offsetType = 1
    /**
     * Either 0 or 1. It is written only by initHourData(true) and is added to the date when the
     * first day entry is confirmed.
     */
    private var startDayOffset = 0

    var dialog: BottomSheetDialog

    var datePicker: NumberPicker
    var hourPicker: NumberPicker
    var minsPicker: NumberPicker

    var dateData: ArrayList<String> = arrayListOf()
    var hourData: ArrayList<String> = arrayListOf()
    var minsData: ArrayList<String> = arrayListOf()
    /**
     * Twelve 5-minute labels, so a minute divided by 5 is the index of its slot.
     */
    val minsArray = arrayListOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")

    private var dateSelectListener: OnDateSelectListener? = null

    init {
        offsetType = type
        mContext = context
        dialog = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
        dialog.setContentView(R.layout.content_date_picker_dialog)

        dialog.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            dialog.dismiss()
        }
        // These lookups throw a NullPointerException if the layout lacks these ids.
        datePicker = dialog.findViewById<NumberPicker>(R.id.picker_date)!!
        hourPicker = dialog.findViewById<NumberPicker>(R.id.picker_hour)!!
        minsPicker = dialog.findViewById<NumberPicker>(R.id.picker_mins)!!

        dialog.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener {
            // Pickers run from 1 to the list size, so subtracting 1 gives the list index.
            val selectedDate = datePicker.value - 1  //0 = 今天
            val selectedHour = hourPicker.value - 1
            val selectedMins = minsPicker.value - 1

            val currentDate = Date()
            val calendar = Calendar.getInstance()
            calendar.time = currentDate
            // The chosen day count is added to the current moment, and then the hour and minute
            // are overwritten. When the earliest start passes midnight, the first entry means the next
            // day. Seconds always come out as 00 in the formatted text.
            calendar.add(Calendar.DATE, if (selectedDate == 0) startDayOffset else selectedDate)
            // Labels carry a unit suffix that is stripped before parsing. For example, if hourData
            // starts at 14 and hourPicker.value is 3, the index is 2, the label is "16点", and the
            // hour becomes 16.
            calendar.set(Calendar.HOUR_OF_DAY, hourData[selectedHour].removeSuffix("点").toInt())
            calendar.set(Calendar.MINUTE, minsData[selectedMins].removeSuffix("分").toInt())

            dateSelectListener?.onDateSelected(TimeUtils.formatDate(calendar.time,"yyyy-MM-dd HH:mm:00"))

            dialog.dismiss()
        }

        // These must run after the pickers are found, because the hour and minute builders write
        // to them. initHourData(true) also sets startDayOffset before any confirm.
        initDayData()
        initHourData(true)
        initMinsData(true)

        with(datePicker) {
            displayedValues = dateData.toTypedArray()
            minValue = 1
            maxValue = dateData.size
            value = 1
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

            // Only entry 1, the first day, limits hours and minutes to the earliest allowed time.
            // Other days get all 24 hours and all 12 minute slots.
            setOnValueChangedListener { _, _, newVal ->
                DLog.d("newval:" + newVal)
                if (newVal == 1) {
                    initHourData(true)
                    initMinsData(true)
                }
                else {
                    initHourData(false)
                    initMinsData(false)
                }
            }
            setNumberPickerDividerStyle(datePicker)
        }

        with(hourPicker) {
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

            setOnValueChangedListener { _, _, newVal ->

                if (newVal  == 1 && datePicker.value == 1){
                    initMinsData(true)
                }else{
                    initMinsData(false)
                }
            }
            setNumberPickerDividerStyle(hourPicker)
        }

        with(minsPicker) {
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            setNumberPickerDividerStyle(minsPicker)
        }
    }

    fun show() {
        dialog.show()
    }

    fun initDayData(){
        val currentDate = Date()
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // Builds 60 entries. The first three carry fixed relative-day labels, and the rest show
        // the weekday through the "E" pattern.
        for (i in 0 until 60 step 1) {
            dateData.add(
                if(i == 0){
                    TimeUtils.formatDate(calendar.time,"MM月dd日 今天")
                } else if(i == 1){
                    TimeUtils.formatDate(calendar.time,"MM月dd日 明天")
                }else if(i == 2){
                    TimeUtils.formatDate(calendar.time,"MM月dd日 后天")
                }else
                {
                    TimeUtils.formatDate(calendar.time,"MM月dd日 E")
                }
            )
            // Advances one day per entry, so entry i is i days after today.
            calendar.add(Calendar.DATE,1)
        }
    }

    fun initHourData(isToday:Boolean){

        // When isToday is false, the list stays at the full 0 to 23.
        var startHour = 0
        if(isToday){
            val currentDate = Date()
            val calendar = Calendar.getInstance()
            calendar.time = currentDate
            val today = calendar.get(Calendar.DAY_OF_YEAR)
            if(offsetType == 3){
                calendar.add(Calendar.HOUR_OF_DAY,2)
            }
            else if(offsetType == 2){
                calendar.add(Calendar.MINUTE,30)
            }
            // Minutes 55 to 59 are treated as the next full hour, matching initMinsData.
            if(calendar.get(Calendar.MINUTE) / 5 == 11){
                calendar.add(Calendar.HOUR_OF_DAY,1)
            }
            // The offset can pass midnight. For example, 23:10 with type 3 gives a start hour of 1,
            // and startDayOffset moves the first date entry to the next day.
            startDayOffset = if (calendar.get(Calendar.DAY_OF_YEAR) != today) 1 else 0
            startHour = calendar.get(Calendar.HOUR_OF_DAY)
        }
        // Each rebuild replaces the whole list. For example, a start hour of 20 gives four
        // entries, from "20点" to "23点".
        hourData.clear()

        for (i in startHour until 24 step 1) {
            hourData.add(String.format("%02d点",i))
        }
        // The old labels are detached before the range changes so that an array of a different
        // length is never applied to the new range. The new labels are attached only after min and
        // max are set.
        hourPicker.displayedValues = null
        hourPicker.minValue = 1
        hourPicker.maxValue = hourData.size
        hourPicker.value = 1
        hourPicker.displayedValues = hourData.toTypedArray()
    }

    /**
     * Only type 2 shifts the minute here. A two-hour shift for type 3 leaves the minute unchanged.
     */
    fun initMinsData(isCurrentHour:Boolean){

        var startMins = 0
        if(isCurrentHour){
            val currentDate = Date()
            val calendar = Calendar.getInstance()
            calendar.time = currentDate
            if(offsetType == 2){
                calendar.add(Calendar.MINUTE,30)
            }
            // Picks the index of the 5-minute slot that holds the current minute. For example,
            // 14:37 with type 2 becomes 15:07, so the index is 1 and the list starts at "05".
            // Minutes 55 to 59 give index 11, which is reset to 0, so the full list is offered for
            // the next hour, where initHourData starts.
            startMins = calendar.get(Calendar.MINUTE) / 5
            // A result of 11 means minutes 55 to 59. initHourData has already moved the start to
            // the next hour for this case, so the full minute list is shown.
            if(startMins == 11){
                startMins = 0
            }
        }
        minsData.clear()

        for (i in startMins until minsArray.size step 1) {
            minsData.add(minsArray[i] + "分")
        }

        // This uses the same detach, set range, then reattach order as the hour picker.
        minsPicker.displayedValues = null
        minsPicker.minValue = 1
        minsPicker.maxValue = minsData.size
        minsPicker.value = 1
        minsPicker.displayedValues = minsData.toTypedArray()
    }

    /**
     * Uses reflection to set the private fields NumberPicker draws its selection lines from,
     * giving a grey divider 1 pixel high. If a field is missing or not accessible, the exception
     * is logged and the picker keeps its default divider.
     */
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
     * Returns the current time, moved 2 hours for type 3 or 30 minutes for type 2, with the minute
     * rounded down to a 5-minute step, except that minutes 55 to 59 move to the next full hour.
     * For example, 09:47 with type 2 gives 10:15. Seconds are
     * kept as they were.
     */
    fun getNearestDate(type:Int):Date {

        val currentDate = Date()
        val calendar = Calendar.getInstance()
        var mins = 0

        calendar.time = currentDate
        // Adding two hours for type 3 does not change the minute, so the minute read here is still
        // correct for that case.
        mins = calendar.get(Calendar.MINUTE)

        if(type == 3){
            calendar.add(Calendar.HOUR_OF_DAY,2)
        }
        else if(type == 2){
            calendar.add(Calendar.MINUTE,30)
            // After a 30-minute shift the minute can wrap. For example, 10:40 becomes 11:10, so
            // the minute is read again.
            mins = calendar.get(Calendar.MINUTE)
        }

        var startMins = mins / 5
        if(startMins == 11){
            startMins = 0
            // Minutes 55 to 59 round up to the next hour at 00. The hour addition carries across
            // midnight into the next day.
            calendar.add(Calendar.HOUR_OF_DAY,1)
        }

        // This snaps the minute to the start of its 5-minute slot, while seconds stay as they are.
        calendar.set(Calendar.MINUTE,minsArray[startMins].toInt())
        return calendar.time
    }

    /**
     * Receives the formatted date string once on confirm.
     */
    interface OnDateSelectListener {
        fun onDateSelected(date: String)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnDateSelectListener(listener: OnDateSelectListener) {
        dateSelectListener = listener
    }
}
