/*
 * Shows one followed patient's details and action shortcuts, and reloads them from the server each
 * time the screen resumes. The caller passes an id through startActivity. build stores it, and
 * initData sends it as patient_id together with the assistant's userId. A successful response goes
 * through updateView (header, labels and profile fields), updateFunction (message, call and
 * referral buttons) and updatePatientInfo (disease-dependent diary entries and links to
 * sub-screens). Because each load rebinds every listener and rewrites every field, the screen
 * reflects any change made in a sub-screen as soon as the user comes back.
 */
package com.torvitor.pins_assistant.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.app.view.CommonBarLayout
import com.torvitor.pins_assistant.data.LableData
import com.torvitor.pins_assistant.data.LableType
import com.torvitor.pins_assistant.data.addLableView
import com.torvitor.pins_assistant.data.model.MyNewPatient
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeDetailActivity
import com.torvitor.pins_assistant.ui.PatientDegree.PatientDegreeSubmitActivity
import com.torvitor.pins_assistant.ui.patient.PatientInfoDetailActivity
import com.torvitor.pins_assistant.ui.patient.RemotectrlRecordListActivity
import com.torvitor.pins_assistant.ui.patient.assess.AssesPersonRecordActivity
import com.torvitor.pins_assistant.ui.patient.diary.DbsDiaryRecordActivity
import com.torvitor.pins_assistant.ui.patient.diary.DiagnosisDiaryRecordListActivity
import com.torvitor.pins_assistant.ui.patient.diary.DiarySnmPeeActivity
import com.torvitor.pins_assistant.ui.patient.picture.PatientPictureActivity
import com.torvitor.pins_assistant.ui.refer.ReferToListActivity

import java.text.SimpleDateFormat

class FocusPatientDetailActivity : BaseNewActivity() {

    companion object {
        /**
         * Puts the id in the extras under "my_focus_id", the key that build reads back. A null id
         * is stored as is and becomes an empty string on arrival.
         */
        fun startActivity(context: Context, myFocusId: String?) {
            val intent = Intent(context, FocusPatientDetailActivity::class.java)
            intent.putExtra("my_focus_id", myFocusId)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the id read in build. It is sent to the server as patient_id. It stays empty when the
     * intent carries no id.
     */
    var myFocusId = ""

    override fun build() {
        setTitle("患者详情")

        myFocusId = intent.getStringExtra("my_focus_id") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_focus_patient_detail
    }

    /**
     * Reloading here, and not only once at creation, means a response-level submission or other
     * edit made in a child screen shows up on return.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {

        // All three update methods run only on success and receive the same possibly-null patient.
        // With null, showLable still clears the label row and everything else is left untouched.
        ant.run(apiService.getFocusPatientDetail(mapOf( "patient_id" to myFocusId, "assistant_id" to userId)), object : Callback<MyNewPatient?>() {
            override fun onSuccess(data: MyNewPatient?) {
                updateView(data)
                updateFunction(data)
                updatePatientInfo(data)
            }
        })

    }

    private fun updatePatientInfo(data: MyNewPatient?) {
        // Runs before the null check, but showDisease does its own null check. The diary entries'
        // visibility is therefore set before their click listeners are attached.
        showDisease(data)
        data?.let { patient->
            findViewById<CommonBarLayout>(R.id.tv_patient_info).setOnClickListener {
                val intent = Intent(context, PatientInfoDetailActivity::class.java)
                intent.putExtra("patient_id", patient.patient_id?:"")
                startActivity(intent)
            }
            findViewById<CommonBarLayout>(R.id.patient_picture).setOnClickListener {
                val intent = Intent(context, PatientPictureActivity::class.java)
                intent.putExtra("patient_id",patient.patient_id?:"")
                UiUtils.openActivity(context,intent)
            }
            findViewById<CommonBarLayout>(R.id.diary_dbs).setOnClickListener {
                DbsDiaryRecordActivity.startActivity(context,patient.patient_id,userId)
            }
            findViewById<CommonBarLayout>(R.id.diary_vns).setOnClickListener {
                // Missing height or weight is replaced by "0" on the patient object itself. The
                // substitution therefore persists for later clicks until the next reload replaces
                // the object.
                if(patient.patient_height.isNullOrEmpty()){
                    patient.patient_height = "0"
                }
                if(patient.patient_weight.isNullOrEmpty()){
                    patient.patient_weight = "0"
                }
                DiagnosisDiaryRecordListActivity.startActivity(context, 2,patient.patient_id,patient.patient_height,patient.patient_weight)
            }
            findViewById<CommonBarLayout>(R.id.diary_snm).setOnClickListener {
                DiarySnmPeeActivity.startActivity(context,patient.patient_id,userId)
            }
            findViewById<CommonBarLayout>(R.id.patient_assess).setOnClickListener {
                AssesPersonRecordActivity.start(context, patient.patient_id!!)
            }

            findViewById<CommonBarLayout>(R.id.patient_remotectrl).setOnClickListener {
                val intent = Intent(context, RemotectrlRecordListActivity::class.java)
                intent.putExtra("P_PATIENT", patient.user_real_id)
                intent.putExtra("is_assistant",1)
                UiUtils.openActivity(context, intent)
            }

            findViewById<TextView>(R.id.mDiseaseTv).setOnClickListener {
                // Reads the text currently displayed rather than the data, so the dialog repeats
                // exactly what updateView rendered. An empty field opens no dialog.
                if (findViewById<TextView>(R.id.mDiseaseTv).text.toString().isNotEmpty())
                    AlertDialog.showDialog(
                        context,
                        findViewById<TextView>(R.id.mDiseaseTv).text.toString()
                    )
                        .setOkLabel("确定")
            }

        }
    }

    private fun showDisease(data: MyNewPatient?) {
        data?.let { patient ->
            try {
                // Values containing "[" are parsed as a JSON array of strings, and anything else
                // is treated as a single disease. For example, "癫痫" becomes ["癫痫"], and
                // "[\"癫痫\",\"帕金森\"]" becomes two entries.
                val diseaseList: List<String> = if(patient.user_disease.contains("[")){
                    JsonTools.fromJsonToList(
                        patient.user_disease,
                        String::class.java
                    )
                }else{
                    arrayListOf(patient.user_disease)
                }

                // Matching is by whole list entry, not substring, so only these exact names show
                // the DBS diary. A value such as "帕金森病" would not match.
                if (diseaseList.contains("帕金森") || diseaseList.contains("帕金森综合症") || diseaseList.contains("帕金森综合征")){
                    UiUtils.show(findViewById<CommonBarLayout>(R.id.diary_dbs))
                }else{
                    UiUtils.hide(findViewById<CommonBarLayout>(R.id.diary_dbs))
                }

                // The VNS diary is shown only when an entry equals "癫痫" exactly.
                if (diseaseList.contains("癫痫")){
                    UiUtils.show(findViewById<CommonBarLayout>(R.id.diary_vns))
                }else{
                    UiUtils.hide(findViewById<CommonBarLayout>(R.id.diary_vns))
                }

                // Any of these three exact entries enables the SNM diary. A patient can have
                // several diaries visible at once.
                if (diseaseList.contains("难治性OAB") || diseaseList.contains("间质性膀胱炎") || diseaseList.contains("神经源性膀胱")){
                    UiUtils.show(findViewById<CommonBarLayout>(R.id.diary_snm))
                }else{
                    UiUtils.hide(findViewById<CommonBarLayout>(R.id.diary_snm))
                }
            } catch (e: Exception) {
                // A parse failure, for example a value starting with "[" that is not valid JSON,
                // hides all three diaries instead of leaving earlier visibility in place.
                UiUtils.hide(findViewById<CommonBarLayout>(R.id.diary_dbs))
                UiUtils.hide(findViewById<CommonBarLayout>(R.id.diary_vns))
                UiUtils.hide(findViewById<CommonBarLayout>(R.id.diary_snm))
            }
        }
    }

    private fun updateFunction(data: MyNewPatient?) {
        data?.let { patient ->
            findViewById<View>(R.id.mMessageLy).apply {
                findViewById<ImageView>(R.id.mFunctionImg).setImageResource(R.drawable.ic_patient_message)
                findViewById<TextView>(R.id.mFunctionTv).setText("发消息")
                setOnClickListener {
                    AlertDialog.showDialog(
                        this@FocusPatientDetailActivity,
                        getString(R.string.send_message_prompt),
                        {
                            InquiryMessageActivity.start(
                                context,
                                patient.patient_id
                            )
                            true
                        }, true
                    )
                }
            }
            findViewById<View>(R.id.mPhoneLy).apply {
                findViewById<ImageView>(R.id.mFunctionImg).setImageResource(R.drawable.ic_patient_call)
                findViewById<TextView>(R.id.mFunctionTv).setText("打电话")
                setOnClickListener {
                    // Null and empty numbers both take the dialog branch, which points the user to
                    // messaging instead.
                    if (patient.user_telephone.isNullOrEmpty()) {
                        AlertDialog.showDialog(
                            this@FocusPatientDetailActivity,
                            "该患者未提供电话号码，您可以尝试给他发消息"
                        )
                    } else {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself. The catch turns a failure to start it, such as a
                        // device with no dialer, into a toast.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${patient.user_telephone}"))
                        try {
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            UiUtils.showToast(context, "无法拨打电话")
                        }
                    }
                }
            }
            findViewById<View>(R.id.mReformLy).apply {
                findViewById<ImageView>(R.id.mFunctionImg).setImageResource(R.drawable.ic_inquiry_advice)
                findViewById<TextView>(R.id.mFunctionTv).setText("就诊推荐")
                setOnClickListener {
                    // Only the real name falls back to user_name here. The header name shown by
                    // updateView can additionally fall back to patient_note.
                    val patientName = if (patient.patient_name.isNullOrEmpty()) patient.user_name else patient.patient_name
                    ReferToListActivity.start(context, patient.patient_id!!,patientName)
                }
            }
        }
    }

    private fun updateView(data: MyNewPatient?) {
        // Runs before the null check so the label row is cleared even when no patient arrives.
        showLable(data)
        data?.let { patient ->
            ImageUtils.displayRound(
                findViewById<ImageView>(R.id.mPatientImg),
                patient.patient_face_url,
                R.drawable.icon_default_patient
            )

            // Name priority is patient_name, then user_name, then patient_note. For example, an
            // empty patient_name with user_name "A" shows "A".
            findViewById<TextView>(R.id.mPatientNameTv).setText(
                if (patient.patient_name.isNullOrEmpty()) {
                    if (patient.user_name.isNullOrEmpty()) {
                        patient.patient_note
                    } else {
                        patient.user_name
                    }
                } else {
                    patient.patient_name

                }
            )
            if (patient.patient_sex.isNullOrEmpty()) {
                findViewById<TextView>(R.id.mPatientSex).setText("性别：无")
            } else {
                findViewById<TextView>(R.id.mPatientSex).setText(patient.patient_sex)
            }

            // A birthday of 0 counts as missing, like null.
            if (patient.patient_birthday != null && patient.patient_birthday!! != 0L) {
                findViewById<TextView>(R.id.mPatientAge).setText("${SysUtils.getAge(patient.patient_birthday)}岁")
            } else {
                findViewById<TextView>(R.id.mPatientAge).setText("年龄：无")
            }

            // The disease list is always attempted as JSON here, unlike showDisease, which checks
            // for "[" first. When parsing throws, for example on a plain single name, the raw
            // string is shown unchanged.
            try {
                findViewById<TextView>(R.id.mDiseaseTv).setText(
                    SysUtils.toString(
                        JsonTools.fromJsonToList(
                            patient.user_disease,
                            String::class.java
                        ), "  "
                    )
                )
            } catch (e: Exception) {
                findViewById<TextView>(R.id.mDiseaseTv).setText(patient.user_disease)
            }

            // When disease_time is null the field is not written, so it keeps its layout text, or
            // the value set by an earlier load of this screen.
            if (patient.disease_time != null) {
                findViewById<TextView>(R.id.mDiseaseYearTv).setText("${patient.disease_time}年")
            }

            // The label uses the document type name, so a type "T" reads "T号：". Without a type it
            // falls back to a generic "证件号：".
            if (patient.patient_idtype.isNullOrEmpty()) {
                findViewById<TextView>(R.id.mText3Tv).setText("证件号：")
            } else {
                findViewById<TextView>(R.id.mText3Tv).setText("${patient.patient_idtype}号：")

            }

            // The ID number and the phone are both passed to SysUtils.setStar, with 4,4 and 3,4
            // respectively. An empty ID clears the field.
            if (!patient.patient_idcardnum.isNullOrEmpty()) {
                findViewById<TextView>(R.id.mIdCardTv).setText(
                    SysUtils.setStar(
                        patient.patient_idcardnum,
                        4,
                        4
                    )
                )
            } else {
                findViewById<TextView>(R.id.mIdCardTv).setText("")
            }

            // Unlike the ID field, there is no else branch here, so an empty phone leaves the
            // previous text in place.
            if (!patient.user_telephone.isNullOrEmpty()) {
                findViewById<TextView>(R.id.mPhoneTv).setText(
                    SysUtils.setStar(
                        patient.user_telephone,
                        3,
                        4
                    )
                )
            }

            // Joins province, city, area and detail in that order, skipping empty parts, with no
            // separator. For example, "A", null, "C", "D" gives "ACD". If every part is empty the
            // field is cleared.
            var address = ""
            if (!patient.contact_province.isNullOrEmpty()) {
                address += patient.contact_province
            }

            if (!patient.contact_city.isNullOrEmpty()) {
                address += patient.contact_city
            }

            if (!patient.contact_area.isNullOrEmpty()) {
                address += patient.contact_area
            }

            if (!patient.contact_address.isNullOrEmpty()) {
                address += patient.contact_address
            }

            findViewById<TextView>(R.id.mAddressTv).setText(address)

            // Formats createdate as year-month-day, such as "2020-01-31" for a date on that day in
            // the device's time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            findViewById<TextView>(R.id.mCreateDateTv).setText(simpleDateFormat.format(patient.createdate))
        }
    }

    private fun showLable(data: MyNewPatient?) {
        // Clearing first keeps labels from piling up, since this runs on every resume.
        findViewById<LinearLayout>(R.id.mLableLl).removeAllViews()
        data?.let { patient ->
            var lableList = ArrayList<LableData>()
            if (!patient.dbs_indication.isNullOrEmpty()) {
                lableList.add(LableData("DBS手术适应症", LableType.DBS_operation))
            }

            if (!patient.vns_indication.isNullOrEmpty()) {
                lableList.add(LableData("VNS手术适应症", LableType.VNS_operation))
            }

            if (!patient.response_tag.isNullOrEmpty()) {
                lableList.add(LableData(patient.response_tag, LableType.response_degree))
            } else {
                // Without a tag, a placeholder label is shown so the user still has something to
                // tap to set a level.
                lableList.add(LableData("响应级别", LableType.response_degree))
            }
            /** 显示标签 */
            addLableView(context, findViewById<LinearLayout>(R.id.mLableLl), lableList) {
                // The click handler is passed to addLableView for the whole row. It sends the user
                // to the submit screen while no response tag exists, and to the detail screen once
                // one exists.
                if (patient.response_tag.isNullOrEmpty()) {
                    val intent = Intent(context, PatientDegreeSubmitActivity::class.java)
                    intent.putExtra("patient_id", patient.patient_id)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, PatientDegreeDetailActivity::class.java)
                    intent.putExtra("patient_id", patient.patient_id)
                    startActivity(intent)
                }
            }
        }
    }
}
