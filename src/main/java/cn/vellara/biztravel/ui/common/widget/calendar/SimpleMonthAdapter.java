/*
 * Draws, in code, one calendar month per RecyclerView row and remembers a single picked day.
 * getItemCount sizes the list from today's month to the controller's last year. On every bind,
 * onBindViewHolder rebuilds the month from scratch with row and cell: a title, a weekday header,
 * then the day grid. selectedDays holds the pick. A click stores the day, rebinds every month so
 * the highlight moves, then reports the day to the controller.
 */
package cn.vellara.biztravel.ui.common.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.Calendar;

import cn.vellara.biztravel.R;

/**
 * One row per month, from the current month to December of the controller's maximum year. Days
 * from today on can be picked; the picked day is handed to the controller with a month counted
 * from 0.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One header character per column, starting with the Sunday column, because the blank count is
     * measured from Calendar.SUNDAY.
     */
    private static final String WEEK = "日一二三四五六";

    private final DatePickerController controller;
    /**
     * Read once, when the adapter is built. Position 0 and the greying of past days stay tied to
     * that moment.
     */
    private final Calendar today = Calendar.getInstance();
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(DatePickerController controller) {
        this.controller = controller;
    }

    @Override
    public int getItemCount() {
        // Example: today in March (MONTH 2) 2024 with a maximum year of 2025 gives (2025 − 2024) ×
        // 12 + 12 − 2 = 22 rows, March 2024 through December 2025.
        return (controller.getMaxYear() - today.get(Calendar.YEAR)) * 12 + 12 - today.get(Calendar.MONTH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout month = new LinearLayout(parent.getContext());
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty subclass. All content is added when the row is
        // bound.
        return new RecyclerView.ViewHolder(month) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout month = (LinearLayout) holder.itemView;
        Context context = month.getContext();
        // Rows are recycled, so the previous month's views are removed before drawing.
        month.removeAllViews();
        Calendar first = Calendar.getInstance();
        first.clear();
        // clear() drops the time fields. The default lenient Calendar rolls month values past 11
        // into the next year: March plus position 10 gives January of the following year. year and
        // monthOfYear are read back after that roll.
        first.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + position, 1);
        int year = first.get(Calendar.YEAR);
        int monthOfYear = first.get(Calendar.MONTH);
        cell(month, year + "年" + (monthOfYear + 1) + "月").setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout week = row(month);
        for (int i = 0; i < 7; i++) {
            cell(week, WEEK.substring(i, i + 1)).setTextColor(Color.GRAY);
        }
        // Example: a month starting on Wednesday gives DAY_OF_WEEK 4 − 1 = 3 leading blank cells.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new row starts every seven cells. Example: 3 blanks + 31 days = 34 cells, which makes
        // five rows, the last holding six cells that still keep one-seventh width.
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                week = row(month);
            }
            TextView cell = cell(week, i < blanks ? "" : String.valueOf(i - blanks + 1));
            if (i < blanks) {
                continue;
            }
            final CalendarDay day = new CalendarDay(year, monthOfYear, i - blanks + 1);
            // Only in the current month: days before today are greyed and get no click listener.
            if (position == 0 && day.day < today.get(Calendar.DAY_OF_MONTH)) {
                cell.setTextColor(Color.LTGRAY);
                continue;
            }
            CalendarDay selected = selectedDays.getFirst();
            // Compared field by field because CalendarDay does not override equals.
            if (selected != null && selected.year == year && selected.month == monthOfYear && selected.day == day.day) {
                cell.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_day_background));
            }
            cell.setOnClickListener(v -> {
                selectedDays.setFirst(day);
                // Rebinding every month clears the old highlight wherever it was drawn.
                notifyDataSetChanged();
                controller.onDayOfMonthSelected(day.year, day.month, day.day);
            });
        }
    }

    private static LinearLayout row(LinearLayout month) {
        LinearLayout row = new LinearLayout(month.getContext());
        row.setWeightSum(7);
        month.addView(row);
        return row;
    }

    private static TextView cell(LinearLayout parent, String text) {
        TextView cell = new TextView(parent.getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setTextColor(Color.DKGRAY);
        // A width of 0 with weight 1 against the row's weightSum of 7 gives each cell one seventh
        // of the row.
        parent.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    /**
     * month is counted from 0, as Calendar counts it.
     */
    public static class CalendarDay implements Serializable {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    /**
     * Holds at most one value; setFirst replaces it.
     */
    public static class SelectedDays<K> implements Serializable {
        private K first;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }
    }
}
