// Stand-in for com.jzxiang.pickerview.TimePickerDialog (not served by any registry): only the members this app calls.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;

import java.util.Calendar;

/** A dialog of year, month, day, hour and minute wheels, labelled and coloured as the Builder says. */
public class TimePickerDialog extends DialogFragment {

    private Builder config = new Builder();
    private final Calendar start = Calendar.getInstance();
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        yearPicker = wheel(row, Calendar.YEAR, start.get(Calendar.YEAR) - 10, start.get(Calendar.YEAR) + 10, config.yearText);
        monthPicker = wheel(row, Calendar.MONTH, 1, 12, config.monthText);
        dayPicker = wheel(row, Calendar.DAY_OF_MONTH, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), config.dayText);
        wheel(row, Calendar.HOUR_OF_DAY, 0, 23, config.hourText);
        wheel(row, Calendar.MINUTE, 0, 59, config.minuteText);
        // The OK button has no listener here, so the chosen time goes nowhere. TimePickerDialog
        // passes it to the OnDateSetListener given to its Builder.
        return new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setView(row)
                .setPositiveButton(config.sure, null)
                .setNegativeButton(config.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null && config.themeColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(config.themeColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(config.themeColor);
        }
    }

    private NumberPicker wheel(LinearLayout row, int field, int min, int max, String label) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(start.get(field) + (field == Calendar.MONTH ? 1 : 0));
        picker.setWrapSelectorWheel(config.cyclic);
        // Wheel text colour and size take effect only on Android 10 and later, where NumberPicker
        // has these setters. TimePickerDialog draws its own wheels and applies them on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (config.normalColor != 0) {
                picker.setTextColor(config.normalColor);
            }
            if (config.textSize > 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.textSize,
                        row.getResources().getDisplayMetrics()));
            }
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            picker.setOnValueChangedListener((p, oldVal, newVal) -> fitDays());
        }
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView text = new TextView(row.getContext());
        text.setText(label);
        if (config.selectorColor != 0) {
            text.setTextColor(config.selectorColor);
        }
        row.addView(text);
        return picker;
    }

    /** Limits the day wheel to the days of the month the year and month wheels show. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public static class Builder {
        private String cancel = "Cancel";
        private String sure = "OK";
        private String title = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private boolean cyclic = true;
        private int themeColor;
        private Type type = Type.ALL;
        private int normalColor;
        private int selectorColor;
        private int textSize;

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setDayText(String dayText) {
            this.dayText = dayText;
            return this;
        }

        public Builder setHourText(String hourText) {
            this.hourText = hourText;
            return this;
        }

        public Builder setMinuteText(String minuteText) {
            this.minuteText = minuteText;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setType(Type type) {
            // The type is stored but never read, so all five wheels always show. TimePickerDialog
            // shows only the wheels the Type names.
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.selectorColor = color;
            return this;
        }

        /** In sp. */
        public Builder setWheelItemTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
