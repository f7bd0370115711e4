/*
 * Shows a calendar and hands the day the user taps back to the screen that opened it. initData
 * sets up the title bar and makes this activity the DayPickerView's controller. The view then
 * calls getMaxYear to bound the years it offers and onDayOfMonthSelected when a day is tapped,
 * which returns that day as the result and closes the screen.
 */
package com.example.gaomap

import android.content.Intent

import cn.vellara.biztravel.ui.common.widget.calendar.DatePickerController
import cn.vellara.biztravel.ui.common.widget.calendar.DayPickerView
import cn.vellara.biztravel.ui.common.widget.calendar.SimpleMonthAdapter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.TimeUtils

class CalenderActivity : BaseActivity<BasePresenter<*>>(), DatePickerController {

    override fun getLayoutId(): Int {
        return R.layout.activity_calender
    }

    override fun initData() {
        builder?.setTitle(getString(R.string.flight_time))?.setIsBack(true)?.build()
        findViewById<DayPickerView>(R.id.pickerView).setController(this)
    }

    override fun getActivity(): BaseActivity<*> {
        return this@CalenderActivity
    }

    override fun getMaxYear(): Int {
        // If the current year is N, days up to the end of year N + 1 can be picked.
        return TimeUtils.getCurrentYear() + 1 // 设置可选日期的最大年份
    }


    override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
        val intent = Intent()
        intent.putExtra("year", year)
        // The extra holds the picker's month plus one, so a picker value of 0 is sent as 1.
        intent.putExtra("month", month + 1)
        intent.putExtra("day", day)
        setResult(RESULT_OK, intent)
        finish()
    }


    override fun onDateRangeSelected(selectedDays: SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>?) {

    }

}
