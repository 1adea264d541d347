/*
 * Shows the patients a doctor has appointments with today, ordered by their live consultation
 * state, and lets the user send each one an SMS reminder or dial them. The activity is opened
 * through start with a doctor and the last known status. onCreate fills the doctor header, applies
 * that status and then fetches the list. Both fetch results and EventBus status pushes end in
 * updateListUI. That method ranks the patients using lastStatus, but only while isDoctorOnline is
 * true. The SMS button countdowns are kept in a timer holder held by the companion object, which
 * every instance of this screen shares.
 */
package com.torvitor.pins_assistant.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvitor.pins_assistant.App
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.LogUtils
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.TimerViewHolder
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.LoadingDialog
import com.torvitor.pins_assistant.app.view.PopupWindowNote
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean
import com.torvitor.pins_assistant.data.model.order.AppointmentServingPatientListBean
import com.torvitor.pins_assistant.vm.home.AppointmentOnlineStatusBean
import com.torvitor.pins_assistant.vm.home.AppointmentTodayPatientListViewModel
import kotlinx.android.synthetic.main.activity_appointment_today_patient_list_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AppointmentTodayPatientListActivity : BaseActivity() {
    private var doctorInfo: DoctorListBean? = null
    private val mViewModel = AppointmentTodayPatientListViewModel()
    lateinit var mPatientAdapter: TodayPatientAdapter
    /**
     * Holds the latest fetched patients, unsorted. Each fetch replaces it, and
     * updatePatientOnlineStauts writes the state flags and rank into these same objects.
     */
    var listSource: List<AppointmentServingPatientListBean> = mutableListOf()
    var lastStatus: AppointmentOnlineStatusBean? = null
    /**
     * Only updateDoctorOnlineStatusUI sets this. If no status ever arrives, it stays false and the
     * list shows the doctor-offline empty state.
     */
    var isDoctorOnline: Boolean = false

    override fun getLayoutRes(): Int = R.layout.activity_appointment_today_patient_list_activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val header = mToolbar;
        header.findViewById<TextView>(R.id.mTitleTv).text = "远程程控"
        header.findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            finish()
        }
        EventBus.getDefault().register(this)
        // doctorInfo must be set before the status and fetch calls below, because they read
        // doctor_real_id and doctor_id from it.
        doctorInfo =
            intent.getParcelableExtra<DoctorListBean>("home_today_patient_list_doctor_info")
        updateDoctorInfoUI()
        // lastStatus is restored before requestListData, so the first fetch result can already be
        // ranked against it.
        lastStatus =
            intent.getSerializableExtra("home_today_patient_list_last_status") as AppointmentOnlineStatusBean?
        lastStatus?.let {
            updateDoctorOnlineStatusUI(it.onlineList, it.requestList, it.connectList)
        }
        requestListData()
    }

    override fun initView() {
        mHeaderRefreshTv.setOnClickListener {
            // Posts a plain String event to whatever is subscribed to this bus, then refetches the
            // list with the loading dialog shown.
            EventBus.getDefault().post("forceRefresh")
            requestListData()
        }
        mPatientAdapter = TodayPatientAdapter()
        mTodayPatientRv.adapter = mPatientAdapter
        mTodayPatientRv.layoutManager = LinearLayoutManager(this)
        // 短信提醒、拨打电话
        mPatientAdapter.addChildClickViewIds(R.id.mSmsTv)
        mPatientAdapter.addChildClickViewIds(R.id.mTelCl)
        mPatientAdapter.setOnItemChildClickListener { _, view, pos ->
            val info = mPatientAdapter.data[pos]
            when(view.id) {
                R.id.mSmsTv -> {
                    // The explanation popup appears only the first time. The flag is saved right
                    // after the popup is shown, whether or not the user confirms, and the reminder
                    // itself is sent only from the popup callback.
                    if (!SysUtils.hasAppointmentRemindNotice()) {
                        val drawView =
                            PopupWindowNote(
                                this,
                                PopupWindowNote.Info("即将为患者发送短信", "【康泰健康】您好，您的远程程控医生${info.pinsmed_doctor_name}已在线，下一位即将为您程控，提醒您打开康泰健康App，进入远程程控，前往候诊室候诊。", "我已知晓，不再提醒"),
                                {
                                    remind(info, view)
                                }
                            ).also {
                                it.showAtLocation(view, Gravity.CENTER, 0, 0)
                            }
                        SysUtils.setHasAppointmentRemindNotice(true)
                    } else {
                        remind(info, view)
                    }
                }
                R.id.mTelCl -> {
                    // If the patient has no phone number, the tap does nothing.
                    info.user_telephone?.let {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
                        try {
                            startActivity(intent)
                        } catch (ex: Exception) {
                            UiUtils.showToast(this, "无法拨打电话")
                        }
                    }
                }
            }

        }
    }

    @Subscribe
    fun event(status: AppointmentOnlineStatusBean) {
        lastStatus = status
        requestListData(false)
        updateDoctorOnlineStatusUI(status.onlineList, status.requestList, status.connectList)
        updateListUI()
    }

    private fun requestListData(shouldLoading: Boolean = true) {
        // A missing doctor_id is sent as 0.
        val doctorId = doctorInfo?.doctor_id?.toInt() ?: 0
        // Each call creates its own dialog, and only this call's observer dismisses it.
        val loadingDialog = LoadingDialog(this)
        if (shouldLoading) loadingDialog.show()
        mViewModel.getAppointmentTodayPatientList(doctorId).observe(this) { list ->
            listSource = list.toMutableList()
            updateListUI()
            loadingDialog.dismiss()
        };
    }

    // 短信提醒患者，最多 5 次，并记录已提醒次数
    internal fun remind(info: AppointmentServingPatientListBean, view: android.view.View) {
        // The reminder count is capped. For example, a patient at count 4 gets one more SMS and
        // reaches 5, and the next tap only shows the toast.
        if (info.assistant_remind_count >= 5) {
            UiUtils.showToast(this, "已发送5次短信，请直接拨打电话")
            return
        }
        info.user_telephone?.let {
            mViewModel.appointmentRemindWaiting(
            info.pinsmed_doctor_name,
            info.appointment_id,
            it
            ).observe(this) { }
        }
        val remindInfoIndex = mPatientAdapter.data.indexOf(info)
        // The count is raised on the object held by the adapter. indexOf uses equality, and
        // getOrNull skips the update when the patient is not found (index -1).
        mPatientAdapter.data.getOrNull(remindInfoIndex)?.assistant_remind_count = info.assistant_remind_count + 1
        val stringId = info.appointment_id.toString()
        var timerViewModel = timerViewHolder.value
        // The countdown is keyed by the appointment id. The view is cast to TextView because the
        // only click that reaches this method comes from mSmsTv.
        timerViewModel.addViewInfo(stringId, view as TextView, null, "短信提醒")
        mPatientAdapter.notifyDataSetChanged()
    }

    /**
     * The suppression lets this method reach members that Kotlin visibility rules would otherwise
     * hide.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun updateListUI() {
        if (isDoctorOnline) {
            if (listSource.size > 0) {
                // 找到在线、申请会诊、正在会诊患者
                lastStatus?.apply {
                    updatePatientOnlineStauts(
                        this.onlineList,
                        this.requestList,
                        this.connectList,
                        this.connectData
                    )
                }
                // compareBy is a stable sort, so patients with the same rank keep their fetch
                // order. For example, ranks [3,1,2,3] become [1,2,3,3].
                val sortList = listSource.sortedWith(compareBy { it.mRank })
                mPatientAdapter.data = sortList.toMutableList()
                emptyBg.visibility = View.GONE
                // Logs and reports each patient's connect and request flags so the list can be
                // checked against the status pushes.
                LogUtils.logAndReportToAliyun("[阿里云mqtt] updateListUI-doctorId-${doctorInfo?.doctor_id}：${listSource.joinToString { "${it.patient_name}, isConnect: ${it.mIsConnect}, isRequest: ${it.mIsRequest}" }}")
            } else {
                mPatientAdapter.data = mutableListOf()
                emptyBg.visibility = View.VISIBLE
                tv_text_nothing.text = "暂无患者"
                emptyBg1.background = ContextCompat.getDrawable(this, R.drawable.bg_empty_today_patient)
                LogUtils.logAndReportToAliyun("[阿里云mqtt] updateListUI-doctorId-${doctorInfo?.doctor_id}：暂无患者")
            }
        } else {
            mPatientAdapter.data = mutableListOf()
            emptyBg.visibility = View.VISIBLE
            tv_text_nothing.text = "医生已下线"
            emptyBg1.background = ContextCompat.getDrawable(this, R.drawable.bg_empty_doctor_online)
            LogUtils.logAndReportToAliyun("[阿里云mqtt] updateListUI-doctorId-${doctorInfo?.doctor_id}：医生已下线")
        }
        mPatientAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The timer holder is shared by every instance, so destroying any one instance stops all
        // running countdowns.
        timerViewHolder.value.stop()
    }


    private fun updateDoctorInfoUI() {
        if (doctorInfo == null) return

        mDoctorNameTv.text = doctorInfo?.doctor_name
        mDoctorHospitalTv.text = doctorInfo?.hospital_name

        doctorInfo?.doctor_avatar?.let {
            ImageUtils.display(mDoctorImg, it)
        }
    }

    /**
     * The -2 fallback cannot match any real doctor id, so without doctor info every patient gets
     * rank 3.
     */
    private fun updatePatientOnlineStauts(onlineList: Map<String, String>, requestList: Map<String, Map<String, Any?>>, connectList: Map<String, Double>, connectData: Map<String, Map<String, Any?>>) {
        val doctorId = doctorInfo?.doctor_real_id ?: -2
        for (i in 0 until listSource.size) {
            val patient = listSource[i]
            val patientId = patient.patient_real_id.toDouble()
            val pid = patient.patient_real_id.toString()

            // A patient counts as requesting only if requestList has their id as a key and that
            // entry's "DoctorId", read as a Double, equals this doctor's id.
            val isRequest = requestList.entries.any {
                it.key == pid &&
                        (it.value["DoctorId"] as? Double)?.equals(doctorId.toDouble()) == true
            }

            // 以第一个连接该患者的医生为准
            val isConnect = connectList.entries.firstOrNull {
                it.value == patientId
            }?.key == doctorId.toString()

            patient.mIsRequest = isRequest
            patient.mIsConnect = isConnect
            // If there is no entry, or no "ReqTimestamp" in it, the timestamp becomes null.
            patient.connectTimestamp = connectData.get(pid)?.get("ReqTimestamp") as Double?
            patient.mRank =  if (isConnect) 1 else if (isRequest) 2 else 3
        }
    }

    private fun updateDoctorOnlineStatusUI(onlineList: Map<String, String>, requestList: Map<String, Map<String, Any?>>, connectList: Map<String, Double>) {
        val doctorId = doctorInfo?.doctor_real_id ?: 0
        // Without a doctor id the method returns before setting isDoctorOnline, so that flag keeps
        // its previous value.
        if(doctorId == 0) return

        val doctorIdStr = doctorId.toString()
        // Both onlineList and connectList are keyed by doctor id as a string.
        val isOnline = onlineList.keys.contains(doctorIdStr)
        val onConsulting = connectList.keys.contains(doctorIdStr)
        isDoctorOnline = isOnline
        // The in-consultation state takes priority over the online state. A doctor who appears in
        // connectList shows as consulting even if onlineList lacks them.
        if (onConsulting) {
            mDoctorStatusTv.text = "程控中"
            mDoctorStatusTv.setTextColor(Color.parseColor("#0DC39F"))
            mDoctorStatusTv.alpha = 1f
            mDoctorStatusImg.setImageResource(R.drawable.ic_doctor_programming)
        } else {
            if (isOnline && !onConsulting) {
                mDoctorStatusTv.text = "在线"
                mDoctorStatusTv.setTextColor(Color.parseColor("#3072F6"))
                mDoctorStatusTv.alpha = 1f
                mDoctorStatusImg.setImageResource(R.drawable.ic_doctor_online)
            } else {
                mDoctorStatusTv.text = "不在线"
                mDoctorStatusTv.setTextColor(Color.parseColor("#3072F6"))
                mDoctorStatusTv.alpha = 0.5f
                mDoctorStatusImg.setImageResource(R.drawable.ic_doctor_downline)
            }
        }
    }

    companion object {
        /**
         * These extra keys must match the ones read in onCreate. The doctor is read back as a
         * Parcelable and the status as a Serializable.
         */
        fun start(context: Context, doctorInfo: DoctorListBean, lastStatus: AppointmentOnlineStatusBean) {
            val intent = Intent(context, AppointmentTodayPatientListActivity::class.java)
            intent.putExtra("home_today_patient_list_doctor_info", doctorInfo)
            intent.putExtra("home_today_patient_list_last_status", lastStatus)
            context.startActivity(intent)
        }
        /**
         * The holder is created on first use with the application context, so it can outlive any
         * single activity. The !! calls throw if either drawable cannot be loaded.
         */
        val timerViewHolder: Lazy<TimerViewHolder> = lazy {
            TimerViewHolder().apply {
                defaultOriginTitleColor = Color.parseColor("#ffffff")
                defaultOriginBgColor = ContextCompat.getDrawable(App.application, R.drawable.corner_14_3072f6)!!
                defaultTimingBgColor = ContextCompat.getDrawable(App.application, R.drawable.corner_14_ebf1ff)!!
                defaultTimingTitleColor = Color.parseColor("#3072F6")
            }
        }
    }
}
