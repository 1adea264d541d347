/*
 * Shows one treatment record passed in through the intent and lets the user delete, edit or
 * archive it. build reads the extras, renders them with updateTreatment, wires the three bottom
 * actions and registers for EventBus events. When a TreatmentChangeEvent arrives, updateDetail
 * calls loadData, which refetches the doctor's treatment list and swaps in the entry with the same
 * trmtchief_id. The treatmentBean field is shared by every action and must be set before any click
 * handler runs. Archiving changes the record locally and re-renders it, which hides the action
 * bar.
 */
package com.torvitor.pins_assistant.ui.treatment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.utils.DateFormatUtils
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean
import com.torvitor.pins_assistant.data.model.patient.TreatmentChangeEvent

import java.text.SimpleDateFormat

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TreatmentDetailActivity : BaseNewActivity() {

    /**
     * Holds the record currently on screen; loadData replaces it on refresh, and every !! below
     * depends on build having set it.
     */
    var treatmentBean: TreatmentBean? = null
    /**
     * Defaults to 0 when the extra is missing; it is sent only by loadData.
     */
    var database_id = 0
    /**
     * Sent by loadData and forwarded to the edit screen.
     */
    var doctor_id = 0

    override fun build() {
        title = "就诊信息详情"

        // The non-null cast throws if the extra is absent, so the screen must be opened through
        // start.
        treatmentBean = intent.getSerializableExtra("treatmentBean") as TreatmentBean
        database_id = intent.getIntExtra("database_id", 0)
        doctor_id = intent.getIntExtra("doctor_id", 0)
        updateTreatment(treatmentBean!!)

        findViewById<TextView>(R.id.mDeleteTv).setOnClickListener {
            AlertDialog.showDialog(context, "确定删除吗?", {
                // The request runs only after the user confirms the dialog.
                ant.run(apiService.deleteParkinsondbTrmt(mapOf("trmtchief_id" to treatmentBean!!.trmtchief_id)),
                        object : Callback<Any?>() {
                            override fun onSuccess(data: Any?) {
                                // Deleting only closes this screen; no TreatmentChangeEvent is
                                // posted from here.
                                finish()
                            }
                        })
                true
            }, true)
        }
        findViewById<TextView>(R.id.mEditTv).setOnClickListener {
            // On save the edit screen posts a TreatmentChangeEvent, which reaches updateDetail
            // here because this activity is registered.
            TreatmentEditActivity.start(context, treatmentBean!!, doctor_id)
        }
        findViewById<TextView>(R.id.mDocumentTv).setOnClickListener {
            AlertDialog.showDialog(context, "归档后将无法编辑/删除患者就诊详情，确认归档吗？", {
                ant.run(apiService.archivedParkinsondbTrmt(mapOf("trmtchief_id" to treatmentBean!!.trmtchief_id)),
                        object : Callback<Any?>() {
                            override fun onSuccess(data: Any?) {
                                // The record is changed locally instead of reloaded;
                                // updateTreatment then hides mBottomCl, so delete, edit and
                                // archive disappear.
                                treatmentBean!!.archived = true
                                updateTreatment(treatmentBean!!)
                            }
                        })
                true
            }, true)
        }

        // Registering here is what lets saves from the edit screen refresh this view.
        EventBus.getDefault().register(this)
    }

    /**
     * The event carries no data, so a full reload is done.
     */
    @Subscribe
    fun updateDetail(event: TreatmentChangeEvent) {
        loadData()
    }

    private fun loadData() {
        val map = ParamMap().addParam("database_id", database_id)
                .addParam("doctor_id", doctor_id)
                .addParam("assistant_id", userId)
        // If no returned entry matches the held trmtchief_id, the screen keeps showing the old
        // data.
        Ant.fly(context, apiService.getTrmtListByDoctor(map)
                , object : Callback<List<TreatmentBean>>() {
            override fun onSuccess(data: List<TreatmentBean>?) {
                if (data != null) {
                    for (datum in data) {
                        if (datum.trmtchief_id == treatmentBean!!.trmtchief_id) {
                            // The treatmentBean field takes the fresh entry, which has the same
                            // trmtchief_id, so later matches still work.
                            treatmentBean = datum
                            updateTreatment(datum)
                        }
                    }
                }
            }
        })
    }

    /**
     * Called after build, after archiving and after each reload, so every branch must set its view
     * both ways.
     */
    fun updateTreatment(data: TreatmentBean) {
        findViewById<TextView>(R.id.mTypeTv).text = data.trmtchief_type + " " + data.trmtchief_type2
        findViewById<TextView>(R.id.mContentTv).text = data.trmtchief_zhusu
        findViewById<TextView>(R.id.mDetailTv).text = data.trmtchief_detail
        findViewById<TextView>(R.id.mTimeTv).text = DateFormatUtils.formatDate(data.trmtchief_date)
        findViewById<TextView>(R.id.mDoctorNameTv).text = data.doctor_name
        findViewById<TextView>(R.id.mHistoryTv).text = data.hospital_name
        findViewById<TextView>(R.id.mPatientNameTv).text = data.user_name
        // Birthdays must match this full date-time pattern before SysUtils.getAge turns the parsed
        // millis into an age; an empty birthday shows 暂无 instead.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val userAges = if (!data.user_birthday.isNullOrEmpty()) SysUtils.getAge(format.parse(data.user_birthday).time).toString() else "暂无"
        val userSex = if (!data.user_sex.isNullOrEmpty()) SysUtils.getSex(data.user_sex) else "暂无"
        findViewById<TextView>(R.id.mSex).text = userSex
        findViewById<TextView>(R.id.mAge).text = userAges

        // The passport label is used only when the id type contains 护照; an empty or any other type
        // gets the ID card label.
        if (!data.user_idtype.isNullOrEmpty() && data.user_idtype!!.contains("护照")) {
            findViewById<TextView>(R.id.mIdCardTitle).text = "护照号："
        } else {
            findViewById<TextView>(R.id.mIdCardTitle).text = "身份证号："
        }
        // Blank numbers show 暂无. Numbers longer than 8 characters, such as an 18-character ID, go
        // through SysUtils.setStar(…, 4, 4), and 8 or fewer are shown as-is.
        if (StringUtils.isBlank(data.user_idcardnum)) {
            findViewById<TextView>(R.id.mIdCardNumber).text = "暂无"
        } else if (data.user_idcardnum!!.length > 8) {
            findViewById<TextView>(R.id.mIdCardNumber).text = SysUtils.setStar(data.user_idcardnum, 4, 4)
        } else {
            findViewById<TextView>(R.id.mIdCardNumber).text = data.user_idcardnum
        }

        // Both branches set visibility because a reload may re-render a record whose archived
        // state changed.
        if (data.archived) {
            findViewById<ConstraintLayout>(R.id.mBottomCl).visibility = View.GONE
            findViewById<ImageView>(R.id.archivedIv).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.mBottomCl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.archivedIv).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_treatment_detail
    }

    companion object {
        /**
         * The extra keys must match those read in build.
         */
        fun start(context: Context, treatmentBean: TreatmentBean, database_id: Int, doctor_id: Int) {
            context.startActivity(Intent(context, TreatmentDetailActivity::class.java)
                    .putExtra("treatmentBean", treatmentBean)
                    .putExtra("database_id", database_id)
                    .putExtra("doctor_id", doctor_id))
        }
    }
}
