/*
 * Two parallel columns, ll_time and ll_capacity. Each addRecord call appends one time TextView and
 * one capacity TextView, so the nth row of one column pairs with the nth row of the other.
 * removeAllViews empties both columns and keeps the inflated layout.
 */
package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;

public class SnmRecordView extends RelativeLayout {
    public SnmRecordView(Context context) {
        this(context, null);
    }

    private Context context;
    public SnmRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_snm_record, this);
        llTime = view.findViewById(R.id.ll_time);
        llCapacity = view.findViewById(R.id.ll_capacity);
    }

    private View view;
    private LinearLayout llTime;
    private LinearLayout llCapacity;

    public void addRecord(String time, String capacity){
        TextView tvTime = new TextView(context);
        tvTime.setTextAppearance(context, R.style.pee_view);
        // Set after setTextAppearance so this colour overrides any colour in the style, and the
        // same is done for the capacity view below.
        tvTime.setTextColor(ContextCompat.getColor(context, R.color.C_FF000000));
        tvTime.setText(time);
        TextView tvCapacity = new TextView(context);
        tvCapacity.setTextAppearance(context, R.style.pee_view);
        tvCapacity.setTextColor(ContextCompat.getColor(context, R.color.C_FF000000));
        tvCapacity.setText(capacity);
        // One params object with 3dp top and bottom margins is passed to both addView calls, so
        // both columns get identical row spacing.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, UiUtils.dip2px(context, 3), 0, UiUtils.dip2px(context, 3));
        llTime.addView(tvTime, layoutParams);
        llCapacity.addView(tvCapacity, layoutParams);
    }

    /**
     * Overrides the ViewGroup method to clear both columns together. Clearing only one would break
     * the row pairing that addRecord depends on.
     */
    public void removeAllViews(){
        llTime.removeAllViews();
        llCapacity.removeAllViews();
    }
}
