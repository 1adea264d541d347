/*
 * Shows one patient's details to a doctor, using the patient and doctor ids passed in the launch
 * Intent. build reads those extras, wires the two tab buttons, then starts two requests through
 * ant.run. The patient-detail callback stores patientDetailData and fills the header, labels,
 * disease-specific diary entries and message/call buttons. The treatment callback only wires the
 * inquiry-history link. One access rule is recomputed in showPatientInfoView, updateFunction and
 * showLable: attention, established_id or is_binding() above zero. It decides whether the info
 * panel shows, whether messaging and calling go ahead, and how the response-level label is
 * flagged.
 */
package com.torvitor.pins_assistant.ui.patient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.LableData
import com.torvitor.pins_assistant.data.LableType
import com.torvitor.pins_assistant.data.addLableView
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail
import com.torvitor.pins_assistant.data.model.patient.PatientDetailData
import com.torvitor.pins_assistant.ui.patient.assess.AssesPersonRecordActivity
import com.torvitor.pins_assistant.ui.patient.diary.DbsDiaryRecordActivity
import com.torvitor.pins_assistant.ui.patient.diary.DiagnosisDiaryRecordListActivity
import com.torvitor.pins_assistant.ui.patient.diary.DiarySnmPeeActivity
import com.torvitor.pins_assistant.ui.patient.picture.PatientPictureActivity
import com.torvitor.pins_assistant.ui.treatment.TreatmentHistoryActivity
import com.torvitor.pinsdoctor.component.patient.business.TreatmentAllBean

import java.text.SimpleDateFormat

import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeDetailActivity
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeSubmitActivity

import kotlinx.android.synthetic.main.activity_my_patiernt_detail.*

class MyPatientDetailActivity : BaseNewActivity() {

    // Callers should open this screen through this helper so the extra keys match the ones build
    // reads back.
    companion object {
        fun startActivity(
            context: Context,
            database_id: String,
            doctorId: String,
            doctorRealId: Int
        ) {
            val intent = Intent(context, MyPatientDetailActivity::class.java)
            // The keys "my_database_id", "doctor_id" and "doctor_real_id" must stay identical to
            // the getStringExtra/getIntExtra calls in build, or the screen loads with empty ids.
            intent.putExtra("my_database_id", database_id)
            intent.putExtra("doctor_id", doctorId)
            intent.putExtra("doctor_real_id", doctorRealId)
            context.startActivity(intent)
        }
    }

    // Stays null until the detail request succeeds; the patient tab reads it, so a tap before then
    // only hides the reform panel and changes no other visibility.
    var patientDetailData: PatientDetailData? = null
    lateinit var doctorDetail: DoctorDetail
    // These defaults remain when an extra is absent: an empty id string, or 0 for the real doctor
    // id.
    var dataBaseId = ""
    var doctorId = ""
    var doctorRealId = 0
    override fun build() {
        setTitle("患者详情")
        // A missing extra becomes an empty string rather than null, so later requests and Intents
        // always get a non-null value.
        dataBaseId = intent.getStringExtra("my_database_id") ?: ""
        doctorId = intent.getStringExtra("doctor_id") ?: ""
        doctorRealId = intent.getIntExtra("doctor_real_id", 0)
        // Each tab swaps the ll_tab background drawable to mark itself selected, then switches the
        // visible panel.
        mPatientTab.setOnClickListener {
            ll_tab.setBackgroundResource(R.drawable.icon_patient_info_tab_1)
            showPatientInfoView(patientDetailData)
        }
        mInquiryTab.setOnClickListener {
            ll_tab.setBackgroundResource(R.drawable.icon_patient_info_tab_2)
            showReformView()
        }
        // The two requests are independent; either callback may arrive first, and neither reads
        // the other's result.
        initData()
        initTreatment()
    }

    // Loads the patient by dataBaseId sent as "user_id"; on success every view that depends on the
    // patient is filled from the same object.
    private fun initData() {
        ant.run(apiService.getPatientDetailData(mapOf("user_id" to dataBaseId)),
            object : Callback<PatientDetailData>() {
                override fun onSuccess(data: PatientDetailData) {
                    // The result is stored before the views are filled so later patient-tab clicks
                    // can re-show the panel from it.
                    patientDetailData = data
                    showPatientInfoView(patientDetailData)
                    updateView(patientDetailData)
                    updateFunction(patientDetailData)
                    updatePatientInfo(patientDetailData)
                }
            })
    }

    // Requests the treatment records with both the database id and the doctor id, for the reform
    // tab.
    private fun initTreatment() {
        val map = ParamMap()
            .addParam("database_id",dataBaseId)
            .addParam("doctor_id",doctorId)
        ant.run(apiService.getAllTreatmentDetail(map), object : Callback<TreatmentAllBean>() {
            override fun onSuccess(treatmentAllBean: TreatmentAllBean) {
               updateReformView(treatmentAllBean)
            }
        })
    }

    // tv_InquiryHistory gets no click listener from this class until this callback runs, so this
    // code does nothing on a tap before the treatment request succeeds.
    private fun updateReformView(data: TreatmentAllBean) {
        val medical_record_response = data.medical_record_response
        tv_InquiryHistory.setOnClickListener {
            // The record list captured here is handed on with a fixed 0 and the doctor id
            // converted from String to Int.
            TreatmentHistoryActivity.start(context,0,medical_record_response,doctorId.toInt())
        }
    }

    // Hides the reform panel, then picks the info panel or the empty placeholder with the access
    // rule; with null data only the reform panel changes.
    private fun showPatientInfoView(data: PatientDetailData?) {
        mReformLl.visibility = View.GONE
        if (data != null) {
            // Example: attention 0, established_id 3, is_binding() 0 gives true, so the info panel
            // shows and the placeholder hides.
            if (data.attention>0||data.established_id >0||data.is_binding() >0) {
                mEmptyCl.visibility = View.GONE
                mPatientInfoLl.visibility = View.VISIBLE
            } else {
                mEmptyCl.visibility = View.VISIBLE
                mPatientInfoLl.visibility = View.GONE
            }
        }
    }
    // The reform tab hides both the info panel and the empty placeholder, regardless of the access
    // rule.
    private fun showReformView() {
        mReformLl.visibility = View.VISIBLE
        mPatientInfoLl.visibility = View.GONE
        mEmptyCl.visibility = View.GONE
    }

    // Shows the matching diary entries first, then attaches click handlers that all capture the
    // same loaded data object.
    private fun updatePatientInfo(data: PatientDetailData?) {
        showDisease(data)
        if (data != null) {
            tv_patient_info.setOnClickListener {
                val intent = Intent(context, PatientInfoDetailActivity::class.java)
                // A null patient_id is sent as an empty string for these two screens.
                intent.putExtra("patient_id", data.patient_id ?: "")
                startActivity(intent)
            }
            patient_picture.setOnClickListener {
                val intent = Intent(context, PatientPictureActivity::class.java)
                intent.putExtra("patient_id", data.patient_id ?: "")
                UiUtils.openActivity(context, intent)
            }
            diary_dbs.setOnClickListener {
                DbsDiaryRecordActivity.startActivity(context, data.patient_id, doctorId.toString())
            }
            diary_vns.setOnClickListener {
                // The "0" defaults are written into the shared data object, so they persist for
                // later clicks and any other reader of patientDetailData.
                if (data.patient_height.isNullOrEmpty()) {
                    data.patient_height = "0"
                }
                if (data.patient_weight.isNullOrEmpty()) {
                    data.patient_weight = "0"
                }
                DiagnosisDiaryRecordListActivity.startActivity(
                    context, 2, data.patient_id,
                    data.patient_height,
                    data.patient_weight
                )
            }
            diary_snm.setOnClickListener {
                DiarySnmPeeActivity.startActivity(context, data.patient_id, doctorId.toString())
            }
            patient_assess.setOnClickListener {
                AssesPersonRecordActivity.start(context, data.patient_id!!)
            }
            patient_remotectrl.setOnClickListener {
                val intent = Intent(context, RemotectrlRecordListActivity::class.java)
                // The remote-control list takes the patient's user_real_id, plus doctorId and
                // doctorRealId under its own extra keys.
                intent.putExtra("P_PATIENT", data.user_real_id)
                intent.putExtra("IS_DOCTOR", doctorId)
                intent.putExtra("DOCTOR_REAL_ID", doctorRealId)
                UiUtils.openActivity(context, intent)
            }
            mDiseaseTv.setOnClickListener {
                // An empty disease text opens no dialog; otherwise the full text is shown with a
                // single OK label.
                if (mDiseaseTv.text.toString().isNullOrEmpty()) return@setOnClickListener
                AlertDialog.showDialog(context, mDiseaseTv.text.toString())
                    .setOkLabel("确定")
            }
        }
    }

    // user_disease may hold a JSON array or one plain name; text containing '[' is parsed as a
    // list, other text becomes a one-item list. Example: a one-element array holding the epilepsy
    // name shows only diary_vns.
    private fun showDisease(data: PatientDetailData?) {
        if(data != null) {
            try {
                val dieases = if (data.user_disease.contains('[')) {
                    JsonTools.fromJsonToList(data.user_disease, String::class.java)
                } else {
                    arrayListOf(data.user_disease)
                }
                // Entries are only ever shown here, never hidden on success, so each one keeps its
                // layout visibility unless a name matches.
                if (dieases.contains("帕金森") || dieases.contains("帕金森综合症") || dieases.contains("帕金森综合征")) {
                    UiUtils.show(diary_dbs)
                }
                if (dieases.contains("癫痫")) {
                    UiUtils.show(diary_vns)
                }
                if (dieases.contains("难治性OAB") || dieases.contains("间质性膀胱炎") || dieases.contains("神经源性膀胱")) {
                    UiUtils.show(diary_snm)
                }
            } catch (e: java.lang.Exception) {
                // On a parse failure all three diary entries are hidden, including any already
                // shown earlier in the same try.
                UiUtils.hide(diary_dbs)
                UiUtils.hide(diary_vns)
                UiUtils.hide(diary_snm)
            }
        }
    }

    // Fills the message and call buttons and dims mSecondll to half opacity when the access rule
    // fails; the buttons still react, but only with a notice.
    private fun updateFunction(data: PatientDetailData?) {
        if(data != null) {
            val enable = data.attention >0 || data.established_id >0 || data.is_binding() >0
            if (enable) {
                mSecondll.alpha = 1f
            } else {
                mSecondll.alpha = 0.5f
            }
            // mMessageLy and mPhoneLy share the child ids mFunctionImg and mFunctionTv, so each is
            // looked up inside its own container to set the icon and caption.
            mMessageLy.apply {
                findViewById<ImageView>(R.id.mFunctionImg).setImageResource(R.drawable.ic_patient_message)
                findViewById<TextView>(R.id.mFunctionTv).setText("发消息")
                setOnClickListener {
                    if (enable) {
                        // When allowed, a confirmation dialog is shown first; the lambda that
                        // opens the message screen for patient_id is passed to that dialog.
                        AlertDialog.showDialog(
                            this@MyPatientDetailActivity,
                            getString(R.string.send_message_prompt),
                            {
                                InquiryMessageActivity.start(
                                    this.context,
                                    data.patient_id
                                )
                                true
                            },
                            true
                        )
                    } else {
                        showAlertDialog(
                            this@MyPatientDetailActivity,
                            "患者关注医生后，方可进行此操作"
                        )
                    }
                }
            }
            mPhoneLy.apply {
                findViewById<ImageView>(R.id.mFunctionImg).setImageResource(R.drawable.ic_patient_call)
                findViewById<TextView>(R.id.mFunctionTv).setText("打电话")
                setOnClickListener {
                    if (enable) {
                        // With no phone number stored, the doctor is pointed to messaging instead
                        // of opening the dialer.
                        if (data.user_tel.isNullOrEmpty()) {
                            AlertDialog.showDialog(
                                this@MyPatientDetailActivity,
                                "该患者未提供电话号码，您可以尝试给他发消息"
                            )
                        } else {
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // needs no call permission; the try shows a toast when no app can
                            // handle it.
                            val callIntent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${data.user_tel}")
                            )
                            try {
                                context.startActivity(callIntent)
                            } catch (e: Exception) {
                                UiUtils.showToast(context, "无法拨打电话")
                            }
                        }
                    } else {
                        showAlertDialog(
                            this@MyPatientDetailActivity,
                            "患者关注医生后，方可进行此操作"
                        )
                    }
                }
            }
        }
    }

    // Shared notice dialog with no action lambda, passing false, and an OK label; both
    // blocked-action branches use it.
    fun showAlertDialog(context: Activity,content:String) {
        AlertDialog.showDialog(context, content, null, false)
            .setOkLabel("知道了")
    }

    // Rebuilds the labels, then fills the header and detail fields; with null data only the label
    // container is cleared.
    private fun updateView(data: PatientDetailData?) {
        showLable(data)
        if(data != null) {
            // For a my_create patient the avatar URL is ignored and a null source is passed, so
            // the default drawable is used.
            if (data.my_create) {
                ImageUtils.displayRound(
                    mPatientImg,
                    null,
                    R.drawable.icon_default_patient
                )
            } else {
                ImageUtils.displayRound(
                    mPatientImg, data.face_url,
                    R.drawable.icon_default_patient
                )
            }
            // The name falls back in order: user_name, then patient_name, then nick_name, skipping
            // null or empty values.
            mPatientNameTv.text = if (!data.user_name.isNullOrEmpty()) {
                data.user_name
            } else if (!data.patient_name.isNullOrEmpty()) {
                data.patient_name
            } else {
                data.nick_name
            }
            if (data.user_sex.isNullOrEmpty()) {
                mPatientSex.text = "性别：无"
            } else {
                mPatientSex.text = data.user_sex
            }
            // Only a set birthday value is turned into an age; zero or null shows the "none"
            // text.
            if (data.user_birthday != null && data.user_birthday!! != 0L) {
                mPatientAge.text = "${SysUtils.getAge(data.user_birthday!!)}岁"
            } else {
                mPatientAge.text = "年龄：无"
            }
            // The disease list is joined with two spaces through SysUtils.toString; text that does
            // not parse as a JSON list is shown as is.
            mDiseaseTv.text = try {
                SysUtils.toString(
                    JsonTools.fromJsonToList(
                        data.user_disease,
                        String::class.java
                    ), "  "
                )
            } catch (e: Exception) {
                data.user_disease
            }
            // With no disease_time, mDiseaseYearTv keeps whatever text it already had.
            if (data.disease_time != null) {
                mDiseaseYearTv.text = "${data.disease_time}年"
            }
            if (!data.user_idtype.isNullOrEmpty()) {
                // The ID label uses the stored ID type name when present, else a generic label.
                mText3Tv.text = "${data.user_idtype}号："
            } else {
                mText3Tv.text = "证件号："
            }
            if (!data.user_idcardnum.isNullOrEmpty()) {
                // A present ID number goes through SysUtils.setStar with 4 and 4 before display;
                // an absent one clears the field.
                mIdCardTv.text = SysUtils.setStar(data.user_idcardnum, 4, 4)
            } else {
                mIdCardTv.text = ""
            }
            if (!data.user_tel.isNullOrEmpty()) {
                // There is no else branch, so an empty phone number leaves mPhoneTv unchanged.
                mPhoneTv.text = SysUtils.setStar(data.user_tel, 3, 4)
            }
            // Parts are joined with no separators. Example: province "A", city "B", no area and
            // address "C" give "ABC".
            var address = ""
            if (!data.user_province.isNullOrEmpty()) {
                address += data.user_province
            }
            if (!data.user_city.isNullOrEmpty()) {
                address += data.user_city
            }
            if (!data.area.isNullOrEmpty()) {
                address += data.area
            }
            if (!data.user_communicationaddr.isNullOrEmpty()) {
                address += data.user_communicationaddr
            }
            mAddressTv.text = address
            // The pattern uses the device's default locale, and createdate is passed straight to
            // format.
            val format = SimpleDateFormat("yyyy-MM-dd")
            mCreateDateTv.text = "" + format.format(data.createdate)
        }
    }

    private fun showLable(data: PatientDetailData?) {
        // Clearing first keeps repeated calls from stacking duplicate labels.
        mLableLl.removeAllViews()
        if(data != null) {
            val lables = ArrayList<LableData>()
            if (data.attention > 0) {
                lables.add(LableData("已关注", LableType.focus))
            }
            if (data.established_id >0) {
                lables.add(LableData("问诊过", LableType.inquiry))
            }
            if (data.my_create) {
                lables.add(LableData("自建患者", LableType.docotr_create))
            }
            if (!data.dbs_indication.isNullOrEmpty()) {
                lables.add(LableData("DBS手术适应症", LableType.DBS_operation))
            }
            if (!data.vns_indication.isNullOrEmpty()) {
                lables.add(LableData("VNS手术适应症", LableType.VNS_operation))
            }
            if (data.remote_control) {
                lables.add(LableData("远程程控", LableType.remote_control))
            }
            if (data.programmer) {
                lables.add(LableData("程控仪", LableType.programmer))
            }
            // The response-level label is always added, and carries the same access flag used for
            // the buttons.
            val enable = data.attention > 0 || data.established_id >0 || data.is_binding() >0
            if (!data.response_tag.isNullOrEmpty()) {
                lables.add(LableData(data.response_tag, LableType.response_degree, enable))
            } else {
                lables.add(LableData("响应级别", LableType.response_degree, enable))
            }

            // A label click opens the submit screen when no response_tag exists yet, otherwise the
            // detail screen; both get patient_id.
            addLableView(context, mLableLl, lables) {
                if(data.response_tag.isNullOrEmpty()) {
                    val intent = Intent(context, PatientDegreeSubmitActivity::class.java)
                    intent.putExtra("patient_id",data.patient_id)
                    startActivity(intent)
                }else {
                    val intent = Intent(context, PatientDegreeDetailActivity::class.java)
                    intent.putExtra("patient_id",data.patient_id)
                    startActivity(intent)
                }

            }
        }
    }

    // Supplies the layout that the synthetic view references in this class are bound to.
    override fun getLayoutId(): Int {
        return R.layout.activity_my_patiernt_detail
    }
}
