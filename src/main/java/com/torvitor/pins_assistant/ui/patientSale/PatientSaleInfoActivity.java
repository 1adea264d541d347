/*
 * Shows a patient's detail screen for a sales-side user. On each resume it sends two independent
 * requests: one for the sale (treatment binding) record and one for the patient profile, and it
 * fills the binding panel and the header from their results. The profile result is stored in
 * `detail`, which most click handlers read, so several of them return early while it is still
 * null. Diary rows become visible only when the profile's disease list contains matching names.
 * Clicks open related screens with the patient id from the launching intent, and cancelling the
 * relation posts a request and then reloads both panels.
 */
package com.torvitor.pins_assistant.ui.patientSale;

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
import com.torvitor.pins_assistant.data.model.patient.SalePatientBean;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeDetailActivity;
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeSubmitActivity;
import com.torvitor.pins_assistant.ui.patient.PatientInfoDetailActivity;
import com.torvitor.pins_assistant.ui.patient.RemotectrlRecordListActivity;
import com.torvitor.pins_assistant.ui.patient.assess.AssessPatientActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DbsDiaryRecordActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiarySnmPeeActivity;
import com.torvitor.pins_assistant.ui.patient.diary.DiaryVnsEpilepsyActivity;
import com.torvitor.pins_assistant.ui.patient.diary.SignListActivity;
import com.torvitor.pins_assistant.ui.patient.picture.PatientPictureActivity;
import com.torvitor.pins_assistant.ui.refer.ReferToListActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PatientSaleInfoActivity extends BaseNewActivity {
    @BindView(R.id.tv_patient_info)
    CommonBarLayout tvPatientInfo;
    @BindView(R.id.diary_snm)
    CommonBarLayout diarySnm;
    @BindView(R.id.diary_dbs)
    CommonBarLayout diaryDbs;
    @BindView(R.id.diary_vns)
    CommonBarLayout diaryVns;

    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.sex_year)
    TextView sexYear;
    @BindView(R.id.mDegreeTv)
    TextView mDegreeTv;
    @BindView(R.id.iv_patient_icon)
    ShapeableImageView ivPatientIcon;

    @BindView(R.id.bind_treatment_button)
    RelativeLayout bindTreatmentButton;
    @BindView(R.id.have_bind_treatment)
    LinearLayout haveBindTreatment;
    @BindView(R.id.img_medical_record)
    ImageView imgMedicalRecord;
    @BindView(R.id.patient_name)
    TextView patientName;
    @BindView(R.id.mPatientPhone)
    TextView mPatientPhone;
    @BindView(R.id.mDiseaseTv)
    TextView mDiseaseTv;
    @BindView(R.id.mDiseaseYearTv)
    TextView mDiseaseYearTv;
    @BindView(R.id.patient_sex)
    TextView patientSex;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_telephone)
    LinearLayout llTelephone;
    @BindView(R.id.ll_refer)
    LinearLayout llRefer;
    @BindView(R.id.show_treatment_info)
    LinearLayout showTreatmentInfo;

    @BindView(R.id.view3)
    View view3;


    /**
     * Patient id read from the launching intent under "patient_id". It is sent with both info
     * requests and passed to most child screens.
     */
    String patientId;
    /**
     * Read from the "doctor_id" extra and passed only to the DBS and SNM diary screens; the
     * requests send userId instead.
     */
    String doctorId;
    /**
     * Last profile returned by getPatientInfo. It is null until that request succeeds, which is
     * why the VNS, remote-control, telephone, refer and degree handlers check it.
     */
    PatientDetail detail;
    /**
     * Holds the last non-null sale record; a later load that returns null leaves the previous
     * value in place.
     */
    SalePatientBean saleDetail;
    /**
     * Role level read from preferences once in build(); loadData shows the refer row only when it
     * equals 11.
     */
    int levelId;
    Boolean isRelation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_sale_info;
    }

    @Override
    protected void build() {
        // The shared toolbar is hidden because the layout has its own title bar, with mTitleTv and
        // mLeftImg acting as the back button.
        hideToolbar();
        mTitleTv.setText("患者详情");
        mLeftImg.setOnClickListener(view -> {
            onBackPressed();
        });
        levelId = SpTools.getInt("KAY_LEVEL_ID");
        patientId = getIntent().getStringExtra( "patient_id");
        doctorId=getIntent().getStringExtra("doctor_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes both panels after returning from the binding, degree
        // or refer screens.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //判断角色 显示不同的页面
        ant.run(apiService.getSalePatientInfo(newParam().addParam("patient_id", patientId)
                        .addParam("doctor_id", userId)),
                new Callback<SalePatientBean>() {
                    @Override
                    public void onSuccess(SalePatientBean saleDetail) {
                        // Refer row visibility is set on every successful response, even when the
                        // sale record is null.
                        if (levelId==11){
                            UiUtils.show(llRefer);
                        }else {
                            UiUtils.hide(llRefer);
                        }
                        // A null record means no treatment binding exists, so only the bind button
                        // shows; otherwise the bound-treatment panel replaces it.
                        if (saleDetail == null) {
                            UiUtils.show(bindTreatmentButton);
                            UiUtils.hide(haveBindTreatment);
                        } else {
                            UiUtils.show(haveBindTreatment);
                            UiUtils.hide(bindTreatmentButton);
                            PatientSaleInfoActivity.this.saleDetail = saleDetail;
                            patientName.setText(saleDetail.user_name);
                            // Builds one line from sex, age and the id number masked by
                            // SysUtils.setStar(id, 2, 4), each part followed by a space when
                            // present; for example sex "男" and age 30 give "男 30岁 " followed by
                            // the masked id.
                            String patientSexData = SysUtils.getSex(saleDetail.user_sex);
                            if (StringUtils.isNotBlank(patientSexData)) {
                                patientSexData = patientSexData + " ";
                            }
                            if (saleDetail.user_birthday != null) {
                                // Ages of zero or below are left out of the line.
                                if (SysUtils.getAge(saleDetail.user_birthday) > 0) {
                                    patientSexData = patientSexData + SysUtils.getAge(saleDetail.user_birthday) + "岁 ";
                                }
                            }
                            if (StringUtils.isNotBlank(saleDetail.user_idcardnum)) {
                                patientSexData = patientSexData + SysUtils.setStar(saleDetail.user_idcardnum, 2, 4);
                            }
                            // If every part is blank, the text falls back to "暂无".
                            if (StringUtils.isNotBlank(patientSexData)) {
                                patientSex.setText(patientSexData);
                            } else {
                                patientSex.setText("暂无");
                            }
                            //联系电话
                            if (StringUtils.isBlank(saleDetail.user_tel)) {
                                mPatientPhone.setText("暂无");
                            } else {
                                mPatientPhone.setText(saleDetail.user_tel);
                            }
                            List<String> diseaseList = new ArrayList<>();
                            String patientTag = "";
                            // disease may hold a JSON array of strings, which is joined with
                            // commas; if parsing throws, the raw string is shown as it is.
                            try {
                                patientTag = SysUtils.toString(JsonTools.fromJsonToList(saleDetail.disease, String.class), ",");
                            } catch (Exception e) {
                                patientTag = saleDetail.disease;
                            }
                            if (StringUtils.isNotBlank(saleDetail.diseaseyear)) {
                                // The years value may be a decimal string, and the int cast
                                // truncates it, so "3.7" is shown as "3年".
                                String years = String.valueOf((int) Float.parseFloat(saleDetail.diseaseyear));
                                mDiseaseYearTv.setText(years + "年");
                            } else {
                                mDiseaseYearTv.setText("");
                            }
                            mDiseaseTv.setText(patientTag);
                        }
                    }
                });

        // The profile request names the patient with the key user_id, while the sale request uses
        // patient_id.
        ParamMap param = newParam().addParam("user_id", patientId).addParam("doctor_id", userId);

        ant.run(apiService.getPatientInfo(param), new Callback<PatientDetail>() {
            @Override
            public void onSuccess(PatientDetail data) {
                detail = data;
                // 加载头像
                ImageUtils.display(ivPatientIcon, data.user_face_url);
                // 加载响应级别
                if (data.response_tag == null || data.response_tag.isEmpty()) {
                    mDegreeTv.setText("响应级别");
                } else {
                    mDegreeTv.setText(data.response_tag);
                }
                // 加载用户姓名
                String patientName = data.patient_name != null && !data.patient_name.isEmpty() ? data.patient_name : "无真实姓名";
                String userName = data.user_name != null && !data.user_name.isEmpty() ? data.user_name : patientId;
                tvPatientName.setText(patientName + "(" + userName + ")");
                // 加载用户性别，年龄
                String sex = data.patient_sex != null ? data.patient_sex + "    " : "";
                // Unlike the sale panel, an age of 0 is kept here because the check is >= 0.
                String age = data.patient_birthday != null && SysUtils.getAge(data.patient_birthday) >= 0 ? String.valueOf(SysUtils.getAge(data.patient_birthday)) + "岁" : "";
                sexYear.setText(sex + age);
                // 根据用户疾病列表更新项目显示
                updateDiaryItemsList();
            }
        });
    }

    // 根据疾病列表显示对应的日志项目
    private void updateDiaryItemsList() {
        // Starts as an empty list, so a missing or unparsable patient_disease leaves every diary
        // row unchanged.
        List<String> diseaseList = new ArrayList<>();
        try {
            diseaseList = JsonTools.fromJsonToList(detail.patient_disease, String.class);
        } catch (Exception ignored) {
        }
        // Matching uses exact string equality. Rows are only ever shown here and never hidden, so
        // a row stays visible after a later load whose list no longer matches.
        if (diseaseList.contains("帕金森") || diseaseList.contains("帕金森综合症")) {
            UiUtils.show(diaryDbs);
        }
        if (diseaseList.contains("癫痫")) {
            UiUtils.show(diaryVns);
        }
        if (diseaseList.contains("难治性OAB") || diseaseList.contains("间质性膀胱炎") || diseaseList.contains("神经源性膀胱"))
            UiUtils.show(diarySnm);
    }


    /**
     * 日志及记录条目点击
     */
    @OnClick({R.id.diary_dbs, R.id.diary_snm, R.id.patient_picture, R.id.patient_assess, R.id.diary_vns,R.id.patient_remotectrl,R.id.sign_list})
    public void onViewClick(View v) {
        // One handler serves seven rows; each view id picks the screen to open.
        switch (v.getId()) {
            case R.id.patient_assess:
                // 跳转到评估记录
                Intent intent = new Intent(context, AssessPatientActivity.class);
                intent.putExtra("PATIENT", detail);
                UiUtils.openActivity(context, intent);
                break;
            case R.id.diary_dbs:
                DbsDiaryRecordActivity.startActivity(context, patientId,doctorId);
                break;
            case R.id.diary_snm:
                DiarySnmPeeActivity.startActivity(context, patientId,doctorId);
                break;
            case R.id.diary_vns:
                // The VNS diary needs height and weight from the profile, so the click is ignored
                // until the profile has loaded.
                if (detail == null) break;
                DiaryVnsEpilepsyActivity.startActivity(context, patientId, String.valueOf(detail.patient_height), String.valueOf(detail.patient_weight));
                break;
            case R.id.patient_picture:
                // 跳转到患者图片
                intent = new Intent(context, PatientPictureActivity.class);
                intent.putExtra("PATIENT", detail);
                UiUtils.openActivity(context, intent);
                break;
            case R.id.patient_remotectrl:
                if (detail == null) break;
                intent = new Intent(context, RemotectrlRecordListActivity.class);
                // This screen receives the patient's real id under "P_PATIENT", not "PATIENT".
                intent.putExtra("P_PATIENT", detail.user_real_id);
                intent.putExtra(RemotectrlRecordListActivity.IS_ASSISTANT, 1);
                UiUtils.openActivity(context, intent);
                break;
            case R.id.sign_list:
                intent = new Intent(context, SignListActivity.class);
                // The sign list uses the intent's patient id, so it opens even before the profile
                // loads.
                intent.putExtra(SignListActivity.P_PATIENT_ID, patientId);
                UiUtils.openActivity(context, intent);
                break;
        }
    }

    @OnClick(R.id.tv_patient_info)
    protected void clickPatientInfo() {
        Intent intent = new Intent(context, PatientInfoDetailActivity.class);
        intent.putExtra("patient_id", patientId);
        context.startActivity(intent);

    }

    /**
     * Entry point for this screen; the extra keys must match the ones build() reads.
     */
    public static void startActivity(Context context, String id,String doctorId) {
        Intent intent = new Intent(context, PatientSaleInfoActivity.class);
        intent.putExtra("patient_id", id);
        intent.putExtra("doctor_id",doctorId);
        context.startActivity(intent);
    }

    @OnClick(R.id.ll_refer)
    protected void referClick() {
        // The title falls back to empty text when the profile or its name is missing.
        String title = detail != null && detail.patient_name != null ? detail.patient_name : "";
        ReferToListActivity.Companion.start(context,patientId,title);
    }

    @OnClick(R.id.ll_message)
    protected void messageClick() {

        InquiryMessageActivity.start(context,patientId);
    }

    @OnClick(R.id.ll_telephone)
    protected void phoneClick() {
        // The phone number comes from the profile, not the sale record, so taps before the profile
        // loads do nothing.
        if (detail == null) return;
        if (TextUtils.isEmpty(detail.patient_tel)) {
            AlertDialog.showDialog(context, "该患者未提供电话号码，您可以尝试给他发消息");
            return;
        }

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. If
        // no app can handle it, startActivity throws, and a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.patient_tel));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            UiUtils.showToast(context, "无法拨打电话");
        }
    }

    @OnClick(R.id.bind_treatment_button)
    protected void bindClick() {
        Intent intent = new Intent(context, TreatmentBindSaleActivity.class);
        intent.putExtra("patient_id", patientId);
        startActivity(intent);
    }

    @OnClick(R.id.mCancelTv)
    protected void cancelClick() {
        AlertDialog aler = AlertDialog.showDialog(context, "是否取消关联", new AlertDialog.OnOkListener() {
            @Override
            public boolean callback() {
                // Sending sale_patient_id as null asks the server to drop the link; the reload
                // afterwards then shows the bind button if the sale record comes back null.
                ParamMap param = newParam().addParam("doctor_id", userId).addParam("patient_id", patientId).addParam("sale_patient_id", null);
                ant.run(apiService.setRelationId(param), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        loadData();
                    }
                });
                return true;
            }
        });
        // The dialog is relabelled to 是/否 after it is created, and the cancel button is enabled
        // explicitly.
        aler.setOkLabel("是");
        aler.setBtnCancelLabel("否");
        aler.showCancelButton(true);
    }

    @OnClick(R.id.mDegreeRv)
    protected void mDegreeClick() {
        if (detail == null) return;
        // An existing response tag opens the degree detail screen; a missing or empty tag opens
        // the submit screen.
        if (detail.response_tag != null && !detail.response_tag.isEmpty()) {
            Intent intent = new Intent(context, PatientDegreeDetailActivity.class);
            intent.putExtra("patient_id", patientId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, PatientDegreeSubmitActivity.class);
            intent.putExtra("patient_id", patientId);
            startActivity(intent);
        }
    }
}
