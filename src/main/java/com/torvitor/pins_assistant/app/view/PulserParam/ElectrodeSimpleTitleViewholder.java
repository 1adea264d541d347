/*
 * Adds a one-line title row to a container and sets its text and its background by ColorStyle.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;

/**
 * 标题栏
 */
public class ElectrodeSimpleTitleViewholder {
    @BindView(R.id.title)
    TextView titleView;
    View view;

    public ElectrodeSimpleTitleViewholder(ViewGroup root) {
        view = LayoutInflater.from(root.getContext()).inflate(R.layout.view_pulser_electrode_simple_title, root, false);
        ButterKnife.bind(this, view);
        root.addView(view);
    }

    /**
     * Blue uses the light_blue2 resource and green the literal #DEEFCB, the same pair as
     * ElectrodeTitleViewholder; any other style leaves the background unchanged.
     */
    public void setParam(String title, final ColorStyle colorStyle) {
        titleView.setText(title);

        if (colorStyle == ColorStyle.blue) {
            view.setBackgroundColor(UiUtils.getColor(R.color.light_blue2));
        } else if (colorStyle == ColorStyle.green) {
            view.setBackgroundColor(Color.parseColor("#DEEFCB"));
        }
    }
}
