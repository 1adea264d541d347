/*
 * Opens the picture screen for one patient, making sure the intent carries a doctor id and a
 * PatientDetail before PictureMainActivity.build runs. With the detail already in the intent it
 * builds at once. With only an id it fetches the detail, stores it in the intent, then builds, and
 * it finishes on a missing id or an unknown patient.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.text.TextUtils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.data.model.PatientDetail;

/**
 * A patient's pictures in the two tabs of PictureMainActivity. Started with "PATIENT" (a
 * PatientDetail) or with "patient_id", in which case the patient is loaded first. Without
 * DOCTOR_ID the pictures are those of the signed-in user.
 */
public class PatientPictureActivity extends PictureMainActivity {

    public static final String PATIENT = "PATIENT";
    public static final String PATIENT_ID = "patient_id";

    /** The two tabs without the second tab strip of the shared layout. */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_picture;
    }

    @Override
    protected void build() {
        // DOCTOR_ID defaults to the signed-in userId, so the parent's build always finds a value.
        if (getIntent().getStringExtra(DOCTOR_ID) == null) {
            getIntent().putExtra(DOCTOR_ID, userId);
        }
        if (getIntent().getSerializableExtra(PATIENT) != null) {
            super.build();
            return;
        }
        String patientId = getIntent().getStringExtra(PATIENT_ID);
        if (TextUtils.isEmpty(patientId)) {
            showToast("缺少患者信息");
            finish();
            return;
        }
        setTitle("影像资料");
        ant.run(apiService.getUserDetail(patientId), new Callback<PatientDetail>() {
            @Override
            public void onSuccess(PatientDetail detail) {
                // The reply can arrive after the screen started finishing, and building is then
                // skipped.
                if (isFinishing()) return;
                if (detail == null) {
                    showToast("患者不存在");
                    finish();
                    return;
                }
                // The tabs read the patient from this activity's intent.
                getIntent().putExtra(PATIENT, detail);
                // The qualified super call reaches PictureMainActivity.build. A plain super inside
                // the anonymous Callback would refer to the Callback's own superclass.
                PatientPictureActivity.super.build();
            }
        });
    }
}
