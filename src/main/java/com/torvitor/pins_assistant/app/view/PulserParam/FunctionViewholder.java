/*
 * Shows one parameter row with a name, a status and a detail text, appended to a parent ViewGroup
 * when constructed. setParam fills it from a ParamItem whose parser is a String or a list of
 * Strings. setSimple fills only name and status, or hides the row for null.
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

import java.util.List;

public class FunctionViewholder {
    View view;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.status)
    TextView status;

    public FunctionViewholder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        view = layoutInflater.inflate(R.layout.view_pulser_function, parent, false);
        ButterKnife.bind(this, view);
        parent.addView(view);
    }

    /**
     * When origin is 0, parser is shown as the status in black and info is left untouched. The
     * cast means a parser that is not a CharSequence throws ClassCastException.
     */
    public void setParam(ParamItem<Object, Integer> items) {
        name.setText(items.name);
        if (items.origin == 0) {
            status.setText((CharSequence) items.parser);
            status.setTextColor(UiUtils.getColor(R.color.C_FF000000));
        } else {
            status.setText("已启用");
            status.setTextColor(UiUtils.getColor(R.color.green2));
            if (items.parser instanceof String) {
                info.setText((String) items.parser);
            } else if (items.parser instanceof List) {
                List list = (List) items.parser;
                for (Object o : list) {
                    if (info.length() > 0) {
                        info.append("\n");
                    }
                    info.append((String) o);
                }
            }
            // info is only made visible in this branch, so it stays as the layout leaves it when
            // origin is 0.
            UiUtils.show(info);
        }
    }

    /**
     * A null item hides the whole row. Otherwise status always shows parser, and black text is
     * applied only when origin is 0; any other origin keeps the layout's status color.
     */
    public void setSimple(ParamItem<String, Integer> items) {
        if (items == null) {
            UiUtils.hide(view);
            return;
        }
        name.setText(items.name);
        status.setText(items.parser);
        if (items.origin == 0) {
            status.setText(items.parser);
            status.setTextColor(UiUtils.getColor(R.color.C_FF000000));
        }
    }
}
