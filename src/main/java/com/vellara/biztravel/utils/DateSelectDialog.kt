/*
 * Shows a bottom-sheet picker of day, hour and minute for booking a time, and reports the choice
 * as a "yyyy-MM-dd HH:mm:00" string. One shared instance is obtained through getInstance, which
 * stores the context and order type that initDate and the slot helpers read; show rebuilds the
 * dialog and the lists each time. Three NumberPickers are fed from dateData, hourData and
 * minsData, and changing the day or hour regenerates the lists below it, so only the first day and
 * its first hour are cut off at the earliest bookable slot. onClick turns the 1-based picker
 * values back into list indexes and builds the Date.
 */
package com.vellara.biztravel.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.NumberPicker.OnValueChangeListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellara.biztravel.R
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.TimeUtils
import java.lang.reflect.Field
import java.util.Calendar
import java.util.Date

/**
 * Implements View.OnClickListener itself, so both dialog buttons are routed to onClick.
 */
class DateSelectDialog : View.OnClickListener {

    private var dialog: BottomSheetDialog? = null
    private var datePicker: NumberPicker? = null
    private var hourPicker: NumberPicker? = null
    private var minsPicker: NumberPicker? = null
    /**
     * Labels shown by the three pickers; picker value n shows element n-1, which onClick relies
     * on.
     */
    private var dateData = ArrayList<String>()
    private var hourData = ArrayList<String>()
    private var minsData = ArrayList<String>()
    /**
     * Set to 1 by initHourDate(true) when the earliest slot falls on the next calendar day,
     * otherwise 0; onClick adds it when the first date entry is picked.
     */
    private var startDayOffset = 0
    /**
     * The twelve five-minute slots; a slot index of mins/5 + 1 points at the slot after the
     * current minute, and 12 means the hour has run out.
     */
    private val minsArray = arrayListOf("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55")
    private var dateSelectListener: OnDateSelectListener? = null

    init {
        // Runs on first access of DateSelectDialogs.instance, which getInstance reaches only after
        // storing context, so context!! holds here.
        initDate()
    }

    @SuppressLint("ResourceAsColor")
    private fun initDate() {
        dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        if (dialog != null){
            dialog!!.setContentView(R.layout.layout_content_date_picker_dialog)
            dialog!!.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener(this)
            dialog!!.findViewById<Button>(cn.vellara.biztravel.R.id.btn_ok)?.setOnClickListener(this)
            datePicker = dialog!!.findViewById<NumberPicker>(R.id.picker_date)
            hourPicker = dialog!!.findViewById<NumberPicker>(R.id.picker_hour)
            minsPicker = dialog!!.findViewById<NumberPicker>(R.id.picker_mins)
        }
        //初始化日期
        initDayDate()
        //初始化小时
        initHourDate(true)
        //初始化分钟
        initMinutesData(true)

        //设置日期数据
        datePicker?.apply {
            // The date list is built once per initDate and keeps a range of 1..60, unlike the hour
            // and minute lists that are rebuilt on every change.
            displayedValues = dateData.toTypedArray()
            minValue = 1
            maxValue = dateData.size
            value = 1
            wrapSelectorWheel = false //不循环显示
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS // 禁止键盘事件，覆盖默认的行为
            setOnValueChangedListener(OnValueChangeListener { picker, oldVal, newVal ->
                if (newVal == 1){
                    initHourDate(true)
                    initMinutesData(true)
                }else{
                    initHourDate(false)
                    initMinutesData(false)
                }
            })
            setNumberPickerDividerStyle(datePicker!!)
        }

        //设置小时数据
        hourPicker?.apply {
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS // 禁止键盘事件，覆盖默认的行为
            setOnValueChangedListener(OnValueChangeListener { picker, oldVal, newVal ->
                if (newVal == 1){
                    // Minutes are cut only for the first hour of the first day; picking the second
                    // hour of today, for example, shows 00分 to 55分.
                    if (datePicker != null && datePicker!!.value == 1){
                        initMinutesData(true)
                    }else{
                        initMinutesData(false)
                    }
                }else{
                    initMinutesData(false)
                }
            })
            setNumberPickerDividerStyle(hourPicker!!)
        }

        //设置分钟数据
        minsPicker?.apply {
            wrapSelectorWheel = false
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS // 禁止键盘事件，覆盖默认的行为
            setNumberPickerDividerStyle(minsPicker!!)
        }
    }

    //显示
    fun show(){
        // Rebuilds the dialog and all lists, so the earliest slot is recomputed against the
        // current time and the latest context and orderType.
        initDate()
        dialog?.show()
    }

    //点击事件
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                dialog?.dismiss()
            }

            // Picker values start at 1, so each is reduced by 1 to index its list; hour and minute
            // are read from the label text, not the index, because the lists may start past 00.
            cn.vellara.biztravel.R.id.btn_ok -> {
                //获取日期
                val day = datePicker!!.value - 1
                //获取小时
                val hour = hourPicker!!.value - 1
                //获取分钟
                val minutes = minsPicker!!.value - 1

                //根据日期时间 获取Date
                val currentDate = Date()
                val calendar = Calendar.getInstance()
                // 设置日期为当前日期
                calendar.time = currentDate

                // 在原来的时间上加上新内容
                // When the earliest start passes midnight, the first entry means the next day.
                calendar.add(Calendar.DATE, if (day == 0) startDayOffset else day)
                // For example, the label "15点" gives 15; seconds stay as they are now, but the
                // format writes :00.
                calendar.set(Calendar.HOUR_OF_DAY, hourData[hour].removeSuffix("点").toInt())
                calendar.set(Calendar.MINUTE, minsData[minutes].removeSuffix("分").toInt())

                // 更新后的日期
                dateSelectListener?.onDateSelected(TimeUtils.formatDate(calendar.time, "yyyy-MM-dd HH:mm:00")!!)
                dialog!!.dismiss()
            }
        }
    }

    //初始化日期
    private fun initDayDate() {
        // 获取当前日期和时间
        val currentDate = Date()
        val calendar = Calendar.getInstance()

        // 设置日期为当前日期
        calendar.time = currentDate
        // Clearing keeps the list at exactly 60 entries when show runs initDayDate again.
        if (dateData.size > 0){
            dateData.clear()
        }
        // 循环添加60天数据
        for (i in 0 until 60){
            // 获取加一天后的日期
            calendar.add(Calendar.DAY_OF_MONTH, if (i == 0) 0 else 1)
            // 获取更新后的日期
            var day = when(i){
                // The calendar advances by 0 on the first pass and by 1 after, so entry i is i
                // days from now; the first three labels name today, tomorrow and the day after,
                // later ones use the weekday from pattern E.
                0 -> TimeUtils.formatDate(calendar.time, "MM月dd日 今天")
                1 -> TimeUtils.formatDate(calendar.time, "MM月dd日 明天")
                2 -> TimeUtils.formatDate(calendar.time, "MM月dd日 后天")
                else -> TimeUtils.formatDate(calendar.time, "MM月dd日 E")
            }
            dateData.add(day!!)
        }
    }

    //初始化小时
    private fun initHourDate(isToday: Boolean) {
        // 获取当前日期和时间
        val t = if(isToday){
            val currentDate = Date()
            val calendar = Calendar.getInstance()
            // 设置日期为当前日期
            calendar.time = currentDate
            // Kept so the shift below can be checked for crossing midnight.
            val today = calendar.get(Calendar.DAY_OF_YEAR)

            //重新设置时间
            when (orderType){
                // Type 0 and any type without a branch use the current hour unshifted.
                0 -> {}
                // For type 1 the earliest slot is 30 minutes ahead; if that lands at :55 or later,
                // slot index 12 doesn't exist, so the hour moves up, e.g. 14:40 becomes 15:10 and
                // the list starts at 15点.
                1 -> {
                    calendar.add(Calendar.MINUTE, 30)
                    val min = calendar.get(Calendar.MINUTE)/5 +1
                    if (min > 11){
                        calendar.add(Calendar.HOUR_OF_DAY, 1)
                    }
                }
                // For type 2 the shift is 3 hours; e.g. 20:57 becomes 23:57, then rolls to 00:57
                // the next day, so t is 0 and startDayOffset becomes 1.
                2 -> {
                    calendar.add(Calendar.HOUR_OF_DAY, 3)
                    val min = calendar.get(Calendar.MINUTE)/5 +1
                    if (min > 11){
                        calendar.add(Calendar.HOUR_OF_DAY, 1)
                    }
                }
            }
            startDayOffset = if (calendar.get(Calendar.DAY_OF_YEAR) != today) 1 else 0
            // 获取当前的时间
            calendar.get(Calendar.HOUR_OF_DAY)
        }else{
            // Days after the first offer all 24 hours.
            0
        }

        // If the hour shift passes midnight, t is small and startDayOffset moves the first date
        // entry to the next day.
        if (hourData.size > 0){
            hourData.clear()
        }
        // 循环添加24小时数据
        for (i in t..23){
            hourData.add(String.format("%02d点", i))
        }

        hourPicker?.apply {
            // NumberPicker requires displayedValues to cover the whole range, so they are cleared
            // before the range changes and set again afterwards; otherwise growing the list could
            // fail.
            displayedValues = null
            minValue = 1
            maxValue = hourData.size
            value = 1
            displayedValues = hourData.toTypedArray()
        }
    }

    //初始化分钟
    private fun initMinutesData(isCurrentHour: Boolean) {
        // 获取当前日期和时间
        val index =
            if (isCurrentHour){
                val currentDate = Date()
                val calendar = Calendar.getInstance()
                // 设置日期为当前日期
                calendar.time = currentDate

                //重新设置时间
                when (orderType){
                    // Type 0 offers every minute of the current hour.
                    0 -> 0
                    1 -> {
                        calendar.add(Calendar.MINUTE, 30)
                        //分钟不小于55时，下标超过11，从00分开始
                        calendar.get(Calendar.MINUTE)/5 + 1
                    }
                    2 -> {
                        calendar.add(Calendar.HOUR_OF_DAY, 3)
                        calendar.get(Calendar.MINUTE)/5 + 1
                    }
                    else -> 0
                }.let {
                    // Index 12 (minute 55 or later after the shift) wraps to 00分, matching the
                    // hour that initHourDate moved forward.
                    if (it > 11) 0 else it
                }
            }else{
                0
            }

        if (minsData.size > 0){
            minsData.clear()
        }
        // For example, index 3 lists 15分 to 55分, nine entries.
        for (i in index until minsArray.size){
            minsData.add("${minsArray[i]}分")
        }

        minsPicker?.apply {
            displayedValues = null
            minValue = 1
            maxValue = minsData.size
            value = 1
            displayedValues = minsData.toTypedArray()
        }
    }

    /***
     * 获取最近可约时间
     */
    fun getNearestDate(): Date {
        val currentDate = Date()
        val calendar = Calendar.getInstance()
        // 设置日期为当前日期
        calendar.time = currentDate

        //重新设置时间
        when (orderType) {
            // Same shift as initHourDate and initMinutesData, so the result matches the first slot
            // the pickers show; types other than 1 and 2 are not shifted.
            1 -> calendar.add(Calendar.MINUTE, 30)
            2 -> calendar.add(Calendar.HOUR_OF_DAY, 3)
        }

        //获取当前的分钟
        val mins = calendar.get(Calendar.MINUTE)
        //获取分钟的下标
        val index = mins/5 + 1
        //如果组件下标大于11，将时间设置为下一个整点
        val min = if (index > 11){
            // For example, 14:57 gives index 12 and the result is 15:00, while 14:05 gives index 2
            // and the result is 14:10, never the current slot.
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            0
        }else{
            index
        }
        //将时间赋值到数据结构体中
        calendar.set(Calendar.MINUTE, minsArray[min].toInt())
        // Seconds and milliseconds are left as they were at the call.
        return calendar.time
    }

    /**
     * 设置NumberPicker分隔线的样式
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun setNumberPickerDividerStyle(number_picker: NumberPicker) {
        // Each pass over the child count sets the same two private NumberPicker fields by
        // reflection; if a field is absent on the running platform, the exception is only logged
        // and the default divider stays.
        for (i in 0 until number_picker.childCount) {
            try {
                val field: Field = number_picker.javaClass.getDeclaredField("mSelectionDivider")
                field.isAccessible = true
                field[number_picker] = ColorDrawable(Color.parseColor("#C6C7C8")) // 需要设置的颜色
                number_picker.invalidate()
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
            try {
                val field: Field = number_picker.javaClass.getDeclaredField("mSelectionDividerHeight")
                field.isAccessible = true
                field[number_picker] = 1
                number_picker.invalidate()
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
        }
    }

    /**
     * Receives the chosen time from onClick as a "yyyy-MM-dd HH:mm:00" string; it is not called on
     * cancel.
     */
    interface OnDateSelectListener{
        fun onDateSelected(date: String)
    }

    /**
     * Only one listener is kept; a new call replaces it, and since the instance is shared, it
     * replaces the listener for every caller.
     */
    fun setOnDateSelectListener(listener: OnDateSelectListener){
        this.dateSelectListener = listener
    }

    companion object {

        /**
         * Shared by the single instance; each getInstance call overwrites both, and the new values
         * take effect on the next show.
         */
        private var context: Context? = null
        private var orderType = 1
        fun getInstance(context: Context, type: Int) : DateSelectDialog {
            Companion.context = context
            orderType = type
            // The nested object creates the instance once, on first access; later calls return the
            // same one.
            return DateSelectDialogs.instance
        }

        object DateSelectDialogs {
            val instance = DateSelectDialog()
        }
    }
}
