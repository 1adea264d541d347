/*
 * Shows a patient's treatment records in a pull-to-refresh list and reloads them from apiService
 * each time the screen resumes. start() packs a database id, an optional patient and a doctor id
 * into the intent, and build() reads them back. build() also wires the RecyclerView with a
 * Bookends-wrapped adapter and sets the refresh and add-record listeners. loadData() replaces
 * dataList with the response, switches between the list and the empty view, and ends the refresh
 * animation. buildAdapterView() fills each row and opens the detail screen when a row is tapped.
 */
package com.torvitor.pins_assistant.ui.treatment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder
import com.torvitor.pins_assistant.data.model.patient.TreatmentBean
import com.torvitor.pins_assistant.data.model.patient.VisitPatient
import com.torvitor.pins_assistant.ui.schedule.Bookends
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat

class TreatmentHistoryActivity : BaseRecyclerViewActivity<TreatmentBean>() {

    /**
     * Wraps the base adapter; each completed load calls notifyDataSetChanged on this wrapper, not
     * on the inner adapter.
     */
    var mainAdapter: Bookends<RecyclerView.Adapter<ViewHolder>>? = null

    /**
     * Stays 0 when the extra is absent; loadData then sends the patient's own database_id instead.
     */
    var database_id = 0
    /**
     * Set by pull-to-refresh; onComplete calls finishRefresh only while this is true.
     */
    var refresh = false

    var doctor_id = 0

    companion object {
        /**
         * Any caller must pass all three values, because build() reads each extra back under these
         * same keys.
         */
        fun start(
            context: Context,
            database_id: Int,
            patientPksdbInfo: VisitPatient?,
            doctor_id: Int
        ) {
            val starter = Intent(context, TreatmentHistoryActivity::class.java)
            starter.putExtra("database_id", database_id)
            starter.putExtra("patientPksdbInfo", patientPksdbInfo)
            starter.putExtra("doctor_id", doctor_id)
            context.startActivity(starter)
        }
    }
    var patientPksdbInfo: VisitPatient? = null

    override fun getAdapterLayout(): Int {
        return R.layout.item_treatment_record
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_treatment_history
    }

    override fun build() {
        setTitle("就诊记录")
        findViewById<ImageView>(R.id.icon_right).visibility = View.GONE

        // Falls back to the field's current value, which is 0 unless changed earlier.
        doctor_id = intent.getIntExtra("doctor_id", doctor_id)
        database_id = intent.getIntExtra("database_id", 0)
        // A missing or null extra leaves patientPksdbInfo null, which start() accepts.
        patientPksdbInfo = intent.getSerializableExtra("patientPksdbInfo") as VisitPatient?
        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            RecycleViewDivider(
                context
            )
        )


        // The inner adapter is wrapped by Bookends before it is attached, so the RecyclerView and
        // loadData share this one instance.
        mainAdapter = Bookends(adapter)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mainAdapter

        findViewById<SmartRefreshLayout>(R.id.mRefresh).setOnRefreshListener {
            refresh = true
            loadData()
        }

        findViewById<LinearLayout>(R.id.add_treatment).setOnClickListener {
            TreatmentAddActivity.start(context, database_id, patientPksdbInfo!!,doctor_id)
        }
    }

    fun loadData() {
        val map = ParamMap()
        // With database_id 12 the request carries 12; with 0 it carries patientPksdbInfo's
        // database_id, which is null when no patient was passed.
        if (database_id > 0) {
            map.addParam("database_id", database_id)
                .addParam("doctor_id", doctor_id)
                .addParam("assistant_id", userId)
        } else {
            // fall back to the database id of the patient passed in
            map.addParam("database_id", patientPksdbInfo?.database_id)
                .addParam("doctor_id", doctor_id)
                .addParam("assistant_id", userId)
        }
        // The callback runs onSuccess with the list and then onComplete, which settles the refresh
        // state.
        Ant.fly(
            context,
            apiService.getTrmtListByDoctor(map), object : Callback<List<TreatmentBean>?>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(data: List<TreatmentBean>?) {
                    // Clearing first makes each load replace the rows rather than append to them,
                    // and an empty response leaves no stale rows behind.
                    dataList.clear()
                    if (data.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.mEmptyLl).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.mEmptyLl).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE

                    }
                    // Runs in both branches, so dataList always reflects the latest response.
                    addDataList(data)
                    mainAdapter!!.notifyDataSetChanged()
                }

                override fun onComplete() {
                    if (refresh)
                        findViewById<SmartRefreshLayout>(R.id.mRefresh).finishRefresh()
                }
            })
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume makes a record added in TreatmentAddActivity appear as soon as
        // the user returns here.
        loadData()
    }

    override fun buildAdapterView(holder: ViewHolder, treatmentBean: TreatmentBean, position: Int) {
        val mFromDoctor = holder.get<TextView>(R.id.mFromDoctor)
        holder.get<TextView>(R.id.mDoctorName).text = treatmentBean.user_name
        holder.get<TextView>(R.id.mDoctorContent).text = treatmentBean.doctor_name

        // Each row builds its own formatter, which prints only year, month and day.
        val format = SimpleDateFormat("yyyy-MM-dd")


        holder.get<TextView>(R.id.mTimeContent).text = format.format(treatmentBean.trmtchief_date)
        // Joins both type fields with two spaces, so "A" and "B" show as "A  B".
        holder.get<TextView>(R.id.mTypeContent).text = treatmentBean.trmtchief_type + "  " + treatmentBean.trmtchief_type2
        holder.get<TextView>(R.id.mSymptomContent).text = treatmentBean.trmtchief_zhusu

        holder.get<TextView>(R.id.mResultContent).text = treatmentBean.trmtchief_detail

        holder.itemView.setOnClickListener {
            // Passes the patient's database_id, or 0 without a patient, rather than the
            // database_id field read from the intent.
            TreatmentDetailActivity.start(context, treatmentBean, patientPksdbInfo?.database_id ?: 0, doctor_id)
        }
        val isShow = holder.get<ImageView>(R.id.isShow)

        // Only archived records show the isShow icon; the else branch hides it so a reused row
        // drops a previous record's icon.
        if (treatmentBean.archived) {
            isShow.visibility = View.VISIBLE
        } else {
            isShow.visibility = View.GONE
        }

    }
}
