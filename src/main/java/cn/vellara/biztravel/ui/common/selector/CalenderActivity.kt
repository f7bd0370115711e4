/*
 * Shows a calendar picker and hands the chosen day back to the caller as the activity result. A
 * single-day tap returns year, a 1-based month and day with RESULT_OK and closes the screen. Range
 * selection does nothing.
 */
package cn.vellara.biztravel.ui.common.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.widget.calendar.DatePickerController
import cn.vellara.biztravel.ui.common.widget.calendar.SimpleMonthAdapter
import cn.vellara.biztravel.utils.TimeUtils

import kotlinx.android.synthetic.main.activity_calender.*

class CalenderActivity : BaseActivity(), DatePickerController {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calender)
        addSupportBar()
        pickerView.setController(this)
    }

    override fun onDayOfMonthSelected(year: Int, month: Int, day: Int) {
        val intent = Intent()
        intent.putExtra("year", year)
        intent.putExtra("month", month + 1)    //从0开始的计数
        intent.putExtra("day", day)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDateRangeSelected(selectedDays: SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>) {

    }

    // The picker reaches one year past the current one; if the current year is N, the limit is
    // N+1.
    override fun getMaxYear(): Int {
        return TimeUtils.getCurrentYear() + 1
    }
}
