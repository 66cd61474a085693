// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView, not served by any registry): wheels for
// year / month / day / hour / minute / second (each shown or not), kept inside a date range; confirm hands the
// chosen date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;

    private final OnTimeSelectListener timeSelectListener;
    private final WheelView[] wheels = new WheelView[6];
    /** The value (year, 1-based month, day, hour ...) of each row of each wheel. */
    private final int[][] values = new int[6][];
    private final String[] labels;
    private final Calendar startDate;
    private final Calendar endDate;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    TimePickerView(Builder builder) {
        super(builder.context);
        timeSelectListener = builder.timeSelectListener;
        labels = builder.labels;
        setCancelable(builder.cancelable);
        setOutSideColor(builder.backgroundId);
        setDecorView(builder.decorView);
        startDate = builder.startDate != null ? builder.startDate : yearStart(1900);
        endDate = builder.endDate != null ? builder.endDate : yearEnd(2100);
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        if (date.before(startDate)) {
            date = (Calendar) startDate.clone();
        } else if (date.after(endDate)) {
            date = (Calendar) endDate.clone();
        }
        for (int i = 0; i < 6; i++) {
            final WheelView wv = new WheelView(context);
            // Text size and colour take effect only on Android 10 and later here, because
            // WheelView passes them to the platform NumberPicker; the library's own wheel applies
            // them on any version.
            wv.setTextStyle(builder.textSizeContent, builder.textColorCenter);
            wv.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheelsLayout.addView(wv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wv;
            final int level = i;
            wv.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshFrom(level + 1);
                }
            });
        }
        fill(YEAR, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), date.get(Calendar.YEAR));
        fill(MONTH, 1, 12, date.get(Calendar.MONTH) + 1);
        fill(DAY, 1, 31, date.get(Calendar.DAY_OF_MONTH));
        fill(HOUR, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        fill(MINUTE, 0, 59, date.get(Calendar.MINUTE));
        fill(SECOND, 0, 59, date.get(Calendar.SECOND));
        refreshFrom(MONTH);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(selectedCalendar().getTime(), v);
                }
                dismiss();
            }
        });
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private static Calendar yearEnd(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    private int selected(int level) {
        return values[level][wheels[level].getCurrentItem()];
    }

    /** Fills one wheel with min..max and selects the row nearest to want. */
    private void fill(int level, int min, int max, int want) {
        int[] range = new int[max - min + 1];
        List<String> texts = new ArrayList<String>();
        int index = 0;
        for (int v = min; v <= max; v++) {
            range[v - min] = v;
            texts.add(v + labels[level]);
            if (v <= want) {
                index = v - min;
            }
        }
        values[level] = range;
        wheels[level].setItems(texts);
        wheels[level].setCurrentItem(index);
    }

    /** Refills the month and day wheels from the given level on, so they stay inside the range and the month. */
    private void refreshFrom(int level) {
        int year = selected(YEAR);
        if (level <= MONTH) {
            int minMonth = year == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1;
            int maxMonth = year == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12;
            fill(MONTH, minMonth, maxMonth, selected(MONTH));
        }
        if (level <= DAY) {
            int month = selected(MONTH);
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            int minDay = year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH) + 1
                    ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
            int maxDay = year == endDate.get(Calendar.YEAR) && month == endDate.get(Calendar.MONTH) + 1
                    ? endDate.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            fill(DAY, minDay, maxDay, selected(DAY));
        }
    }

    private Calendar selectedCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selected(YEAR), selected(MONTH) - 1, selected(DAY), selected(HOUR), selected(MINUTE), selected(SECOND));
        return c;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};
        private boolean cancelable = true;
        /**
         * isCenterLabel, dividerType and dividerColor are kept but never used by this stub,
         * whereas Android-PickerView draws its divider lines and centre label from them.
         */
        private boolean isCenterLabel = true;
        private WheelView.DividerType dividerType;
        private int dividerColor;
        private int textColorCenter = 0xFF2A2A2A;
        private int textSizeContent = 18;
        private int backgroundId = 0x60000000;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year == null ? "" : year, month == null ? "" : month, day == null ? "" : day,
                    hours == null ? "" : hours, mins == null ? "" : mins, seconds == null ? "" : seconds};
            return this;
        }

        /** Whether a tap on the mask outside the panel closes it. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether only the selected row shows the label; here labels are part of every row. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            this.isCenterLabel = isCenterLabel;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int textSizeContent) {
            this.textSizeContent = textSizeContent;
            return this;
        }

        /** Colour of the mask drawn over the page behind the panel. */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The view the panel is added to; null means the activity's content view. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
