/*
 * Creates a medical record on the server for one patient, from a name the user types. build reads
 * the patient and the doctor id from the launching intent, and it prefills the name when the
 * patient has a non-zero real id. A button click and the keyboard's editor action both run the
 * same submit path. On success the screen posts EventBindFinish on the EventBus and closes; on
 * failure it shows a toast and stays open.
 */
package com.torvitor.pins_assistant.ui.treatment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.EventBindFinish;
import com.torvitor.pins_assistant.ui.schedule.ClearableEditText;

import org.greenrobot.eventbus.EventBus;

public class CreateTreatmentActivity extends BaseNewActivity {

    public static final String P_PATIENT = "P_PATIENT";
    PatientDetail patientDetail;
    @BindView(R.id.nameText)
    ClearableEditText nameText;
    String doctorId;

    @Override
    protected void build() {
        // The intent must carry a PatientDetail under P_PATIENT, because build dereferences it
        // right away.
        patientDetail = (PatientDetail) getIntent().getSerializableExtra(P_PATIENT);
        doctorId = getIntent().getStringExtra("doctor_id");
        // A zero user_real_id leaves the field empty for the user to fill in.
        if (patientDetail.user_real_id != 0) {
            nameText.setText(patientDetail.patient_name);
        }
    }

    @OnClick(R.id.button)
    protected void clickButton() {
        // Empty input stops here with a prompt, and no request is sent.
        if (nameText.getText().length() == 0) {
            showToast("请输入患者姓名");
            return;
        }

        // Sends the patient's user_id, the typed name, the patient's user_real_id and the doctor
        // id from the intent.
        ParamMap p = newParam().addParam("patient_id", patientDetail.user_id)
                .addParam("patient_name", nameText.getText().toString())
                .addParam("pinsmed_id", patientDetail.user_real_id)
                .addParam("doctor_id", doctorId);
        // runForWholeResponse hands over the full HttpResponse, so the success flag and the
        // message can be checked here.
        ant.runForWholeResponse(apiService.createParkinsondbPatient(p), new Callback<HttpResponse<Object>>() {
            @Override
            public void onSuccess(HttpResponse<Object> value) {
                if (!value.success) {
                    // A message that names the user_name_UNIQUE constraint gets its own toast; any
                    // other failure shows the generic network error text.
                    if (value.message.contains("'user_name_UNIQUE'")) {
                        showToast("账号已创建");
                    } else {
                        showToast(R.string.network_error);
                    }
                    return;
                }
                showToast("创建病历成功");
                EventBus.getDefault().post(new EventBindFinish());
                finish();
            }
        });
    }

    @OnEditorAction(R.id.nameText)
    protected boolean onEditorAction() {
        clickButton();
        // Returning true marks the editor action as handled.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_create_treatment;
    }
}
