/*
 * Shows a paged list of one patient's assessment answer records, optionally limited to one module,
 * both taken from the starting intent. build reads the extras, sets the title, shows or hides the
 * score explanation panel and attaches answerListAdapter, which renders dataList. It then requests
 * the first page. Load-more asks for another page keyed by the last loaded record's create_date.
 * The first load replaces dataList, and later loads append to it. Each row colours its score bar
 * by a degree from DiagnosisDescriptionUtils and opens AssessDetailActivity when tapped.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.DiagnosisDescriptionUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.CornerChangeView;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerListBean;
import com.torvitor.pins_assistant.data.model.patient.assess.TaskNameCode;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssessRecordActivity extends BaseNewActivity {
    /**
     * Intent extra key for the module code. A value of 0 means no module filter is sent.
     */
    public static final String MODULE="module";
    String patientId;
    private int module;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.emptyText)
    TextView emptyText;
    @BindView(R.id.image_explain)
    LinearLayout imageExplain;

    private List<AnswerListBean> dataList;
    private boolean isRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_assess_record;
    }

    @Override
    protected void build() {
        // A missing extra yields 0, so loadData then requests records from every module.
        module = getIntent().getIntExtra(MODULE, 0);
        patientId = getIntent().getStringExtra("PATIENT_ID");
        setTitle(TaskNameCode.ASSESS_TITLE.get(module));
        // these modules have no score explanation image
        if (module == 204 || module == 206 || module == 208 || module == 201) {
            UiUtils.hide(imageExplain);
        } else {
            UiUtils.show(imageExplain);
        }


        // dataList must exist before setAdapter, because the adapter's getItemCount reads it as
        // soon as layout begins.
        dataList = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new RecycleViewDivider(context));
        recyclerview.setAdapter(answerListAdapter);
        recyclerview.setNestedScrollingEnabled(false);
        // Only load-more paging is enabled; there is no pull-to-refresh to reload the first page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // With no loaded rows there is no create_date to page from, so no request is made.
                // The spinner is finished here because no onComplete will do it.
                if (dataList.size() > 0) {
                    // Passes the last row's create_date as the cursor. For example, after a first
                    // page of 10 rows, the 10th row's date is sent.
                    loadData(dataList.get(dataList.size() - 1).getCreate_date(), true);
                } else {
                    UiUtils.showToast(context, "没有更多数据了");
                    refreshLayout.finishLoadMore();
                }
            }
        });
        loadData(null, false);
    }

    /**
     * Requests up to 10 records for patientId. createDate is added only for load-more, so a first
     * load ignores the argument.
     */
    private void loadData(Long createDate, boolean isMore) {
        ParamMap paramMap = newParam()
                .addParam("size", 10)
                .addParam("user_id", patientId);
        if (module != 0) {
            paramMap.addParam("module", module);
        }

        if (isMore && createDate != null) {
            paramMap.addParam("createDate", createDate);
        }

        ant.run(apiService.getAnswerListBean(paramMap), new Callback<List<AnswerListBean>>() {
            @Override
            public void onSuccess(List<AnswerListBean> answerListBeans) {
                if (isMore) {
                    // An empty later page leaves the list unchanged and only shows the
                    // no-more-data toast.
                    if (answerListBeans.isEmpty()) {
                        UiUtils.showToast(context, "没有更多数据了");
                    } else {
                        dataList.addAll(answerListBeans);
                        answerListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A first load clears existing rows so that repeated first loads do not
                    // duplicate them.
                    dataList.clear();
                    dataList.addAll(answerListBeans);
                    answerListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                // Only load-more shows the loading spinner, so only that path needs
                // finishLoadMore.
                if (isMore) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Sets both extras that build reads. Starting the activity another way without PATIENT_ID
     * leaves patientId null.
     */
    public static void startActivity(Context context, String patientId, int module) {
        Intent i = new Intent(context, AssessRecordActivity.class);
        i.putExtra("PATIENT_ID", patientId);
        i.putExtra(MODULE, module);
        context.startActivity(i);
    }

    /**
     * Created with the activity and reads its dataList and module fields on each call, so it must
     * not bind before build has run.
     */
    RecyclerView.Adapter<ViewHolder> answerListAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = layoutInflater.inflate(R.layout.adapter_assess, parent, false);
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AnswerListBean answerListBean = dataList.get(position);
            TextView text_score_unit = (TextView) holder.get(R.id.score_unit);
            TextView text_score_number = (TextView) holder.get(R.id.score);
            CornerChangeView change_back = (CornerChangeView) holder.get(R.id.change_back);
            // Degree and bar width use the activity's module, not the record's own module. With
            // module 0, both lookups receive 0.
            int degree = DiagnosisDescriptionUtils.getDegree(module, answerListBean.getScore());
            change_back.setColorWidth(DiagnosisDescriptionUtils.getScoreWidth(module, answerListBean.getScore()));
            // Degrees 1 to 4 map to green, yellow, orange and red for the bar, score and unit. For
            // example, degree 3 colours all three orange.
            if (degree > 0 && degree <= 4) {
                if (degree == 1) {
                    change_back.setColorBack(getResources().getColor(R.color.green39ceae));
                    text_score_number.setTextColor(getResources().getColor(R.color.green39ceae));
                    text_score_unit.setTextColor(getResources().getColor(R.color.green39ceae));
                } else if (degree == 2) {
                    change_back.setColorBack(getResources().getColor(R.color.yellow));
                    text_score_number.setTextColor(getResources().getColor(R.color.yellow));
                    text_score_unit.setTextColor(getResources().getColor(R.color.yellow));
                } else if (degree == 3) {
                    change_back.setColorBack(getResources().getColor(R.color.orangeff8201));
                    text_score_number.setTextColor(getResources().getColor(R.color.orangeff8201));
                    text_score_unit.setTextColor(getResources().getColor(R.color.orangeff8201));
                } else if (degree == 4) {
                    change_back.setColorBack(getResources().getColor(R.color.redfe7074));
                    text_score_number.setTextColor(getResources().getColor(R.color.redfe7074));
                    text_score_unit.setTextColor(getResources().getColor(R.color.redfe7074));
                }
            } else {
                // Any other degree, such as 0 or 5, gets a blue bar and a different blue for the
                // text.
                change_back.setColorBack(getResources().getColor(R.color.blue4c8afe));
                text_score_number.setTextColor(getResources().getColor(R.color.blue3072F6));
                text_score_unit.setTextColor(getResources().getColor(R.color.blue3072F6));
            }
            // This check uses the record's own module: module 204 rows show no score or unit,
            // while the bar is still coloured.
            if (answerListBean.getModule() == 204) {
                text_score_number.setText("");
                text_score_unit.setText("");
            } else {
                text_score_number.setText(String.valueOf(answerListBean.getScore()));
                text_score_unit.setText("分");

            }

            // create_date is treated as milliseconds since the epoch, as new Date(long) expects,
            // and is formatted to minute precision.
            holder.setText(R.id.time, DateFormatUtils.parseYYMMDDHHmm(new Date(answerListBean.getCreate_date())));
            // A new listener is set on every bind so that a recycled row opens the record now at
            // this position, not the one bound earlier. The click is tracked after the detail
            // screen is started.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AssessDetailActivity.startActivity(context, answerListBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    };

}
