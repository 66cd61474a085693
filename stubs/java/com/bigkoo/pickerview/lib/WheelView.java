// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.lib.WheelView): one wheel of texts, built on the
// platform NumberPicker.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    public enum DividerType {
        FILL, WRAP
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setItems(null);
    }

    /** Replaces the texts; the selection stays where it was when still in range, else moves to the last item. */
    public void setItems(List<String> items) {
        int current = getValue();
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(Math.min(Math.max(current, 0), values.length - 1));
        setWrapSelectorWheel(false);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.min(Math.max(index, getMinValue()), getMaxValue()));
    }

    /** Text size in sp and colour of the texts, where the platform wheel allows it (Android 10+). */
    public void setTextStyle(int sizeSp, int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (sizeSp > 0) {
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
            }
            setTextColor(color);
        }
    }
}
