/*
 * Shows one patient's detail screen to a doctor. On every resume it sends two independent
 * requests. The treatment request, keyed by patient and doctor, decides whether the bind button or
 * the bound-treatment block shows, may raise a one-time dialog about who created the first record,
 * and fills the name, summary and id card lines. The profile request fills avatar, display name,
 * response tag and sex/age, and reveals diary entries that match the patient's diseases. Both
 * responses stay in fields that the click handlers read later, and an event on the default bus
 * closes the screen.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.app.view.CommonBarLayout;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.EventFinishPatientInfo;
import com.torvitor.pins_assistant.data.model.patient.PatientPksdbInfo;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeDetailActivity;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeSubmitActivity;
import com.torvitor.pins_assistant.ui.patient.assess.AssessPatientActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DbsDiaryRecordActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiarySnmPeeActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiaryVnsEpilepsyActivity;
import com.torvitor.pins_assistant.ui.patient.diary.SignListActivity;
import com.torvitor.pins_assistant.ui.patient.picture.PatientPictureActivity;
import com.torvitor.pins_assistant.ui.refer.ReferToListActivity;
import com.torvitor.pins_assistant.ui.treatment.PatientBindTreatmentActivity;
import com.torvitor.pins_assistant.ui.treatment.PatientTreatmentListActivity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Callers open this through the static startActivity overloads, which put the ids and the
 * belonging flag into the intent extras that build reads.
 */
public class PatientInfoActivity extends BaseNewActivity {

    @BindView(R.id.patient_name)
    TextView patientName;

    @BindView(R.id.patient_sex)
    TextView patientSex;
    @BindView(R.id.mFirstCreate)
    TextView mFirstCreate;
    @BindView(R.id.patient_idcard)
    TextView patientIdcard;

    @BindView(R.id.patient_picture)
    LinearLayout patientPicture;



    @BindView(R.id.diary_dbs)
    CommonBarLayout diaryDbs;
    @BindView(R.id.diary_vns)
    CommonBarLayout diaryVns;
    @BindView(R.id.diary_snm)
    CommonBarLayout diarySnm;

    @BindView(R.id.patient_remotectrl)
    CommonBarLayout patientRemotectrl;

    @BindView(R.id.patient_assess)
    CommonBarLayout patientAssess;

    @BindView(R.id.sign_list)
    CommonBarLayout signList;

    @BindView(R.id.bind_treatment_button)
    RelativeLayout bindTreatmentButton;

    @BindView(R.id.have_bind_treatment)
    LinearLayout haveBindTreatment;

    @BindView(R.id.show_treatment_info)
    LinearLayout showTreatmentInfo;

    @BindView(R.id.tv_patient_info)
    CommonBarLayout tvPatientInfo;

    @BindView(R.id.iv_patient_icon)
    ShapeableImageView ivPatientIcon;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;

    /**
     * Holds the last treatment response, where a user_id of zero means no treatment is bound yet;
     * showClick hands it on to the treatment list screen.
     */
    PatientPksdbInfo patientPksdbInfo;
    /**
     * Stays null until getPatientInfo succeeds, which is why the phone, degree, remote control and
     * VNS diary handlers return early when it is null.
     */
    PatientDetail detail;
    /**
     * Only the five-argument startActivity sets this extra; when it is null the whole first-record
     * dialog block in loadData is skipped.
     */
    String belong_doctor_id;

    boolean is_belong = false;

    /**
     * Cleared once the first-record check has run, so the dialog appears at most once per activity
     * instance even though loadData runs on every resume.
     */
    boolean showDialog = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_info;
    }

    String patientId;
    String doctorId;

    int levelId;

    @BindView(R.id.img_medical_record)
    ImageView imgMedicalRecord;

    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_telephone)
    LinearLayout llTelephone;
    @BindView(R.id.ll_refer)
    LinearLayout llRefer;
    @BindView(R.id.mDegreeTv)
    TextView mDegreeTv;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.mRelateTv)
    TextView mRelateTv;

    @Override
    protected void build() {
        levelId = SpTools.getInt("KAY_LEVEL_ID");
        setTitle("患者详情");
        patientId = getIntent().getStringExtra("patient_id");
        doctorId = getIntent().getStringExtra("doctor_id");
        belong_doctor_id = getIntent().getStringExtra("belong_doctor_id");
        is_belong = getIntent().getBooleanExtra("is_belong", false);
        // Registering here lets onEvent finish this screen whenever an EventFinishPatientInfo is
        // posted to the default bus.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EventFinishPatientInfo event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes both sections when the user returns from screens
        // opened here, such as binding a treatment or submitting a degree.
        loadData();
    }


    private void loadData() {
        // The treatment lookup sends patient_id and doctor_id; its callback only handles success,
        // so on failure the views keep their previous state.
        ant.run(apiService.getUserTreatmentInfo(newParam().addParam(
                "patient_id", patientId).addParam("doctor_id", doctorId)),
                new Callback<PatientPksdbInfo>() {
                    @Override
                    public void onSuccess(
                            PatientPksdbInfo _patientPksdbInfo) {
                        patientPksdbInfo = _patientPksdbInfo;
                        // The refer entry is hidden and the relation label reset on every
                        // successful response, before the bound and unbound branches split.
                        UiUtils.hide(llRefer);
                        mRelateTv.setText("关联电子病历");
                        if (patientPksdbInfo.user_id == 0) {
                            // No treatment record bound yet: only offer binding
                            UiUtils.show(bindTreatmentButton);
                            UiUtils.hide(haveBindTreatment);
                            // Returning here leaves the name, summary, id card and first-create
                            // views untouched, because only a bound record fills them.
                            return;
                        } else {
                            UiUtils.show(haveBindTreatment);
                            UiUtils.hide(bindTreatmentButton);

                            // With a belonging doctor given, there are two cases. If is_belong is
                            // set and this doctor matches, the dialog says this doctor created the
                            // first record. If the ids differ, it says another doctor did. If
                            // is_belong is false and the ids match, no dialog shows, but the flag
                            // is still cleared.
                            if (belong_doctor_id != null && showDialog) {
                                if (is_belong && doctorId.equals(belong_doctor_id)) {
                                    AlertDialog _dialog = AlertDialog.showDialog(context,
                                            "您已成功为该患者首次在安和健康平台创建了电子病历，安和健康将与您一起持续为患者提供优质的医疗服务。");
                                    _dialog.showCancelButton(false);
                                    _dialog.setOkLabel("好的");
                                }
                                if (!doctorId.equals(belong_doctor_id)) {
                                    AlertDialog _dialog = AlertDialog.showDialog(context,
                                            "该患者已经有其他医生为其在安和健康平台完成首建档，安和健康将与您一起持续为患者提供优质的医疗服务。");
                                    _dialog.showCancelButton(false);
                                    _dialog.setOkLabel("好的");
                                }
                                showDialog = false;
                            }
                        }

                        // The first-create marker depends only on whether belong_id is present,
                        // not on which doctor it names.
                        if (patientPksdbInfo.belong_id != null) {
                            mFirstCreate.setVisibility(View.VISIBLE);
                        } else {
                            mFirstCreate.setVisibility(View.GONE);
                        }

                        patientName.setText(patientPksdbInfo.user_name);
                        // The summary line is built from sex plus a space, then age plus the age
                        // suffix, then the address. For example, a sex text "S", age 30 and
                        // address "A" give "S 30岁 A", and with all three missing it stays empty.
                        String _sex = SysUtils.getSex(patientPksdbInfo.user_sex);
                        if (StringUtils.isNotBlank(_sex)) {
                            _sex += " ";
                        }

                        // Only a non-negative result from getAge is appended; getAge is called a
                        // second time to produce the text.
                        if (patientPksdbInfo.user_birthday != null
                                && SysUtils
                                .getAge(patientPksdbInfo.user_birthday) >= 0) {
                            _sex += SysUtils.getAge(patientPksdbInfo.user_birthday)
                                    + "岁 ";
                        }
                        if (StringUtils
                                .isNotBlank(patientPksdbInfo.user_communicationaddr)) {
                            _sex += patientPksdbInfo.user_communicationaddr;
                        }

                        // A summary that ends up blank shows the placeholder text instead.
                        if(StringUtils.isNotBlank(_sex)) {
                            patientSex.setText(_sex);
                        }else {
                            patientSex.setText("暂无");
                        }

                        // A blank id card number shows the placeholder. Otherwise the number goes
                        // through SysUtils.setStar with arguments 4 and 4 and gets the id label in
                        // front.
                        if (StringUtils.isBlank(patientPksdbInfo.user_idcardnum)) {
                            patientIdcard.setText("暂无");
                        } else {
                            patientIdcard
                                    .setText("身份证号："
                                            + SysUtils.setStar(
                                            patientPksdbInfo.user_idcardnum, 4,
                                            4));
                        }
                    }
                });

        // The profile request names the patient user_id rather than patient_id, unlike the
        // treatment request above.
        ParamMap param = newParam().addParam("user_id", patientId)
                .addParam("doctor_id", doctorId);
        ant.run(apiService.getPatientInfo(param), new Callback<PatientDetail>() {
            @Override
            public void onSuccess(PatientDetail _patient) {

                detail = _patient;

                ImageUtils.display(ivPatientIcon, detail.user_face_url);
                // With no response tag yet, the view shows a generic label; mDegreeClick checks
                // the same condition to pick the submit or detail screen.
                if(detail.response_tag!=null&&!detail.response_tag.isEmpty()){
                    mDegreeTv.setText(detail.response_tag);
                }else{
                    mDegreeTv.setText("响应级别");
                }
                // Each name falls back when null or empty: the real name to a fixed label, the
                // account name to patientId. So an empty patient_name with user_name "abc" reads
                // as the label followed by "(abc)".
                String _user_real_name = detail.patient_name != null && !detail.patient_name.isEmpty() ? detail.patient_name : "无真实姓名";
                String _user_name = detail.user_name != null && !detail.user_name.isEmpty() ? detail.user_name : patientId;

                tvPatientName.setText(_user_real_name +"("+_user_name+")");


                String _str = "";
                // The sex text is followed by three spaces, then the age and the age suffix. For
                // example, "F" and age 25 give "F   25岁", and with no sex text the line holds only
                // the age part.
                _str = detail.patient_sex != null?detail.patient_sex  + "   ":_str;
                _str = detail.patient_birthday != null && SysUtils
                        .getAge(detail.patient_birthday) >= 0?_str + SysUtils
                        .getAge(detail.patient_birthday) + "岁" : _str;

                sexYear.setText(_str);
                // Diary entries can only be matched after the profile arrives, because they depend
                // on patient_disease.
                updateDiaryItemsList();
            }
        });
    }

    @BindView(R.id.sex_year)
    TextView sexYear;

    // Shows the diary entries that match the patient's diseases
    private void updateDiaryItemsList() {
        // The disease field is parsed as a JSON list of strings and matched by exact equality.
        // This method only ever shows entries, so on a repeat load an entry that was already
        // revealed stays visible.
        List<String> _items = JsonTools.fromJsonToList(detail.patient_disease, String.class);
        if(_items.contains("帕金森") || _items.contains("帕金森综合征")) {
            UiUtils.show(diaryDbs);
        }

        if(_items.contains("癫痫")) {
            UiUtils.show(diaryVns);
        }

        if(_items.contains("难治性OAB") ||_items.contains("间质性膀胱炎") || _items.contains("神经源性膀胱")) {
            UiUtils.show(diarySnm);
        }
    }

    @OnClick({R.id.patient_remotectrl, R.id.patient_assess, R.id.diary_dbs, R.id.diary_vns, R.id.diary_snm, R.id.sign_list, R.id.patient_picture})
    public void onViewClick(View view) {
        Intent intent = new Intent();

        // Each case opens a different screen. The VNS diary and remote control cases need the
        // loaded profile; the others use only the ids or pass detail as it stands.
        switch (view.getId()) {

            case R.id.diary_dbs:
                DbsDiaryRecordActivity.startActivity(context, patientId, doctorId);
                break;

            case R.id.diary_vns:
                if (detail == null) break;
                // Height and weight go through String.valueOf, so they reach the diary screen as
                // text.
                DiaryVnsEpilepsyActivity.startActivity(context, patientId, String.valueOf(detail.patient_height), String.valueOf(detail.patient_weight));
                break;

            case R.id.diary_snm:
                DiarySnmPeeActivity.startActivity(context, patientId, doctorId);
                break;


            case R.id.patient_assess:
                intent = new Intent(context, AssessPatientActivity.class);
                intent.putExtra("PATIENT", detail);
                UiUtils.openActivity(context, intent);
                break;

            case R.id.patient_picture:
                intent = new Intent(context, PatientPictureActivity.class);
                intent.putExtra("PATIENT", detail);
                UiUtils.openActivity(context, intent);
                break;

            case R.id.patient_remotectrl:
                if (detail == null) break;
                intent = new Intent(context, RemotectrlRecordListActivity.class);
                // The remote control list is keyed by the profile's user_real_id rather than by
                // patientId, and the IS_ASSISTANT extra is set to 1.
                intent.putExtra("P_PATIENT", detail.user_real_id);
                intent.putExtra(RemotectrlRecordListActivity.IS_ASSISTANT, 1);
                UiUtils.openActivity(context, intent);
                break;

            case R.id.sign_list:
                intent = new Intent(context, SignListActivity.class);
                // The sign list takes only the patient id, under the key constant that
                // SignListActivity defines.
                intent.putExtra(SignListActivity.P_PATIENT_ID, patientId);
                UiUtils.openActivity(context, intent);
                break;
        }
    }

    @OnClick({R.id.tv_patient_info})
    protected void clickPatientInfo() {
        // This opens the detail screen directly through context.startActivity, with only
        // patient_id, instead of going through UiUtils.openActivity.
        Intent intent = new Intent(context,
                PatientInfoDetailActivity.class);
        intent.putExtra("patient_id", patientId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String patientId,
                                     String doctorId) {
        Intent intent = new Intent(context, PatientInfoActivity.class);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("doctor_id", doctorId);
        context.startActivity(intent);
    }

    /**
     * Callers that know the first-record owner use this overload; its extras turn on the dialog
     * branch in loadData.
     */
    public static void startActivity(Context context, String patientId,
                                     String doctorId, boolean is_belong, String belong_doctor_id) {
        Intent intent = new Intent(context, PatientInfoActivity.class);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("doctor_id", doctorId);
        intent.putExtra("is_belong", is_belong);
        intent.putExtra("belong_doctor_id", belong_doctor_id);
        context.startActivity(intent);
    }

    @OnClick({R.id.ll_message})
    protected void messageClick() {
        InquiryMessageActivity.start(context, patientId);
    }

    @OnClick({R.id.ll_telephone})
    protected void phoneClick() {
        if (detail == null) {
            return;
        }
        // With no phone number on file, a dialog suggests sending a message instead and no dial
        // intent is built.
        if (TextUtils.isEmpty(detail.patient_tel)) {
            AlertDialog.showDialog(context, "该患者未提供电话号码，您可以尝试给他发消息");
            return;
        }

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.patient_tel));
        // If no app can handle the dial intent, startActivity throws, and the catch turns that
        // into a toast.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            UiUtils.showToast(context, "无法拨打电话");
        }
    }

    @OnClick(R.id.ll_refer)
    protected void referClick() {
        // The referral screen gets an empty name when the profile or its patient_name is missing.
        String name = detail != null && detail.patient_name != null ? detail.patient_name : "";
        ReferToListActivity.Companion.start(context, patientId, name);
    }

    @OnClick(R.id.mDegreeRv)
    protected void mDegreeClick(){
        if (detail == null) {
            return;
        }
        // A null or empty response tag opens the submit screen; otherwise the detail screen opens
        // for the same patient_id.
        if (detail.response_tag==null||detail.response_tag.isEmpty()){
            Intent intent = new Intent(context, PatientDegreeSubmitActivity.class);
            intent.putExtra("patient_id", patientId);
            startActivity(intent);
        }else{
            Intent intent = new Intent(context, PatientDegreeDetailActivity.class);
            intent.putExtra("patient_id", patientId);
            startActivity(intent);
        }
    }




    @OnClick({R.id.bind_treatment_button})
    protected void bindClick() {
        Intent intent = new Intent(context, PatientBindTreatmentActivity.class);
        // The bind screen gets the profile, patient id and doctor id under its own keys, which
        // differ from the ones this activity reads.
        intent.putExtra("P_PATIENT", detail);
        intent.putExtra("PATIENTID", patientId);
        intent.putExtra("P_DOCTOR_ID",doctorId);
        UiUtils.openActivity(context, intent);
    }

    @OnClick({R.id.show_treatment_info})
    protected void showClick() {
        Intent intent = new Intent(context, PatientTreatmentListActivity.class);
        // The treatment list gets the stored treatment response together with the patient and
        // doctor ids under its own extra keys.
        intent.putExtra("P_PATIENT", patientPksdbInfo);
        intent.putExtra("P_PATIENT_ID", patientId);
        intent.putExtra("DOCTOR_ID",doctorId);
        UiUtils.openActivity(context, intent);
    }


}
