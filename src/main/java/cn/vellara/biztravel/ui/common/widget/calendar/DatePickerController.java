/*
 * Callbacks for the calendar picker: a single selected day, a selected range, and the maximum
 * selectable year.
 */
package cn.vellara.biztravel.ui.common.widget.calendar;

public interface DatePickerController {
    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    int getMaxYear();
}
