/*
 * Lets the user link a patient to an existing medical record by picking one from a list. build
 * reads the patient, the patient id and the doctor id from the intent, shows the patient header
 * and attaches a footer with search and create entries. It then loads the records that match the
 * patient's name. Records can also arrive as VisitPatient events, and each is appended unless one
 * with the same id is already listed. Tapping a row makes it the single choice, and the button
 * confirms the choice and sends the link request.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.CreateBean;
import com.torvitor.pins_assistant.data.model.patient.EventFinishPatientInfo;
import com.torvitor.pins_assistant.data.model.patient.VisitPatient;
import com.torvitor.pins_assistant.ui.patient.CreateNewTreatmentActivity;
import com.torvitor.pins_assistant.ui.patient.PatientInfoActivity;
import com.torvitor.pins_assistant.ui.schedule.Bookends;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientBindTreatmentActivity extends BaseRecyclerViewActivity<VisitPatient> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.face_icon)
    ImageView faceIcon;
    @BindView(R.id.name_text)
    TextView nameText;

    @BindView(R.id.button)
    Button button;

    @BindView(R.id.emptyBg)
    ViewGroup emptyBg;

    public static final String P_PATIENT = "P_PATIENT";
    PatientDetail patientDetail;
    String patientId;
    String doctorId;
    public static final String P_DOCTOR_ID = "P_DOCTOR_ID";
    /**
     * Intent key for the patient id that the header shows when the patient has no user_name.
     */
    public static final String PATIENTID = "PATIENTID";

    @BindView(R.id.sex_year)
    TextView sexYear;

    /**
     * Null until a row is tapped. It is compared by reference in buildAdapterView, so only this
     * exact object shows as checked.
     */
    VisitPatient choosePatient;

    @Override
    protected void build() {
        setTitle("关联病历");
        patientDetail = (PatientDetail) getIntent().getSerializableExtra(P_PATIENT);
        patientId = getIntent().getStringExtra(PATIENTID);
        doctorId = getIntent().getStringExtra(P_DOCTOR_ID);
        showInfo(patientDetail);

        // The footer is inflated without a parent, so explicit layout params make it span the list
        // width.
        footView = LayoutInflater.from(context).inflate(R.layout.layout_mypatient_search, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView.findViewById(R.id.search_treatment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchTreamentActivity.class);
                // Search needs only the doctor id, while create also gets the patient details
                // under createTreatment.
                intent.putExtra("doctor_id", doctorId);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        footView.findViewById(R.id.create_treatment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateNewTreatmentActivity.class);
                intent.putExtra("createTreatment", patientDetail);
                intent.putExtra("doctor_id", doctorId);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Wraps the base adapter so the footer stays after the records, and changes in this class
        // are notified on mainAdapter.
        mainAdapter = new Bookends<>(adapter);
        mainAdapter.addFooter(footView);

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new RecycleViewDivider(context, UiUtils.dip2px(context, 15)));
        recyclerview.setAdapter(mainAdapter);
        loadData();
        // Registration comes after loading has started, so onEvent and onEventAdd receive events
        // only from this point on.
        EventBus.getDefault().register(this);
    }

    Bookends<RecyclerView.Adapter<ViewHolder>> mainAdapter;

    View footView;

    /**
     * Closes this screen on any EventFinishPatientInfo, including the one clickSet posts after a
     * successful link.
     */
    @Subscribe
    public void onEvent(EventFinishPatientInfo event) {
        finish();
    }

    private void loadData() {
        // With no patient name there is nothing to search for, so no request is made and the list
        // stays empty.
        if (patientDetail.patient_name == null) {
            return;
        }
        ParamMap p = newParam().addParam("search_word", patientDetail.patient_name).addParam("doctor_id", doctorId);
        ant.run(apiService.findVisitPatient(p), new Callback<List<VisitPatient>>() {
            @Override
            public void onSuccess(List<VisitPatient> value) {
                // An empty result only shows the empty background, and the list is left as it was.
                if (value.isEmpty()) {
                    UiUtils.show(emptyBg);
                } else {
                    // Replaces the list instead of appending, so records added earlier through
                    // onEventAdd are dropped by a later non-empty result.
                    dataList.clear();
                    addDataList(value);
                    mainAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.button)
    protected void clickSet() {
        // Without a selection a prompt is shown and no dialog opens.
        if (choosePatient == null) {
            showToast("请先选择患者");
            return;
        }
        // The link request is sent only from the dialog's confirm callback.
        AlertDialog.showDialog(context, "关联此患者，确定吗？", new AlertDialog.OnOkListener() {
            @Override
            public boolean callback() {
                ant.runForWholeResponse(apiService.setDatebaseId(newParam()
                                .addParam("doctor_id", doctorId)
                                .addParam("patient_id", patientDetail.user_id)
                                .addParam("database_id", choosePatient.id)
                        ),
                        new Callback<HttpResponse<CreateBean>>() {
                            @Override
                            public void onSuccess(HttpResponse<CreateBean> value) {
                                // Posted before the next screen opens; this screen's own onEvent
                                // also receives it.
                                EventBus.getDefault().post(new EventFinishPatientInfo());
                                // The inverse of is_belong_tag is passed on, so true becomes
                                // false, together with the owning doctor id.
                                Boolean show_or_hidden = !value.data.is_belong_tag;
                                PatientInfoActivity.startActivity(PatientBindTreatmentActivity.this.context, patientDetail.user_id, doctorId, show_or_hidden, value.data.belong_doctor_id);
                                finish();
                            }
                        });
                return true;
            }
        });
    }

    private void showInfo(PatientDetail patientDetail) {
        ImageUtils.displayRound(faceIcon, patientDetail.user_face_url, R.drawable.icon_default_patient);

        // The name falls back to a placeholder when patient_name is null or empty, and the
        // bracketed part falls back to the intent's patientId. For example, a null name with
        // user_name "abc" gives the placeholder followed by (abc).
        String paName = "无真实姓名";
        if (patientDetail.patient_name != null && !patientDetail.patient_name.isEmpty()) {
            paName = patientDetail.patient_name;
        }
        String puserName = patientId;
        if (patientDetail.user_name != null && !patientDetail.user_name.isEmpty()) {
            puserName = patientDetail.user_name;
        }
        nameText.setText(paName + "(" + puserName + ")");

        String sex = "";
        if (patientDetail.patient_sex != null) {
            sex = SysUtils.getSex(patientDetail.patient_sex) + "   ";
        }
        String age = "";
        // A negative age from getAge counts as unknown and leaves age empty.
        if (patientDetail.patient_birthday != null && SysUtils.getAge(patientDetail.patient_birthday) >= 0) {
            age = SysUtils.getAge(patientDetail.patient_birthday) + "岁";
        }
        // The sex-and-age line is set only when both parts are known; otherwise sexYear keeps its
        // layout text.
        if (!sex.isEmpty() && !age.isEmpty()) {
            sexYear.setText(sex + age);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAdd(VisitPatient visitPatient) {
        // A record whose id is already listed is ignored, so a repeated event adds no duplicate
        // row.
        if (contains(dataList, visitPatient)) {
            return;
        }
        // The list is about to have at least one row, so the empty background is hidden.
        UiUtils.hide(emptyBg);
        dataList.add(visitPatient);
        mainAdapter.notifyDataSetChanged();
    }

    private boolean contains(List<VisitPatient> dataList, VisitPatient visitPatient) {
        for (VisitPatient visitPatient1 : dataList) {
            // Matches by id, not by object identity.
            if (visitPatient1.id == visitPatient.id) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void buildAdapterView(ViewHolder holder, VisitPatient dataBean, int position) {
        holder.setText(R.id.name_text, dataBean.name);
        holder.setText(R.id.sex_text, dataBean.sex);
        // Age uses the same helper as the header, followed by the age unit.
        holder.setText(R.id.birth_text, SysUtils.getAge(dataBean.birthday) + "岁");
        // The id card number is shown masked through SysUtils.setStar.
        holder.setText(R.id.idcard_text, SysUtils.setStar(dataBean.idcard, 4, 4));
        TextView adressText = (TextView) holder.get(R.id.province_text);
        // A blank address leaves the view's text untouched.
        if (StringUtils.isNotBlank(dataBean.user_communicationaddr)) {
            adressText.setText(dataBean.user_communicationaddr);
        }

        View chooseView = holder.get(R.id.checkboxView);
        // Reference equality decides which row shows the checked radio.
        if (dataBean == choosePatient) {
            chooseView.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_radio_on));
        } else {
            chooseView.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_radio_off));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button switches to its active background on the first pick. The full redraw
                // re-evaluates every row, so only the new choice appears checked.
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_click_blue_lightblue));
                choosePatient = dataBean;
                mainAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getAdapterLayout() {
        return R.layout.adapter_doctor_visit_patient;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_bind_treatment;
    }
}
