/*
 * Edits an existing treatment record by reusing the add-treatment screen. build lets the parent
 * set up the form, then fills every field from the TreatmentBean passed in the intent. clickRight
 * replaces the parent's submit step: it checks both visit types and the chief complaint, then
 * sends an update keyed by the record's trmtchief_id. On success it posts TreatmentChangeEvent and
 * closes the screen.
 */
package com.torvitor.pins_assistant.ui.treatment;

import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean;
import com.torvitor.pins_assistant.data.model.patient.TreatmentChangeEvent;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class PatientEditTreatmentActivity extends PatientAddTreatmentActivity {

    public static final String P_PATIENT_TREATMENT = "P_PATIENT_TREATMENT";
    /**
     * Set in build and read by clickRight for the record id.
     */
    TreatmentBean treatmentBean;

    @Override
    protected void build() {
        // The parent's setup runs first, and the values below overwrite whatever it put in the
        // form.
        super.build();
        treatmentBean = (TreatmentBean) getIntent().getSerializableExtra(P_PATIENT_TREATMENT);
        currentDate.setDate(treatmentBean.trmtchief_date);
        // The date text is rebuilt from currentDate after it is set, so the shown date matches the
        // date that is sent.
        treatmentDate.setTextRight(currentDate.toString());
        treatmentType1.setTextRight(treatmentBean.trmtchief_type);
        treatmentType2.setTextRight(treatmentBean.trmtchief_type2);
        treatmentZhusu.setText(treatmentBean.trmtchief_zhusu);
        treatmentDetail.setText(treatmentBean.trmtchief_detail);
    }

    @Override
    protected void clickRight() {
        String type1 = treatmentType1.getTextViewRight().getText().toString();
        // Each check stops at the first blank value with its own prompt, and whitespace-only input
        // counts as blank.
        if (StringUtils.isBlank(type1)) {
            showToast("请输入就诊类型1");
            return;
        }

        String type2 = treatmentType2.getTextViewRight().getText().toString();
        if (StringUtils.isBlank(type2)) {
            showToast("请输入就诊类型2");
            return;
        }
        String zhusu = treatmentZhusu.getText().toString();
        if (StringUtils.isBlank(zhusu)) {
            showToast("请填写主诉");
            return;
        }

        // The date goes out as a Date from currentDate's calendar, and the detail text is
        // optional, so it is sent even when empty.
        ParamMap p = newParam().addParam("trmtchief_id", treatmentBean.trmtchief_id)
                .addParam("trmtchief_date", currentDate.getCalendar().getTime())
                .addParam("trmtchief_type", type1)
                .addParam("trmtchief_type2", type2)
                .addParam("trmtchief_zhusu", zhusu)
                .addParam("trmtchief_detail", treatmentDetail.getText().toString())
                ;

        ant.run(apiService.updateParkinsondbTrmt(p), new Callback<Object>() {
            @Override
            public void onSuccess(Object value) {
                // TreatmentChangeEvent listeners are notified before this screen closes.
                EventBus.getDefault().post(new TreatmentChangeEvent());
                finish();
            }
        });
    }
}
