/*
 * Reuses the add-treatment form from TreatmentAddActivity to edit an existing record. After the
 * parent's build sets up the form, this one fills it from the intent's TreatmentBean and installs
 * its own save action. Saving checks both type fields and the chief complaint. It then sends an
 * update with the record id, the chosen date and doctorId, posts a TreatmentChangeEvent so the
 * detail screen reloads, and finishes. updateView fills in the read-only patient fields.
 */
package com.torvitor.pins_assistant.ui.treatment

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean
import com.torvitor.pins_assistant.data.model.patient.TreatmentChangeEvent

import java.text.SimpleDateFormat

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus

class TreatmentEditActivity : TreatmentAddActivity() {
    var treatmentBean: TreatmentBean? = null
    var doctorId = 0
    override fun build() {
        // Must run first: currentDate and the layout come from the parent.
        super.build()
        treatmentBean = intent.getSerializableExtra("treatmentBean") as TreatmentBean
        // The stored date seeds currentDate, whose toString is shown below and whose calendar is
        // sent on save.
        currentDate!!.setDate(treatmentBean!!.trmtchief_date)

        // Read under "doctorId", not "doctor_id", matching this class's start; it defaults to 0.
        doctorId = intent.getIntExtra("doctorId",0)
        findViewById<TextView>(R.id.mTimeTv).text=currentDate.toString()
        findViewById<TextView>(R.id.mTypeTv).text=treatmentBean!!.trmtchief_type
        findViewById<TextView>(R.id.mTypeTv2).text = treatmentBean!!.trmtchief_type2
        findViewById<EditText>(R.id.mContentTv).setText(treatmentBean!!.trmtchief_zhusu)
        findViewById<EditText>(R.id.mDetailTv).setText(treatmentBean!!.trmtchief_detail)
        findViewById<TextView>(R.id.mHistoryRv).text = treatmentBean!!.hospital_name
        findViewById<TextView>(R.id.mDoctorNameTv).text = treatmentBean!!.doctor_name
        updateView(treatmentBean!!)

        // Setting a listener here replaces any click listener mSaveTv already had.
        findViewById<TextView>(R.id.mSaveTv).setOnClickListener {

            // 检查类型1是否为空
            val type = findViewById<TextView>(R.id.mTypeTv).text.toString()
            // The checks run in order, and the first failure shows a toast and stops the save.
            if (StringUtils.isBlank(type)) {
                showToast("请输入就诊类型1")
                return@setOnClickListener
            }

            // 检查类型2是否为空
            val type2 = findViewById<TextView>(R.id.mTypeTv2).text.toString()
            if (StringUtils.isBlank(type2)) {
                showToast("请输入就诊类型2")
                return@setOnClickListener
            }

            // 检查主诉是否为空
            val mContent = findViewById<EditText>(R.id.mContentTv).text.toString()
            if (StringUtils.isBlank(mContent)) {
                showToast("请填写主诉")
                return@setOnClickListener
            }

            // trmtchief_id picks the record to update. The date comes from currentDate, so a date
            // the user picked is what gets sent. The detail text may be empty.
            val map = ParamMap()
                    .addParam("trmtchief_id", treatmentBean!!.trmtchief_id)
                    .addParam("trmtchief_date", currentDate!!.calendar.time)
                    .addParam("trmtchief_doctorid", doctorId)
                    .addParam("trmtchief_type", type)
                    .addParam("trmtchief_type2", type2)
                    .addParam("trmtchief_zhusu", mContent)
                    .addParam("trmtchief_detail", findViewById<EditText>(R.id.mDetailTv).text.toString())
            ant.run(apiService.updateParkinsondbTrmt(map), object : Callback<Any?>() {
                override fun onSuccess(data: Any?) {
                    // Posting before finish lets the registered detail screen reload while this
                    // one closes.
                    EventBus.getDefault().post(TreatmentChangeEvent())
                    finish()
                }
            })
        }
    }

    /**
     * Unlike the detail screen, the title uses the id type text itself; for example, id type 护照
     * becomes "护照号：".
     */
    private fun updateView(data: TreatmentBean) {
        findViewById<TextView>(R.id.mDoctorNameTv).text = data.doctor_name
        findViewById<TextView>(R.id.mHistoryRv).text = data.hospital_name
        findViewById<TextView>(R.id.mPatientNameTv).text = data.user_name
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Same rule as the detail screen: the birthday needs the full date-time pattern, and an
        // empty one shows 暂无.
        val userAges = if (!data.user_birthday.isNullOrEmpty()) SysUtils.getAge(format.parse(data.user_birthday).time).toString() else "暂无"
        val userSex = if (!data.user_sex.isNullOrEmpty()) SysUtils.getSex(data.user_sex) else "暂无"
        findViewById<TextView>(R.id.mSex).text = userSex
        findViewById<TextView>(R.id.mAge).text = userAges

        if (!data.user_idtype.isNullOrEmpty()) {
            findViewById<TextView>(R.id.mIdCardTitle).text = data.user_idtype + "号："
        } else {
            findViewById<TextView>(R.id.mIdCardTitle).text = "身份证号："
        }
        // Blank shows 暂无; a number longer than 8 characters goes through setStar(…, 4, 4), and a
        // shorter one is shown unchanged.
        if (StringUtils.isBlank(data.user_idcardnum)) {
            findViewById<TextView>(R.id.mIdCardNumber).text = "暂无"
        } else if (data.user_idcardnum!!.length > 8) {
            findViewById<TextView>(R.id.mIdCardNumber).text = SysUtils.setStar(data.user_idcardnum, 4, 4)
        } else {
            findViewById<TextView>(R.id.mIdCardNumber).text = data.user_idcardnum
        }
    }

    companion object {
        /**
         * The doctor id travels under "doctorId", the key build reads.
         */
        fun start(context: Context, treatmentBean: TreatmentBean, doctor_id: Int) {
            context.startActivity(Intent(context, TreatmentEditActivity::class.java)
                    .putExtra("treatmentBean", treatmentBean)
                    .putExtra("doctorId", doctor_id))
        }
    }
}
