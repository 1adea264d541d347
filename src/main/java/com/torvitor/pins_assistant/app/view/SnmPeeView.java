/*
 * Vertical list of text rows held in the inflated ll_value container. Each addValue call appends
 * one styled TextView, and removeAllViews clears only those rows.
 */
package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;

public class SnmPeeView extends LinearLayout {
    public SnmPeeView(Context context) {
        this(context, null);
    }
    /**
     * Kept so addValue can construct child TextViews.
     */
    Context context;

    public SnmPeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_snm_pee, this);
        llValue = view.findViewById(R.id.ll_value);
    }

    private View view;
    private LinearLayout llValue;

    public void addValue(String text){
        TextView tv = new TextView(context);
        tv.setTextAppearance(context, R.style.pee_view);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds 3dp above and below each row, converted to pixels for the current screen density.
        layoutParams.setMargins(0, UiUtils.dip2px(context, 3), 0, UiUtils.dip2px(context, 3));
        tv.setLayoutParams(layoutParams);
        // Set after setTextAppearance so this colour overrides any colour in the style.
        tv.setTextColor(ContextCompat.getColor(context, R.color.C_FF000000));
        tv.setText(text);
        llValue.addView(tv);
    }

    /**
     * Overrides the ViewGroup method to clear only llValue, so the inflated layout stays attached
     * and addValue keeps working.
     */
    public void removeAllViews(){
        llValue.removeAllViews();
    }
}
