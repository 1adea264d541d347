package com.torvitor.pins_assistant.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.view.wheel.adapter.AbstractWheelTextAdapter;

/**
 * A bottom dialog with one wheel of texts, cancel on the left and OK on the right. OK reports the
 * wheel's position, with an adapter over the same texts, and closes the dialog.
 */
public class OnePickerDialog extends Dialog {

    public interface onSelectListener {
        void onSelect(AbstractWheelTextAdapter adapter, int position);
    }

    private final NumberPicker picker;

    public OnePickerDialog(Context context, final String[] items, final onSelectListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(context, R.layout.adapter_wheel_text) {
            @Override
            public int getItemsCount() {
                return items.length;
            }

            @Override
            public CharSequence getItemText(int index) {
                return items[index];
            }
        };

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", Color.parseColor("#939599"));
        TextView ok = button(context, "确定", Color.parseColor("#3072F6"));
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (items.length > 0) {
            picker.setMinValue(0);
            picker.setMaxValue(items.length - 1);
            picker.setDisplayedValues(items);
        }
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancel.setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            if (listener != null && items.length > 0) {
                listener.onSelect(adapter, picker.getValue());
            }
            dismiss();
        });

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Turns the wheel to this position; out-of-range values are clamped.
     */
    public void setPostion(int position) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), position)));
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
