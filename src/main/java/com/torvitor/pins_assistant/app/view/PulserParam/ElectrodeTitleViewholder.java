/*
 * Adds a title row showing two labelled values, cure and stim position, and inflates it without
 * attaching before adding it to the container. setParam takes each label from a ParamItem's name
 * and each value from its parser text, then colours the first pair and the background by
 * ColorStyle.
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
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamItem;

/**
 * 标题栏
 */
public class ElectrodeTitleViewholder {
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.cure_position)
    TextView curePosition;
    @BindView(R.id.stim_position)
    TextView stimPosition;
    View view;

    public ElectrodeTitleViewholder(ViewGroup root) {
        view = LayoutInflater.from(root.getContext()).inflate(R.layout.view_pulser_electrode_title, root, false);
        ButterKnife.bind(this, view);
        root.addView(view);
    }

    public void setParam(ParamItem<String, Object> curePosition1, ParamItem<String, Object> stimPosition1, ColorStyle colorStyle) {
        text1.setText(curePosition1.name);
        curePosition.setText(curePosition1.parser);

        text2.setText(stimPosition1.name);
        stimPosition.setText(stimPosition1.parser);

        // Only text1 and curePosition are recoloured, so text2 and stimPosition keep their current
        // colors. Styles other than blue or green change neither colors nor background, so colors
        // from an earlier call remain.
        if (colorStyle == ColorStyle.blue) {
            text1.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.blue2)));
            curePosition.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.blue2)));
            view.setBackgroundColor(UiUtils.getColor(R.color.light_blue2));
        } else if (colorStyle == ColorStyle.green) {
            text1.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.green2)));
            curePosition.setTextColor(UiUtils.getColor(Integer.valueOf(R.color.green2)));
            view.setBackgroundColor(Color.parseColor("#DEEFCB"));
        }
    }
}
