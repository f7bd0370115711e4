// Stand-in for the old pickerview's com.bigkoo.pickerview.TimePickerView: a dialog with year, month and
// day wheels between a cancel and a submit button; submit hands the chosen date to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, builder.cancelText, builder.cancelColor, padding);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(builder.titleColor);
        title.setTextSize(builder.titleSize);
        TextView submit = button(context, builder.submitText, builder.submitColor, padding);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);

        LinearLayout wheels = new LinearLayout(context);
        year = wheel(context, wheels, "年");
        month = wheel(context, wheels, "月");
        day = wheel(context, wheels, "日");
        List<Integer> years = new ArrayList<>();
        for (int y = builder.startYear; y <= builder.endYear; y++) {
            years.add(y);
        }
        year.setAdapter(new ArrayWheelAdapter<>(years));
        month.setAdapter(new ArrayWheelAdapter<>(range(12)));
        year.setOnItemSelectedListener(index -> fillDays());
        month.setOnItemSelectedListener(index -> fillDays());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            Calendar chosen = (Calendar) date.clone();
            chosen.set(builder.startYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1);
            dialog.dismiss();
            builder.listener.onTimeSelect(chosen.getTime(), v);
        });
        setDate(date);
    }

    private TextView button(Context context, String text, int color, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(builder.titleSize);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private WheelView wheel(Context context, LinearLayout parent, String label) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(builder.cyclic);
        wheel.setTextSize(builder.contentSize);
        wheel.setTextColorCenter(builder.textColorCenter);
        wheel.setLabel(label);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<Integer> range(int last) {
        List<Integer> values = new ArrayList<>();
        for (int i = 1; i <= last; i++) {
            values.add(i);
        }
        return values;
    }

    private void fillDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(builder.startYear + year.getCurrentItem(), this.month.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = Math.min(day.getCurrentItem(), days - 1);
        day.setAdapter(new ArrayWheelAdapter<>(range(days)));
        day.setCurrentItem(current);
    }

    /** Turns the wheels to the date, kept within the year range. */
    public void setDate(Calendar calendar) {
        date.setTime(calendar.getTime());
        int y = Math.max(builder.startYear, Math.min(builder.endYear, calendar.get(Calendar.YEAR)));
        year.setCurrentItem(y - builder.startYear);
        month.setCurrentItem(calendar.get(Calendar.MONTH));
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        fillDays();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int contentSize = 18;
        private int titleSize = 18;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private int textColorCenter = 0xFF2A2A2A;
        private int titleColor = Color.BLACK;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int startYear = 1900;
        private int endYear = 2100;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Only year, month and day are picked. */
        public Builder setType(Type type) {
            // The library's type decides which wheels appear, hours and minutes among them, but
            // this stub ignores the argument and always builds year, month and day wheels.
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setContentSize(int sp) {
            contentSize = sp;
            return this;
        }

        public Builder setTitleSize(int sp) {
            titleSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        /** Labels are drawn beside every item. */
        public Builder isCenterLabel(boolean centerLabel) {
            // In the library, true puts the label on the centre item only, but this stub ignores
            // the argument.
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
