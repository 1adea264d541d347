/*
 * Shows a patient's sign records as a curve drawn by CurveView, with the date and sign text of the
 * selected point shown below it. build reads the patient id from the intent, attaches the adapter
 * and this activity as the selection callback, then calls loadData. loadData fetches up to 50
 * records before the current time. On success it replaces the list, sorts it, notifies the adapter
 * and selects the last point, and callback then fills the two text views. The adapter reads
 * mSignList on every call, so it follows whichever list the field holds at that moment.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.widget.TextView;

import butterknife.BindView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.curve.CurveView;
import com.torvitor.pins_assistant.data.model.patient.diary.SignBean;
import com.torvitor.pins_assistant.ui.schedule.CommonCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignListActivity extends BaseNewActivity implements CommonCallback<Integer> {

    /**
     * Intent extra key under which callers pass the patient id that build reads.
     */
    public static final String P_PATIENT_ID = "P_PATIENT_ID";

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_date_effect)
    TextView tvDateEffect;
    @BindView(R.id.curve_view)
    CurveView curveView;
    @BindView(R.id.tv_graph_tip)
    TextView tvGraphTip;
    String patientId;

    private List<SignBean> mSignList = new ArrayList<>();

    /**
     * Bridges mSignList to CurveView: each index maps to one record, its sign_type gives the
     * vertical level, and its createdate is split into month-day and year labels.
     */
    CurveView.Adapter mAdapter = new CurveView.Adapter() {

        @Override
        public int getCount() {
            return mSignList.size();
        }

        @Override
        public int getLevel(int i) {
            return mSignList.get(i).getSign_type();
        }

        @Override
        public String getMonthDay(int i) {
            return DateFormatUtils.parseMonthDay(mSignList.get(i).getCreatedate());
        }

        @Override
        public String getYear(int i) {
            return DateFormatUtils.parseYear(mSignList.get(i).getCreatedate());
        }

        // The level axis is fixed at 0 to 5 whatever the data holds; sign_type values are passed
        // through unchanged.
        @Override
        public int getMaxLevel() {
            return 5;
        }

        @Override
        public int getMinLevel() {
            return 0;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_signlist;
    }

    @Override
    protected void build() {
        patientId = getIntent().getStringExtra(P_PATIENT_ID);
        setTitle("术后改善");

        curveView.setAdapter(mAdapter);
        curveView.setCallBack(this);
        // The tip starts visible and is hidden only once a non-empty list arrives, so an empty or
        // failed load leaves it on screen.
        tvGraphTip.setText("此图形需要记录至少1次\r\n症状改善情况。");
        UiUtils.show(tvGraphTip);
        loadData();
    }

    private void loadData() {
        // createDate is the current time in milliseconds, and size caps the request at 50 records.
        ParamMap paramMap = newParam()
                .addParam("patient_id", patientId)
                .addParam("createDate", System.currentTimeMillis())
                .addParam("size",50);

        ant.run(apiService.getSignList(paramMap), new Callback<List<SignBean>>() {
            @Override
            public void onSuccess(List<SignBean> patientSignListEntity) {
                // Replaces the list reference rather than copying into it; the adapter reads the
                // field each time, so it picks up the new list.
                mSignList = patientSignListEntity;

                if(mSignList.size()>0){
                    UiUtils.hide(tvGraphTip);
                }
                // Sorting uses SignBean's natural ordering, so the curve's left-to-right order
                // follows its compareTo.
                Collections.sort(mSignList);
                mAdapter.notifyDataSetChanged();
                // Selects the last point after sorting; an empty list gives -1 here.
                curveView.setCheck(mSignList.size() - 1);
            }


        });


    }

    /**
     * Receives the selected point index. Indices outside 0..size-1, for example -1 from an empty
     * list, blank both texts instead of indexing the list.
     */
    @Override
    public void callback(Integer data) {
        if (data < 0 || data > mSignList.size() - 1) {
            tvDate.setText("");
            tvDateEffect.setText("");
        } else {
            tvDate.setText(DateFormatUtils.formatDateZn(mSignList.get(data).getCreatedate()));
            tvDateEffect.setText(mSignList.get(data).getSign_mind());
        }
    }
}
