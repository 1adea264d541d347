/*
 * Shows one treatment record of one patient and lets the user delete or edit it. Both objects
 * arrive as serializable Intent extras, and build() copies them into the bound TextViews. Delete
 * asks for confirmation and then calls deleteParkinsondbTrmt with the record's trmtchief_id. On
 * success it posts a TreatmentChangeEvent, which PatientTreatmentListActivity.loadData subscribes
 * to, and then closes this screen. Edit passes both extras on, under the same keys, to
 * PatientEditTreatmentActivity and closes this screen.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.data.model.patient.PatientPksdbInfo;
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean;
import com.torvitor.pins_assistant.data.model.patient.TreatmentChangeEvent;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class PatientTreatmentDetailActivity extends BaseNewActivity {

    @BindView(R.id.patient_name)
    TextView patientName;
    @BindView(R.id.patient_sex)
    TextView patientSex;
    @BindView(R.id.patient_idcard)
    TextView patientIdcard;
    @BindView(R.id.treatment_type1)
    TextView treatmentType1;
    @BindView(R.id.treatment_type2)
    TextView treatmentType2;
    @BindView(R.id.treatment_zhusu)
    TextView treatmentZhusu;
    @BindView(R.id.treatment_detail)
    TextView treatmentDetail;
    @BindView(R.id.treatment_hospital)
    TextView treatmentHospital;
    @BindView(R.id.treatment_doctor)
    TextView treatmentDoctor;
    @BindView(R.id.treatment_time)
    TextView treatmentTime;
    @BindView(R.id.delete_btn)
    TextView deleteBtn;
    @BindView(R.id.edit_btn)
    TextView editBtn;
    /**
     * Extra keys. P_PATIENT has the same value as PatientTreatmentListActivity.P_PATIENT, so a
     * patient put there under that class's constant is read here.
     */
    public static final String P_PATIENT = "P_PATIENT";
    public static final String P_PATIENT_TREATMENT = "P_PATIENT_TREATMENT";


    /**
     * Filled from the extras in build() and read again by the delete and edit handlers, so both
     * handlers rely on build() having run first.
     */
    TreatmentBean treatmentBean;
    PatientPksdbInfo patientPksdbInfo;

    @Override
    protected void build() {
        setTitle("电子病历详情");
        //接收参数
        Intent it = getIntent();
        // Both extras are required: the lines below dereference the patient and the treatment
        // without any null check.
        patientPksdbInfo = (PatientPksdbInfo) it.getSerializableExtra(P_PATIENT);
        treatmentBean = (TreatmentBean) it.getSerializableExtra(P_PATIENT_TREATMENT);
        patientName.setText(patientPksdbInfo.user_name);
        // Builds one line from sex, age and place. For example, if getSex gives "男", getAge gives
        // 60, the province is "浙江" and the city is "杭州", the text is "男 60岁 浙江杭州". Province and
        // city are joined with no space between them.
        String patientSe = SysUtils.getSex(patientPksdbInfo.user_sex);
        if (StringUtils.isNotBlank(patientSe)) {
            patientSe = patientSe + " ";
        }
        if (patientPksdbInfo.user_birthday != null) {
            patientSe = patientSe + SysUtils.getAge(patientPksdbInfo.user_birthday) + "岁 ";
        }
        //地址
        if (StringUtils.isNotBlank(patientPksdbInfo.user_province)) {
            patientSe = patientSe + patientPksdbInfo.user_province;
        }
        if (StringUtils.isNotBlank(patientPksdbInfo.user_city)) {
            patientSe = patientSe + patientPksdbInfo.user_city;
        }
        // If every part was blank, the "暂无" placeholder is shown instead of an empty label.
        if (StringUtils.isNotBlank(patientSe)) {
            patientSex.setText(patientSe);
        } else {
            patientSex.setText("暂无");
        }
        // The ID number is never shown raw: it is passed through SysUtils.setStar, and a blank
        // number shows the placeholder.
        if (StringUtils.isBlank(patientPksdbInfo.user_idcardnum)) {
            patientIdcard.setText("暂无");
        } else {
            patientIdcard.setText("身份证号：" + SysUtils.setStar(patientPksdbInfo.user_idcardnum, 4, 4));
        }
        // The treatment fields are shown as stored. Only the date goes through DateFormatUtils.
        treatmentType1.setText(treatmentBean.trmtchief_type);
        treatmentType2.setText(treatmentBean.trmtchief_type2);
        treatmentZhusu.setText(treatmentBean.trmtchief_zhusu);
        treatmentDetail.setText(treatmentBean.trmtchief_detail);
        treatmentHospital.setText(treatmentBean.hospital_name);
        treatmentDoctor.setText(treatmentBean.doctor_name);
        treatmentTime.setText(DateFormatUtils.formatDate(treatmentBean.trmtchief_date));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_treatment_detail;
    }

    @OnClick(R.id.delete_btn)
    protected void clickDelete() {
        // The delete request is sent only from the dialog's OK callback, so cancelling the dialog
        // changes nothing.
        AlertDialog.showDialog(context, "确定删除吗？", new AlertDialog.OnOkListener() {
            @Override
            public boolean callback() {
                ParamMap param = newParam().addParam("trmtchief_id", treatmentBean.trmtchief_id);
                ant.run(apiService.deleteParkinsondbTrmt(param), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The event is posted before finish(), so the list screen reloads and
                        // never shows the deleted record.
                        EventBus.getDefault().post(new TreatmentChangeEvent());
                        finish();
                    }
                });
                return true;
            }
        });
    }

    @OnClick(R.id.edit_btn)
    protected void clickEdit() {
        // The same P_PATIENT and P_PATIENT_TREATMENT keys are used, so the editor receives exactly
        // what this screen was given.
        Intent intent = new Intent(context, PatientEditTreatmentActivity.class);
        intent.putExtra(P_PATIENT, patientPksdbInfo);
        intent.putExtra(P_PATIENT_TREATMENT, treatmentBean);
        startActivity(intent);
        // Closing here means this copy of the record, which may be out of date after editing, is
        // not shown again when the user comes back.
        finish();
    }
}
