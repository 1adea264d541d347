/*
 * Lists one patient's treatment records for one doctor and shows the patient's details above the
 * list. build() reads the patient id, doctor id and patient object from the Intent, fills the
 * patient section, and wires the menu, pull-to-refresh and the RecyclerView. It then triggers the
 * first load. loadData is the single path that fills the list: it is called by build(), by
 * pull-to-refresh, and as an EventBus subscriber to the TreatmentChangeEvent that the detail
 * screen posts. Tapping a row opens PatientTreatmentDetailActivity. The add button opens the add
 * screen. The menu's unlink action confirms first, then removes the doctor–patient link, posts
 * PatientChanged and closes this screen.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.PatientChanged;
import com.torvitor.pins_assistant.data.model.patient.PatientPksdbInfo;
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean;
import com.torvitor.pins_assistant.data.model.patient.TreatmentChangeEvent;
import com.torvitor.pins_assistant.ui.schedule.Bookends;
import com.torvitor.pins_assistant.ui.schedule.MenuWindow;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatientTreatmentListActivity extends BaseRecyclerViewActivity<TreatmentBean> {

    @BindView(R.id.mPhoneTV)
    TextView mPhoneTV;
    @BindView(R.id.mPhoneText)
    TextView mPhoneText;
    @BindView(R.id.mDiseaseTv)
    TextView mDiseaseTv;
    @BindView(R.id.mText1Tv)
    TextView mText1Tv;
    @BindView(R.id.mText2Tv)
    TextView mText2Tv;
    @BindView(R.id.mDiseaseYearTv)
    TextView mDiseaseYearTv;
    @BindView(R.id.mDoctorCreateTv)
    TextView mDoctorCreateTv;
    @BindView(R.id.mFirstCreate)
    TextView mFirstCreate;
    @BindView(R.id.mView)
    View mView;
    @BindView(R.id.mAddressTv)
    TextView mAddressTv;
    @BindView(R.id.patient_name)
    TextView patientName;
    @BindView(R.id.patient_info)
    TextView patientInfo;
    @BindView(R.id.id_card)
    TextView idCard;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.card_text)
    TextView cardText;
    /**
     * Wraps the base class's adapter. List changes are announced on this wrapper, as loadData
     * does, because it is the adapter the RecyclerView holds.
     */
    Bookends<RecyclerView.Adapter<ViewHolder>> mainAdapter;
    @BindView(R.id.add_treatment)
    LinearLayout addTreatment;
    @BindView(R.id.patientCl)
    ConstraintLayout patientCl;
    View headerView;
    /**
     * Has the same value as PatientTreatmentDetailActivity.P_PATIENT, so the detail screen reads
     * the patient that the row click puts under this key.
     */
    public static final String P_PATIENT = "P_PATIENT";
    public static final String P_PATIENT_ID = "P_PATIENT_ID";
    public static final String DOCTOR_ID = "DOCTOR_ID";
    /**
     * patientId is used only by the unlink request. doctorId is used by both the list query and
     * the add screen.
     */
    String patientId;
    String doctorId;
    PatientPksdbInfo patientPksdbInfo;
    MenuWindow menuWindow;

    @Override
    protected void build() {
        setTitle("电子病历");
        //接收参数
        Intent it = getIntent();
        patientId = it.getStringExtra(P_PATIENT_ID);
        doctorId = it.getStringExtra(DOCTOR_ID);
        patientPksdbInfo = (PatientPksdbInfo) it.getSerializableExtra(P_PATIENT);
        setTitleRightIcon(R.mipmap.icon_more_blue);
        setTitleRightListener(v -> clickRight());
        menuWindow = new MenuWindow(context);
        // The menu is dismissed before deleteDatebaseId runs. That method only opens a
        // confirmation dialog, so nothing is sent until the user confirms. trackViewOnClick
        // reports the tap to the Sensors analytics SDK.
        menuWindow.addButton("取消病历关联", R.color.C_FF6E80, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                deleteDatebaseId();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A null event is passed because loadData never reads its argument.
                loadData(null);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new RecycleViewDivider(context));
        // The wrapper must be created and set before the first load, because loadData calls
        // notifyDataSetChanged on mainAdapter.
        mainAdapter = new Bookends<>(adapter);
        recyclerview.setAdapter(mainAdapter);
        // P_PATIENT is a required extra: setPatientInfo and loadData both dereference
        // patientPksdbInfo with no null check.
        setPatientInfo(patientPksdbInfo);
        loadData(null);
        SysUtils.registerEvent(this);
    }

    /**
     * Only defers to super, so the list is not refreshed on resume. New data arrives through
     * events or pull-to-refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the patient section. The info line joins sex, age, province and city with wider
     * spacing than the detail screen. For example, "男", 60, "浙江", "杭州" gives "男   60岁    浙江   杭州".
     * Phone, disease, disease year and address are set only when present; otherwise the layout's
     * own text stays.
     */
    private void setPatientInfo(PatientPksdbInfo info) {
        String patientIdCard = "";
        patientName.setText(info.user_name);
        String sex = "";
        // getSex is called only when user_sex is neither null nor empty, so no sex text is added
        // in those cases.
        if (info.user_sex != null && !info.user_sex.isEmpty()) {
            sex = SysUtils.getSex(info.user_sex) + "   ";
        }
        if (info.user_birthday == null) {
            patientIdCard += sex;
        } else {
            patientIdCard += sex + SysUtils.getAge(info.user_birthday) + "岁    ";
        }
        if (StringUtils.isNotBlank(info.user_province)) {
            patientIdCard += info.user_province + "   ";
        }
        if (StringUtils.isNotBlank(info.user_city)) {
            patientIdCard += info.user_city;
        }
        if (StringUtils.isNotBlank(patientIdCard)) {
            patientInfo.setText(patientIdCard);
        } else {
            patientInfo.setText("暂无");
        }
        if (StringUtils.isBlank(info.user_idcardnum)) {
            idCard.setText("暂无");
        } else {
            idCard.setText(SysUtils.setStar(info.user_idcardnum, 4, 4));
        }
        if (StringUtils.isNotBlank(info.user_tel)){
            mPhoneTV.setText(info.user_tel);
        }
        if (StringUtils.isNotBlank(info.user_disease)){
            mDiseaseTv.setText(info.user_disease);
        }
        if (info.disease_date!=null){
            // The disease year is shown as the stored value with "年" appended.
            mDiseaseYearTv.setText(info.disease_date+"年");
        }
        // A non-null assistant_id shows the divider and the creator line. That line is formatted
        // as "yyyy-MM-dd HH:mm" from belong_time and uses an empty name when assistant_name is
        // blank.
        if (info.assistant_id==null){
            UiUtils.hide(mView);
            UiUtils.hide(mDoctorCreateTv);
        }else{
            UiUtils.show(mView);
            UiUtils.show(mDoctorCreateTv);
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String xx=simpleDateFormat.format(info.belong_time);
            String sname=StringUtils.isNotBlank(info.assistant_name)?info.assistant_name:"";
            mDoctorCreateTv.setText("医生助理"+sname+"建立  "+xx);
        }
        if (StringUtils.isNotBlank(info.user_communicationaddr)){
            mAddressTv.setText(info.user_communicationaddr);
        }
        // mFirstCreate is visible exactly when belong_id is non-null.
        if (info.belong_id!=null){
            UiUtils.show(mFirstCreate);
        }else{
            UiUtils.hide(mFirstCreate);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_treatment;
    }

    /**
     * The list is queried with the patient object's user_id as database_id, not with the patientId
     * extra, and with doctor_id.
     */
    @Subscribe
    public void loadData(TreatmentChangeEvent event) {
        ParamMap param = new ParamMap().addParam("database_id", patientPksdbInfo.user_id)
                .addParam("doctor_id", doctorId);
        ant.run(apiService.getTrmtListByDoctor(param), new Callback<List<TreatmentBean>>() {
            @Override
            public void onSuccess(List<TreatmentBean> result) {
                // The list is cleared before adding, so each load replaces the rows instead of
                // adding duplicates.
                dataList.clear();
                addDataList(result);
                mainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                // Stops the pull-to-refresh indicator when the request completes.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected int getAdapterLayout() {
        return R.layout.adapter_patient_treatment;
    }

    @OnClick(R.id.add_treatment)
    protected void clickAdd() {
        // Passes the doctor id and the patient to the add screen. This list shows the new record
        // only after a TreatmentChangeEvent or a manual refresh.
        Intent intent = new Intent(context, PatientAddTreatmentActivity.class);
        intent.putExtra(DOCTOR_ID, doctorId);
        intent.putExtra(P_PATIENT, patientPksdbInfo);
        UiUtils.openActivity(context, intent);
    }

    @OnClick(R.id.mRightIv)
    protected void clickRight() {
        // Shows the menu anchored to flViewContent, which comes from the base activity.
        menuWindow.show(flViewContent);
    }


    /**
     * 取消病历关联
     */
    private void deleteDatebaseId() {
        // On confirmation, sends doctor_id and patient_id to deleteDatebaseId. On success it posts
        // PatientChanged for other screens and closes this one, because the records no longer
        // belong to this doctor.
        AlertDialog.showDialog(context, "取消关联病历，确定吗?", new AlertDialog.OnOkListener() {
            @Override
            public boolean callback() {
                ParamMap param = newParam().addParam("doctor_id", doctorId).addParam("patient_id", patientId);
                ant.run(apiService.deleteDatebaseId(param), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        EventBus.getDefault().post(new PatientChanged());
                        finish();
                    }
                });
                return true;
            }
        });
    }

    @Override
    protected void buildAdapterView(ViewHolder holder, TreatmentBean treatmentBean, int position) {
        holder.setText(R.id.hospital_name, treatmentBean.hospital_name);
        holder.setText(R.id.treatment_zhusu, treatmentBean.trmtchief_zhusu);
        holder.setText(R.id.treatment_date, DateFormatUtils.formatDate(treatmentBean.trmtchief_date));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PatientTreatmentDetailActivity.class);
                intent.putExtra(P_PATIENT, patientPksdbInfo);
                // Passes the patient under P_PATIENT and this row's record under the detail
                // screen's own treatment key, which are the two extras that screen requires.
                intent.putExtra(PatientTreatmentDetailActivity.P_PATIENT_TREATMENT, treatmentBean);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this class's annotated views to the activity after the base creation has run.
        ButterKnife.bind(this);
    }
}
