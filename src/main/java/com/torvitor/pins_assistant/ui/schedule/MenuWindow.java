/*
 * A full-screen popup. A translucent black root fills the window, and a panel sits at its bottom
 * holding the added items and then a separate 取消 button. Taps on the root dismiss the popup. The
 * panel is clickable, so taps inside it never reach the root. addButton appends items, with
 * dividers, to the buttons container, which always stays above 取消 because 取消 was added to the
 * panel after it.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A menu that rises from the bottom over a dimmed screen: the added buttons, then 取消. Tapping
 * the dimmed part or 取消 closes it; the buttons' own listeners decide whether they close it.
 */
public class MenuWindow extends PopupWindow {

    private final Context context;
    /**
     * Holds only the added items; 取消 lives outside it so new items always land above it.
     */
    private final LinearLayout buttons;

    public MenuWindow(Context context) {
        super(context);
        this.context = context;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#66000000"));
        root.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Without this, taps on the panel's gaps would fall through to the root and close the
        // menu.
        panel.setClickable(true);

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setBackgroundColor(Color.WHITE);
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = button("取消", Color.parseColor("#313233"));
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // The 8dp gap shows the panel's grey between the item list and 取消.
        cancelParams.topMargin = dp(8);
        panel.addView(cancel, cancelParams);

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The non-null background, together with focusable and outside-touchable, lets the back
        // key and outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addButton(String text, View.OnClickListener listener) {
        addItem(text, Color.parseColor("#313233"), listener);
    }

    public void addButton(String text, @ColorRes int colorRes, View.OnClickListener listener) {
        // The colour resource is resolved once, when the button is added.
        addItem(text, ContextCompat.getColor(context, colorRes), listener);
    }

    private void addItem(String text, int color, View.OnClickListener listener) {
        // A 1px divider goes before every item but the first: 3 items give 2 dividers, or 5
        // children.
        if (buttons.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E8E8E8"));
            buttons.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView button = button(text, color);
        // The listener is attached unwrapped, so the menu stays open unless the listener dismisses
        // it.
        button.setOnClickListener(listener);
        buttons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
    }

    /** Shows the menu at the bottom of parent's window. */
    public void show(View parent) {
        // The popup is full-height, so it covers the whole window and the panel shows at the
        // bottom.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    private int dp(float value) {
        // Truncates toward zero: dp(50) is 150px at density 3 and 131px at density 2.625.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
