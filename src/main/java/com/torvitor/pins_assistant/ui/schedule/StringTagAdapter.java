/*
 * Builds one rounded TextView tag per string for TagFlowLayout. Each tag carries its own state
 * lists for text color and background, so when the layout calls setSelected the tag switches
 * between its selected and normal looks with no code here.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Tags for a TagFlowLayout, one rounded TextView per string; a selected tag turns blue.
 */
public class StringTagAdapter {

    private final List<String> tags;

    public StringTagAdapter(List<String> tags) {
        this.tags = tags;
    }

    public int getCount() {
        // A null list counts as no tags.
        return tags == null ? 0 : tags.size();
    }

    public String getItem(int position) {
        return tags.get(position);
    }

    public View getView(TagFlowLayout parent, int position) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        view.setText(getItem(position));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        // Padding of 12 dp by 6 dp is turned into pixels; at density 3 that is 36 px and 18 px.
        view.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        // The selected state comes first because the first matching state wins, and the empty
        // state set matches everything else.
        view.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.parseColor("#626466")}));
        StateListDrawable background = new StateListDrawable();
        // Same rule for the background: selected first, then the fallback.
        background.addState(new int[]{android.R.attr.state_selected}, round(Color.parseColor("#3072F6"), density));
        background.addState(new int[]{}, round(Color.parseColor("#F5F5F5"), density));
        view.setBackground(background);
        return view;
    }

    private static GradientDrawable round(int color, float density) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // A 14 dp corner radius.
        d.setCornerRadius(14 * density);
        return d;
    }
}
