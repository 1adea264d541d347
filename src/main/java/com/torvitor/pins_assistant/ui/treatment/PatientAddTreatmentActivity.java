/*
 * Collects one treatment record for a patient and submits it. build reads the patient and doctor
 * id from the launching Intent and shows today's date. The date row and the two type rows open
 * pickers that write the choice into the row's right-hand text. The complaint field is filled by
 * typing or by a TreatmentZhusuEvent posted from TreatmentZhusuActivity. Saving reads the type
 * rows' displayed text rather than the stored positions, requires both types and the complaint to
 * be non-blank, sends the fields through apiService.addParkinsondbTrmt, and on success posts
 * TreatmentChangeEvent and closes.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ldf.calendar.model.CalendarDate;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.view.CommonBarLayout;
import com.torvitor.pins_assistant.app.view.OnePickerDialog;
import com.torvitor.pins_assistant.app.view.wheel.adapter.AbstractWheelTextAdapter;
import com.torvitor.pins_assistant.data.model.patient.PatientPksdbInfo;
import com.torvitor.pins_assistant.data.model.patient.TreatmentChangeEvent;
import com.torvitor.pins_assistant.data.model.patient.TreatmentZhusuEvent;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问诊记录
 */
public class PatientAddTreatmentActivity extends BaseNewActivity {

    /**
     * Labels offered by the first type picker; the chosen label itself, not its index, is what is
     * sent as trmtchief_type.
     */
    static String TYPE1_TEXTS[] = {"门诊治疗", "住院治疗", "远程会诊", "其它"};
    /**
     * Index last picked in TYPE1_TEXTS; as an int field it starts at 0, so the picker opens on the
     * first entry until a choice is made.
     */
    protected int type1Position;
    static String TYPE2_TEXTS[] = {"首诊", "其他"};
    /**
     * Intent extra keys; P_PATIENT must carry a PatientPksdbInfo, because clickRight reads its
     * user_id.
     */
    public static final String P_PATIENT = "P_PATIENT";
    public static final String DOCTOR_ID = "DOCTOR_ID";
    protected int type2Position;
    PatientPksdbInfo patientPksdbInfo;
    @BindView(R.id.treatment_date)
    CommonBarLayout treatmentDate;

    @BindView(R.id.treatment_type1)
    CommonBarLayout treatmentType1;
    @BindView(R.id.treatment_type2)
    CommonBarLayout treatmentType2;
    @BindView(R.id.add_zhusu)
    TextView addZhusu;
    @BindView(R.id.treatment_zhusu)
    EditText treatmentZhusu;
    @BindView(R.id.treatment_detail)
    EditText treatmentDetail;

    /**
     * Date shown in the date row and sent on save. Its month is 1-based, while DatePickerDialog
     * uses 0-based months, hence the offsets in clickDate.
     */
    CalendarDate currentDate;
    String doctorId;
    int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_add_treatment;
    }

    @Override
    protected void build() {
        patientPksdbInfo = (PatientPksdbInfo) getIntent().getSerializableExtra(P_PATIENT);
        doctorId = getIntent().getStringExtra(DOCTOR_ID);
        setTitle("就诊信息");
        setTitleRight("保存");
        // Registers for events so that setZhusu receives complaints posted by
        // TreatmentZhusuActivity.
        SysUtils.registerEvent(this);
        currentDate = new CalendarDate();

        treatmentDate.setTextRight(currentDate.toString());
    }

    @OnClick(R.id.treatment_date)
    protected void clickDate() {
        // The dialog opens on currentDate: a stored month of 3 is passed as 2, and a picked month
        // of 2 is stored back as 3.
        DatePickerDialog dialog = new DatePickerDialog(context, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                currentDate.setYear(year);
                currentDate.setMonth(month + 1);
                currentDate.setDay(dayOfMonth);
                treatmentDate.setTextRight(currentDate.toString());
            }
        }, currentDate.year,
                currentDate.month - 1,
                currentDate.day);

        dialog.show();
    }


    @OnClick(R.id.treatment_type1)
    protected void clickType1() {
        OnePickerDialog oPickerDialog = new OnePickerDialog(context, TYPE1_TEXTS,
                new OnePickerDialog.onSelectListener() {
                    @Override
                    public void onSelect(AbstractWheelTextAdapter adapter, int position) {
                        type1Position = position;
                        treatmentType1.setTextRight(TYPE1_TEXTS[type1Position]);
                    }
                });
        oPickerDialog.show();
        // The saved position is applied after show(); each selection then updates both the index
        // and the row text.
        oPickerDialog.setPostion(type1Position);
    }

    @OnClick(R.id.treatment_type2)
    protected void clickType2() {

        OnePickerDialog oPickerDialog = new OnePickerDialog(context, TYPE2_TEXTS,
                new OnePickerDialog.onSelectListener() {
                    @Override
                    public void onSelect(AbstractWheelTextAdapter adapter, int position) {
                        type2Position = position;
                        treatmentType2.setTextRight(TYPE2_TEXTS[type2Position]);
                    }
                });
        oPickerDialog.show();
        oPickerDialog.setPostion(type2Position);
    }

    @OnClick(R.id.add_zhusu)
    protected void clickAddZhusu() {
        // Opens the quick complaint screen; its text comes back through setZhusu, not through an
        // activity result.
        Intent intent = new Intent(context,
                TreatmentZhusuActivity.class);
        startActivity(intent);
    }

    /**
     * When the field already holds non-blank text, a full-width semicolon goes first, so
     * complaints "A" then "B" give "A；B".
     */
    @Subscribe
    public void setZhusu(TreatmentZhusuEvent event){
        if (StringUtils.isNotBlank(treatmentZhusu.getText())){
            treatmentZhusu.getText().append("；");
        }
        treatmentZhusu.getText().append(event.getZhusu());
    }

    @OnClick(R.id.title_right)
    protected void clickRight() {

        // Validation uses the row's displayed text, so a type counts as chosen only after a picker
        // selection has written it there.
        String type1 = treatmentType1.getTextViewRight().getText().toString();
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

        // The date is sent as a Date from currentDate's Calendar; the detail field is not checked
        // and may be empty.
        ParamMap paramMap = new ParamMap();
        paramMap.addParam("user_id", patientPksdbInfo.user_id);
        paramMap.addParam("trmtchief_date", currentDate.getCalendar().getTime())
                .addParam("trmtchief_doctorid", doctorId)
                .addParam("trmtchief_type", type1)
                .addParam("trmtchief_type2", type2)
                .addParam("trmtchief_zhusu", zhusu)
                .addParam("trmtchief_detail", treatmentDetail.getText().toString());

        // Only success is handled here: subscribers are told the treatments changed, then the
        // screen closes; otherwise the form stays open with its input.
        ant.run(apiService.addParkinsondbTrmt(paramMap), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post(new TreatmentChangeEvent());
                finish();
            }
        });
    }
}
