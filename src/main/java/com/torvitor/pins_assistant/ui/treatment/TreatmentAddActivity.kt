/*
 * Shows a form for recording one visit (treatment) of a patient and sends it to the server. The
 * patient, doctor and id come in as Intent extras, which start() puts in and build() reads.
 * build() fills the header, wires the date, type and complaint pickers, and sets up save. Save
 * checks the fields, sends the record through apiService.addParkinsondbTrmt, posts
 * TreatmentChangeEvent and closes the screen. Complaint text from TreatmentZhusuActivity comes
 * back as a TreatmentZhusuEvent, which setZhusu receives once build() has registered this activity
 * for events.
 */
package com.torvitor.pins_assistant.ui.treatment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.widget.DatePicker
import com.ldf.calendar.model.CalendarDate
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.view.OnePickerDialog
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail
import com.torvitor.pins_assistant.data.model.patient.TreatmentChangeEvent
import com.torvitor.pins_assistant.data.model.patient.TreatmentZhusuEvent
import com.torvitor.pins_assistant.data.model.patient.VisitPatient
import kotlinx.android.synthetic.main.activity_treatment_edit.*
import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class TreatmentAddActivity : BaseNewActivity() {
    var id = 0
    var doctor_id = 0
    var currentDate: CalendarDate? = null
    /**
     * Set only when the "patient_pksdbinfo" extra is present; save reads it when id is not above
     * zero, so that case needs the extra.
     */
    lateinit var patientPksdbInfo: VisitPatient
    var type1Position=0
    var type2Position=0
    var TYPE1_TEXTS = arrayOf<String>("门诊治疗", "住院治疗", "远程会诊", "其它")

    var TYPE2_TEXTS = arrayOf<String>("首诊", "其他")

    override fun getLayoutId(): Int {
        return R.layout.activity_treatment_edit
    }

    override fun build() {
        setTitle("就诊信息详情")
        // Both ids fall back to 0 when the extra is missing, and 0 changes how save and
        // initDoctorinfo behave.
        id = intent.getIntExtra("id", 0)
        doctor_id = intent.getIntExtra("doctor_id", 0)
        if (null != intent.getSerializableExtra("patient_pksdbinfo")) {
            patientPksdbInfo = intent.getSerializableExtra("patient_pksdbinfo") as VisitPatient
            updatePatientInfo(patientPksdbInfo)
        }
        // Set before the date listener is wired, because that listener reads its fields with !!.
        currentDate = CalendarDate()
        // Registering here lets setZhusu receive the complaint events posted while
        // TreatmentZhusuActivity is open.
        SysUtils.registerEvent(this)

        mTimeRl.setOnClickListener {
            //访视时间选择
            val datePickerDialog = DatePickerDialog(
                context, 0, DatePickerDialog.OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    currentDate?.year = year
                    // DatePicker months run 0 to 11 and CalendarDate keeps them 1 to 12, so
                    // picking March gives 2 here and stores 3; the dialog's start value subtracts
                    // 1 again.
                    currentDate?.month = monthOfYear + 1
                    currentDate?.day = dayOfMonth
                    mTimeTv.text = currentDate.toString()
                }, currentDate!!.year, currentDate!!.month - 1, currentDate!!.day
            )
            datePickerDialog.show()
        }
        mTypeOneRl.setOnClickListener {
            // The labels come from PatientAddTreatmentActivity's arrays, and the chosen index is
            // kept so the next opening starts on it.
            val onePickerDialog: OnePickerDialog =
                OnePickerDialog(context, PatientAddTreatmentActivity.TYPE1_TEXTS) { adapter, position ->
                    type1Position = position
                    mTypeTv.setText(PatientAddTreatmentActivity.TYPE1_TEXTS[type1Position])
                }
            onePickerDialog.show()
            // Called after show(), so the preset position is applied to a dialog that is already
            // open.
            onePickerDialog.setPostion(type1Position)
        }
        mTypeTwoRl.setOnClickListener {
            val onePickerDialog: OnePickerDialog =
                OnePickerDialog(context, PatientAddTreatmentActivity.TYPE2_TEXTS) { adapter, position ->
                    type2Position = position
                    mTypeTv2.setText(PatientAddTreatmentActivity.TYPE2_TEXTS[type2Position])
                }
            onePickerDialog.show()
            onePickerDialog.setPostion(type2Position)
        }
        mAddContent.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    TreatmentZhusuActivity::class.java
                )
            )
        }
        // The checks run in order and stop at the first empty field: type 1, then type 2, then the
        // complaint. Only the detail field may be left blank.
        mSaveTv.setOnClickListener {
            val type1 = mTypeTv.text.toString()
            if (StringUtils.isBlank(type1)) {
                showToast("请输入就诊类型1")
                return@setOnClickListener
            }
            val type2 = mTypeTv2.text.toString()
            if (StringUtils.isBlank(type2)) {
                showToast("请输入就诊类型2")
                return@setOnClickListener
            }
            val content = mContentTv.text.toString()
            if (StringUtils.isBlank(content)) {
                showToast("请填写主诉")
                return@setOnClickListener
            }


            val mParam = ParamMap()
            // A positive id is sent as the user id. Otherwise the patient's database_id is used,
            // which needs patientPksdbInfo to have been set.
            if (id > 0) {
                mParam.addParam("user_id", id)
            } else {
                mParam.addParam("user_id", patientPksdbInfo.database_id)
            }
            mParam.addParam("trmtchief_date", currentDate!!.calendar.time)
                .addParam("trmtchief_doctorid", doctor_id)
                .addParam("trmtchief_type", type1)
                .addParam("trmtchief_type2", type2)
                .addParam("trmtchief_zhusu", content)
                .addParam("trmtchief_detail", mDetailTv.text.toString())
            ant.run(
                apiService.addParkinsondbTrmt(mParam),
                object : Callback<Any>() {
                    override fun onSuccess(data: Any?) {
                        // Other screens learn of the new record through this event, and the
                        // activity closes only after the server call succeeds.
                        EventBus.getDefault().post(TreatmentChangeEvent())

                        finish()
                    }
                })
        }
        initDoctorinfo()
    }

    private fun initDoctorinfo() {
        // With no doctor id, no lookup is made and the doctor name and hospital keep their layout
        // defaults.
        if (doctor_id != 0) {
            SysUtils.loadDoctorDetail(context  as Activity, doctor_id.toString()) { data: DoctorDetail ->
                mDoctorNameTv.text = data.name
                mHistoryRv.text = data.hospital_name
            }
        }
    }

    private fun updatePatientInfo(data: VisitPatient) {
        mPatientNameTv.text = data.user_name

        var age: String = "暂无"
        // The age and sex fields show a placeholder unless the patient has a birthday or a
        // non-empty sex value.
        if(patientPksdbInfo.user_birthday != null){
            age = "${SysUtils.getAge(data.user_birthday.getTime())}岁"
        }

        var sex: String = "暂无"
        if(!data.user_sex.isNullOrEmpty()) {
            sex = SysUtils.getSex(data.user_sex)
        }
        mSex.setText(sex)
        mAge.setText(age)

        // Only an id type that contains the passport word changes the title; a blank type or any
        // other type uses the ID-card title.
        if (StringUtils.isBlank(data.user_idtype)) {
            mIdCardTitle.setText("身份证号：");
        } else if (data.user_idtype.contains("护照")) {
            mIdCardTitle.setText("护照号：");
        } else {
            mIdCardTitle.setText("身份证号：");
        }

        if (StringUtils.isBlank(patientPksdbInfo.user_idcardnum)) {
            mIdCardNumber.setText("暂无")
        } else {
            //身份证脱敏 只显示前4位和后4位
            if (data.user_idcardnum.length > 8) {
                var s = SysUtils.setStar(patientPksdbInfo.user_idcardnum, 4, 4);
                mIdCardNumber.setText(s)
            } else {
                mIdCardNumber.setText(patientPksdbInfo.user_idcardnum)
            }
        }
    }

    @Subscribe
    fun setZhusu(treatmentZhusuEvent: TreatmentZhusuEvent) {
        // A separator is added only when text is already there, so the first complaint has no
        // leading separator and each later one is joined to the text before it.
        if (StringUtils.isNotBlank(mContentTv.text.toString())) {
            mContentTv.text.append("；")
        }
        mContentTv.text.append(treatmentZhusuEvent.zhusu)
    }

    companion object {
        /**
         * Puts in the three extras that build() reads. patientPksdbInfo is passed as a
         * Serializable extra.
         */
        fun start(context: Context, id: Int, patientPksdbInfo: VisitPatient, doctor_id: Int) {
            val intent = Intent(context, TreatmentAddActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("patient_pksdbinfo", patientPksdbInfo)
            intent.putExtra("doctor_id", doctor_id)
            context.startActivity(intent)
        }
    }
}
