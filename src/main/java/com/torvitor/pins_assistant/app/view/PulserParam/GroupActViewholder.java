/*
 * Shows a name and a green status in a row appended to a parent ViewGroup. It reuses the function
 * row layout, whose info view this class binds but never fills.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamItem;

public class GroupActViewholder {
    View view;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.status)
    TextView status;

    public GroupActViewholder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        view = layoutInflater.inflate(R.layout.view_pulser_function, parent, false);
        ButterKnife.bind(this, view);
        parent.addView(view);
    }

    /**
     * Unlike FunctionViewholder, the status is green whatever origin holds, and parser is shown as
     * given.
     */
    public void setParam(ParamItem<String, Integer> items) {
        name.setText(items.name);
        status.setText(items.parser);
        status.setTextColor(UiUtils.getColor(R.color.green2));
    }
}
