// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView, not served by any registry): up to
// three linked wheels (e.g. province / city / district); confirm hands the chosen indexes to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final int option1;
    private final int option2;
    private final int option3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    OptionsPickerView(Builder builder) {
        super(builder.context);
        optionsSelectListener = builder.optionsSelectListener;
        option1 = builder.option1;
        option2 = builder.option2;
        option3 = builder.option3;
        setCancelable(builder.cancelable);
        wv1 = new WheelView(context);
        wv2 = new WheelView(context);
        wv3 = new WheelView(context);
        for (WheelView wv : new WheelView[]{wv1, wv2, wv3}) {
            // Text size and colour reach the wheel only on Android 10 and later (see
            // WheelView.setTextStyle); the library's own wheel applies them on any version.
            wv.setTextStyle(builder.textSizeContent, builder.textColorCenter);
            wheelsLayout.addView(wv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        wv1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond();
                fillThird();
            }
        });
        wv2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(),
                            wv3.getCurrentItem(), v);
                }
                dismiss();
            }
        });
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<String>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }

    private void fillSecond() {
        if (options2Items == null) {
            return;
        }
        int i1 = wv1.getCurrentItem();
        wv2.setItems(texts(i1 < options2Items.size() ? options2Items.get(i1) : null));
    }

    private void fillThird() {
        if (options3Items == null) {
            return;
        }
        int i1 = wv1.getCurrentItem();
        int i2 = wv2.getCurrentItem();
        List<List<T>> second = i1 < options3Items.size() ? options3Items.get(i1) : null;
        wv3.setItems(texts(second != null && i2 < second.size() ? second.get(i2) : null));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        wv1.setItems(texts(options1Items));
        wv1.setCurrentItem(option1);
        fillSecond();
        wv2.setCurrentItem(option2);
        fillThird();
        wv3.setCurrentItem(option3);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private boolean cancelable = true;
        /**
         * isCenterLabel, dividerType and dividerColor are stored but never read in this stub,
         * unlike Android-PickerView, which uses them to draw the labels and the divider lines of
         * its wheels.
         */
        private boolean isCenterLabel = true;
        private WheelView.DividerType dividerType;
        private int dividerColor;
        private int textColorCenter = 0xFF2A2A2A;
        private int textSizeContent = 18;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        /** Whether a tap on the mask outside the panel closes it. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether only the selected row shows the label (no labels are set by these pickers). */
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

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            this.textSizeContent = textSizeContent;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
