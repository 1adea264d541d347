/*
 * Builds one titled block inside a parent ViewGroup: a name, a status text and a nested
 * RecyclerView of name/value rows. The constructor inflates the block, binds its views, attaches
 * an inline adapter over dataList and appends the block to the parent. Callers may add a gray
 * header row with addItemHeader and then call setParam. setParam sets the status and, when origin
 * is non-zero, appends parsed rows to the same dataList and refreshes the adapter, so rows added
 * first appear above the parsed ones.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.PulserParam.bean.ParamItem;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class FunctionListViewholder {
    View view;
    Context context;
    LayoutInflater layoutInflater;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The layout is inflated with attachToRoot false and added with addView at the end, so each
     * new block lands after the parent's existing children. ButterKnife.bind fills recyclerView,
     * so it must run before the list setup below.
     */
    public FunctionListViewholder(ViewGroup parent) {
        context = parent.getContext();
        layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.view_pulser_function_list, parent, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecycleViewDivider divider = new RecycleViewDivider(context, 2, R.color.gray_e0);
        recyclerView.addItemDecoration(divider);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter reads dataList directly, so a change to the list only shows after a notify
        // call on this adapter.
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = layoutInflater.inflate(R.layout.adapter_patient_remotectrl_param_function, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                Item item = dataList.get(position);
                TextView t_name = (TextView) holder.get(R.id.name);
                TextView t_value = (TextView) holder.get(R.id.value);
                t_name.setText(item.name);
                t_value.setText(item.value);
                // A color of 0 means no override, so the row keeps the text colors set by its
                // layout. Any other value is a color resource id resolved through
                // UiUtils.getColor.
                if (item.color != 0) {
                    t_name.setTextColor(UiUtils.getColor(item.color));
                    t_value.setTextColor(UiUtils.getColor(item.color));
                }
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }
        };
        recyclerView.setAdapter(adapter);
        parent.addView(view);
    }

    /**
     * Appends a gray row and returns this so setParam can be chained. It does not notify the
     * adapter itself.
     */
    public FunctionListViewholder addItemHeader(String name, String value) {
        dataList.add(new Item(name, value, R.color.gray757575));
        return this;
    }

    /**
     * One list row; color is a color resource id, and the two-argument constructor passes 0,
     * meaning no color override.
     */
    public static class Item {
        String name;
        String value;
        int color;

        public Item(String name, String value) {
            this(name, value, 0);
        }

        public Item(String name, String value, int color) {
            this.name = name;
            this.value = value;
            this.color = color;
        }
    }

    /**
     * Nothing here clears the list, so a second setParam call adds its rows after those already
     * present.
     */
    List<Item> dataList = new ArrayList<>();
    RecyclerView.Adapter adapter;

    /**
     * When origin is 0, the status shows parser if it is a String, otherwise a fixed label, in
     * black, and the list is hidden. Otherwise the status gets a fixed green label and parser
     * becomes rows. Example: parser ["a", ["50", "10"]] adds ("a", "") and ("50", "10"), then
     * notifyDataSetChanged redraws them.
     */
    public void setParam(ParamItem<Object, Integer> items) {
        name.setText(items.name);
        if (items.origin == 0) {
            if (items.parser instanceof String) {
                status.setText((String) items.parser);
            } else {
                status.setText("未启用");
            }
            status.setTextColor(UiUtils.getColor(R.color.C_FF000000));
            UiUtils.hide(recyclerView);
        } else {
            UiUtils.show(recyclerView);
            status.setText("已启用");
            status.setTextColor(UiUtils.getColor(R.color.green2));
            if (items.parser instanceof String) {
                dataList.add(new Item((String) items.parser, ""));
            } else if (items.parser instanceof List) {
                List list = (List) items.parser;
                for (Object o : list) {
                    // Elements that are neither a List nor a String are skipped.
                    if (o instanceof List) {
                        // A nested list gives name and value from its first two entries; one with
                        // fewer than two entries makes get(1) throw IndexOutOfBoundsException.
                        List<String> group = (List<String>) o;
                        dataList.add(new Item(group.get(0), group.get(1)));
                    } else if (o instanceof String) {
                        dataList.add(new Item((String) o, ""));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
