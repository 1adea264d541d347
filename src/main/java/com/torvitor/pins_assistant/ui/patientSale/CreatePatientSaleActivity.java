/*
 * A form that creates a sale patient record and posts it. build reads the optional patient, binds
 * the views, prefills them through fill and wires the pickers. The pickers store their choices as
 * list indices and the birthday as milliseconds, not as text. submit reads that state rather than
 * the text views, validates the name, phone and ID number, builds the request parameters and
 * closes the screen on success. The disease field travels as a JSON list but is edited as a
 * comma-separated line; diseaseText and diseaseJson convert between the two forms.
 */
package com.torvitor.pins_assistant.ui.patientSale;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.OnePickerDialog;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.FinishBindSaleEvent;
import com.torvitor.pins_assistant.ui.patient.CreateNewTreatmentActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Form for a new on-passage (sale) patient record of the signed-in seller. With "toCreateSale" the
 * form starts from that patient and the record belongs to them; from the on-passage list
 * ("isFromSale") it starts empty. On success it posts FinishBindSaleEvent and closes.
 */
public class CreatePatientSaleActivity extends BaseNewActivity {

    public static final String TO_CREATE_SALE = "toCreateSale";

    private PatientDetail patient;

    /**
     * submit checks the ID number format only when index 0 of this list is chosen.
     */
    private final List<String> idTypes = CreateNewTreatmentActivity.ID_CARD_TYPES;
    private final List<String> diseaseYears = CreateNewTreatmentActivity.recentYears();
    /**
     * -1 means nothing is picked. submit then sends "" and the picker opens with no preselection.
     */
    private int idTypeIndex = -1;
    private int diseaseYearIndex = -1;
    /**
     * Epoch milliseconds, null until it is prefilled or picked. submit sends 0 when it is null.
     */
    private Long birthday;
    /**
     * Formats dates as, for example, 1990-05-03 for the birthday field.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private EditText etName;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private TextView tvBirthday;
    private TextView tvIdType;
    private EditText etIdNumber;
    private EditText etTel;
    private EditText etDisease;
    private TextView tvDiseaseYear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_patient_sale;
    }

    @Override
    protected void build() {
        // Null when the form is opened without a patient. The form then starts empty and
        // pateint_id is sent as "".
        patient = (PatientDetail) getIntent().getSerializableExtra(TO_CREATE_SALE);
        setTitle("新建在途患者");

        etName = findViewById(R.id.et_name);
        rbMale = findViewById(R.id.rb_male);
        rbFemale = findViewById(R.id.rb_female);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvIdType = findViewById(R.id.tv_id_type);
        etIdNumber = findViewById(R.id.et_id_number);
        etTel = findViewById(R.id.et_tel);
        etDisease = findViewById(R.id.et_disease);
        tvDiseaseYear = findViewById(R.id.tv_disease_year);

        if (patient != null) {
            fill(patient);
        }
        tvBirthday.setOnClickListener(v -> pickBirthday());
        tvIdType.setOnClickListener(v -> pick(idTypes, idTypeIndex, position -> {
            idTypeIndex = position;
            tvIdType.setText(idTypes.get(position));
        }));
        tvDiseaseYear.setOnClickListener(v -> pick(diseaseYears, diseaseYearIndex, position -> {
            diseaseYearIndex = position;
            tvDiseaseYear.setText(diseaseYears.get(position));
        }));
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void fill(PatientDetail detail) {
        etName.setText(detail.patient_name == null ? "" : detail.patient_name);
        // A sex value other than these two leaves both buttons unchecked, which submit sends as
        // "".
        if ("男".equals(detail.patient_sex)) rbMale.setChecked(true);
        if ("女".equals(detail.patient_sex)) rbFemale.setChecked(true);
        if (detail.patient_birthday != null) {
            birthday = detail.patient_birthday;
            tvBirthday.setText(dayFormat.format(birthday));
        }
        // indexOf gives -1 for a null or unknown type, which keeps the "nothing picked" state.
        idTypeIndex = idTypes.indexOf(detail.patient_idtype);
        if (idTypeIndex >= 0) tvIdType.setText(idTypes.get(idTypeIndex));
        etIdNumber.setText(detail.patient_idcardnum == null ? "" : detail.patient_idcardnum);
        // Falls back to the account telephone only when patient_tel is null; an empty patient_tel
        // is kept as it is.
        String tel = detail.patient_tel != null ? detail.patient_tel : detail.user_telephone;
        etTel.setText(tel == null ? "" : tel);
        etDisease.setText(diseaseText(detail.patient_disease));
    }

    /**
     * Diseases are stored as a JSON list of names; they are edited as one comma-separated line.
     */
    private static String diseaseText(String disease) {
        // For example ["a","b"] becomes "a,b". If parsing throws or returns null, the stored text
        // is shown unchanged.
        if (TextUtils.isEmpty(disease)) return "";
        try {
            List<String> list = JsonTools.fromJsonToList(disease, String.class);
            if (list != null) return TextUtils.join(",", list);
        } catch (RuntimeException ignored) {
        }
        return disease;
    }

    /**
     * Splits on an ASCII comma, a full-width comma or 、, trims each part and drops blanks. For
     * example "a，b、 ,c" gives ["a","b","c"]. An all-blank input yields "" rather than an empty
     * JSON list.
     */
    private static String diseaseJson(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text.split("[,，、]")) {
            if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list.isEmpty() ? "" : JsonTools.toJson(list);
    }

    private interface OnPicked {
        void picked(int position);
    }

    /**
     * Hides the keyboard first so the dialog is not covered. The current choice is applied only
     * when one exists (current >= 0).
     */
    private void pick(List<String> titles, int current, OnPicked onPicked) {
        UiUtils.hideInputMethod(context, etName);
        OnePickerDialog dialog = new OnePickerDialog(context, titles.toArray(new String[0]),
                (adapter, position) -> onPicked.picked(position));
        dialog.show();
        if (current >= 0) dialog.setPostion(current);
    }

    private void pickBirthday() {
        UiUtils.hideInputMethod(context, etName);
        Calendar c = Calendar.getInstance();
        if (birthday != null) c.setTimeInMillis(birthday);
        // clear() zeroes every field before the date is set, so the stored birthday is local
        // midnight of the chosen day. The month from the picker is zero-based, as Calendar
        // expects.
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            birthday = picked.getTimeInMillis();
            tvBirthday.setText(dayFormat.format(picked.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Today is the latest selectable date, so a future birthday cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        String idNumber = etIdNumber.getText().toString().trim();
        if (name.isEmpty()) {
            showToast("请输入患者姓名");
            return;
        }
        // Requires 11 digits starting with 1. For example 13800000000 passes, while 23800000000
        // and 1380000000 fail.
        if (!tel.matches("1\\d{10}")) {
            showToast("请输入正确的手机号码");
            return;
        }
        // Checked only for type index 0 and a non-empty number; an empty number is allowed. It
        // accepts 15 digits, or 17 digits followed by a digit, X or x.
        if (idTypeIndex == 0 && !idNumber.isEmpty() && !idNumber.matches("\\d{15}|\\d{17}[\\dXx]")) {
            showToast("请输入正确的身份证号码");
            return;
        }
        // With neither button checked, sex is sent as "".
        String sex = rbMale.isChecked() ? "男" : rbFemale.isChecked() ? "女" : "";
        // The keys of CreateSaleBean.
        ParamMap p = newParam()
                .addParam("pateint_id", patient != null && patient.user_id != null ? patient.user_id : "")
                .addParam("name", name)
                .addParam("sex", sex)
                .addParam("idtype", idTypeIndex >= 0 ? idTypes.get(idTypeIndex) : "")
                .addParam("idnumber", idNumber)
                .addParam("birth", birthday != null ? birthday : 0L)
                .addParam("tel", tel)
                .addParam("disease", diseaseJson(etDisease.getText().toString()))
                .addParam("diseaseyear", diseaseYearIndex >= 0 ? diseaseYears.get(diseaseYearIndex) : "")
                .addParam("seller_id", userId);
        // Only success is handled here: it posts FinishBindSaleEvent so listeners can react, then
        // closes the form.
        ant.run(apiService.createSalePatient(p), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                showToast("创建成功");
                EventBus.getDefault().post(new FinishBindSaleEvent());
                finish();
            }
        });
    }
}
