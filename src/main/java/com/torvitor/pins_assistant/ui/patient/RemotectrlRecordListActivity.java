/*
 * Shows a patient's remote-control records in a paged pull-to-refresh list and opens a detail
 * screen when a row is tapped. `build` reads the patient and doctor ids from the intent, wires
 * refresh and load-more to `loadData`, and starts the first load. `loadData` picks the assistant
 * or the doctor endpoint and asks for 10 records at a time. For the next page it passes the
 * `createdate` of the last loaded record as a cursor. Every page is collected in `list`, which is
 * handed to the adapter, and `buildAdapterView` fills each row and its click action.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.RemotectrlRecord;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RemotectrlRecordListActivity extends BaseRecyclerViewActivity<RemotectrlRecord> {
    public final static String P_PATIENT = "P_PATIENT";
    public final static String DOCTOR_REAL_ID = "DOCTOR_REAL_ID";
    public final static String IS_ASSISTANT = "is_assistant";
    public final static String IS_DOCTOR = "IS_DOCTOR";
    /**
     * Stays 0 when the `P_PATIENT` extra is missing, and `build` then hides the list and makes no
     * request.
     */
    int user_real_id = 0;
    /**
     * Any value above 0 switches `loadData` to the assistant endpoint and its parameter names.
     */
    int is_assistant = 0;
    /**
     * `getStringExtra` returns null when `IS_DOCTOR` is absent, replacing this empty default, so
     * every use checks for null as well as empty.
     */
    String doctorId = "";
    int doctorRealId = 0;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyText)
    TextView emptyText;

    /**
     * No locale is given, so the weekday name from `E` follows the device's default locale. `H` is
     * the hour from 0 to 23 without padding, and `mm` is the minutes, always two digits.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd E H:mm");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void build() {
        setTitle("远程程控报告");
        user_real_id = getIntent().getIntExtra(P_PATIENT, 0);
        doctorRealId = getIntent().getIntExtra(DOCTOR_REAL_ID, 0);
        this.is_assistant = getIntent().getIntExtra(IS_ASSISTANT, 0);
        doctorId = getIntent().getStringExtra(IS_DOCTOR);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A null cursor makes the success path clear `list`, so pulling down replaces
                // everything with the first page.
                loadData(true, null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With nothing loaded there is no cursor to page from, so the spinner is only
                // stopped. Otherwise the last record's `createdate` in milliseconds is sent as the
                // cursor.
                if (list.isEmpty()) {
                    refreshLayout.finishLoadMore();
                } else
                    loadData(false, list.get(list.size() - 1).createdate.getTime());
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new RecycleViewDivider(context));
        emptyText.setText("暂无可查看的远程程控报告");
        setAdapter(recyclerview);

        // The listeners and adapter are already set up, but without a patient id no request is
        // made.
        if (user_real_id == 0) {
            UiUtils.hide(recyclerview);
            return;
        }
        // The first load sends no cursor and `refresh` is false, so `onComplete` finishes neither
        // the refresh nor the load-more indicator.
        loadData(false, null);
    }

    /**
     * Holds every page loaded so far. The same instance is passed to `setDataList` each time, and
     * the load-more listener reads its last element.
     */
    List<RemotectrlRecord> list = new ArrayList<>();

    private void loadData(boolean refresh, Long createDate) {
        Observable<HttpResponse<List<RemotectrlRecord>>> request;
        // The assistant request sends the patient as `real_id` together with `assistant_id`. The
        // other branch sends `user_id` together with `doctor_real_id`.
        if (is_assistant > 0) {
            ParamMap paramMap = newParam()
                    .addParam("real_id", user_real_id)
                    .addParam("size", 10)
                    .addParam("assistant_id", userId);
            // `createdate` is added only when paging, so the server returns the first page when it
            // is absent.
            if (createDate != null) {
                paramMap.addParam("createdate", createDate);
            }
            request = javaPinsDevApiService.getAssistantRemoteCtrlRecord(paramMap);
        } else {
            ParamMap paramMap = newParam()
                    .addParam("user_id", user_real_id)
                    .addParam("size", 10)
                    .addParam("doctor_real_id", doctorRealId);
            if (createDate != null) {
                paramMap.addParam("createdate", createDate);
            }
            request = javaPinsDevApiService.getPatientRemoteCtrlRecord(paramMap);
        }
        ant.runForWholeResponse(request, new Callback<HttpResponse<List<RemotectrlRecord>>>() {
            @Override
            public void onSuccess(HttpResponse<List<RemotectrlRecord>> response) {
                // When `errorInfo` returns true the callback stops here, leaving `list` and the
                // view unchanged.
                if (response.errorInfo(context)) return;
                // A null cursor means an initial load or a refresh, so old items are dropped. For
                // example, a first page of 10 followed by a load-more of 10 leaves 20 items.
                if (createDate == null) {
                    list.clear();
                }
                list.addAll(response.data);
                // The recycler is visible only while at least one record is loaded.
                UiUtils.show(recyclerview, !list.isEmpty());
                setDataList(list);
            }

            @Override
            public void onComplete() {
                // Only the indicator that matches the triggering gesture is stopped.
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else if (createDate != null) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected int getAdapterLayout() {
        return R.layout.adapter_patient_remotectrl_record;
    }

    @Override
    protected void buildAdapterView(ViewHolder holder, RemotectrlRecord record, int position) {
        holder.setText(R.id.remotectrl_date,dateFormat.format(record.trmtchief_date));
        holder.setText(R.id.hospital_name, record.doctor_name+" "+record.hospital_name);
        holder.setText(R.id.zhusu, record.trmtchief_zhusu);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record with no `doctor_id` gets the id from the `IS_DOCTOR` extra. This
                // changes the record object held in `list`, so the value stays for later taps too.
                if ((record.doctor_id == null || record.doctor_id.isEmpty())
                        && doctorId != null && !doctorId.isEmpty()) {
                    record.doctor_id = doctorId;
                }
                Intent intent = new Intent(context, RemotectrlRecordDetailActivity.class);
                // The whole record travels to the detail screen under the key `"P_DATA"`.
                intent.putExtra("P_DATA", record);
                startActivity(intent);
                // The click is reported to the analytics helper after the detail screen has been
                // started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
