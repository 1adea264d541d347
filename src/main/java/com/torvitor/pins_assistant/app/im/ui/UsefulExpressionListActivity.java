/*
 * Lists the user's common phrases and lets the user add, edit, delete or, in selection mode, pick
 * one. The list is fetched again from getCommonWordList in every onResume, so coming back from the
 * edit screen shows fresh data, and deletes reload through loadData too. The right title button
 * toggles modifyStatus, which the adapter reads on each bind to show or hide the delete and modify
 * controls. When EXTRA_SELECT_EXPRESSION is true, tapping a row returns its text under
 * EXTRA_EXPRESSION with RESULT_OK and closes the screen.
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.data.model.CommonWordBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class UsefulExpressionListActivity extends BaseNewActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Replaced wholesale by each successful load, and the adapter reads it directly; it starts
     * empty so the count is 0 before the first response.
     */
    private List<CommonWordBean> commonWordList = new ArrayList<>();
    private boolean modifyStatus = false;
    /**
     * Set from the intent in build, and checked at click time, not at bind time.
     */
    private boolean selectExpression = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_useful_expression_list;
    }

    @Override
    protected void build() {
        setTitle("常用语");
        setTitleRight("编辑");
        setTitleRight(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap sets edit mode and changes the label; the next tap reverses both.
                // Each tap rebinds all rows.
                if (modifyStatus) {
                    setModifyStatus(false);
                    setTitleRight("编辑");
                } else {
                    setModifyStatus(true);
                    setTitleRight("完成");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setTitleBack(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        selectExpression = getIntent().getBooleanExtra(EXTRA_SELECT_EXPRESSION, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here covers both the first display and every return from
        // UsefulExpressionActivity.
        loadData();
    }

    private void loadData() {
        ParamMap paramMap = new ParamMap()
                .addParam("doctor_id", userId);
        ant.run(apiService.getCommonWordList(paramMap),
                new Callback<List<CommonWordBean>>() {
                    @Override
                    public void onSuccess(List<CommonWordBean> list) {
                        // Stores the returned list object itself, then rebinds everything.
                        commonWordList = list;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void setModifyStatus(boolean modifyStatus) {
        this.modifyStatus = modifyStatus;
        // A full rebind is needed because every visible row must show or hide its controls.
        adapter.notifyDataSetChanged();
    }

    RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.View view = layoutInflater.inflate(
                    R.layout.item_useful_expression,
                    parent,
                    false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each listener captures the bean bound at this moment, so clicks act on that row's
            // phrase.
            CommonWordBean bean = commonWordList.get(position);
            holder.setText(R.id.useful_expression, bean.text);
            TextView deleteTV = (TextView) holder.get(R.id.delete);
            TextView modifyTV = (TextView) holder.get(R.id.modify);
            // Delete and modify listeners are set only in edit mode; outside it the views are
            // GONE, so old listeners cannot be tapped.
            if (modifyStatus) {
                deleteTV.setVisibility(View.VISIBLE);
                modifyTV.setVisibility(View.VISIBLE);
                deleteTV.setOnClickListener(v -> {
                    AlertDialog.showDialog(context, "确定要删除吗", new AlertDialog.OnOkListener() {
                        @Override
                        public boolean callback() {
                            // Deletes by the bean's id; a successful delete reloads the whole list
                            // instead of removing the row locally.
                            ant.run(apiService.delCommonWord(bean.id), new Callback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    loadData();
                                }
                            });
                            return true;
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                modifyTV.setOnClickListener(v -> {
                    // Passing the bean's text and id makes the edit screen send an update for that
                    // entry.
                    UsefulExpressionActivity.startActivity(context, bean.text, bean.id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                deleteTV.setVisibility(View.GONE);
                modifyTV.setVisibility(View.GONE);
            }
            // The row listener is always set, but it only returns a result in selection mode;
            // otherwise it just records the click.
            holder.get(R.id.item_expression).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectExpression) {
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_EXPRESSION, bean.text));
                        finish();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return commonWordList.size();
        }
    };

    @OnClick(R.id.add_useful_expression)
    protected void addUsefulExpression() {
        // Opened without extras, so the id defaults to -1 and commit creates a new phrase.
        startActivity(new Intent(context, UsefulExpressionActivity.class));
    }

    /**
     * Same key string as UsefulExpressionActivity.EXTRA_EXPRESSION.
     */
    public static final String EXTRA_EXPRESSION = "com.torvitor.pinsdoctor.EXTRA_EXPRESSION";

    public static final String EXTRA_SELECT_EXPRESSION = "com.torvitor.pinsdoctor.EXTRA_SELECT_EXPRESSION";
}
