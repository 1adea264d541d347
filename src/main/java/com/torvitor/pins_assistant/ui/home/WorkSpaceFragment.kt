/*
 * Drives the home work-space screen. initView reads the saved login record to fill the header,
 * makes each tile open its own screen, and sets up the doctor list adapter, whose row and child
 * clicks index into mDoctorList. On every onResume it asks WorkSpaceViewModel for unread notices,
 * pending counts, today counts and the doctor list, and redraws the matching views from the
 * observed results. It also fetches a server declaration dialog through loadDeclare, which may
 * start checkUpdate. When an update is found, needUpdate is set and loadDeclare runs again, and
 * cancelUpdate reruns it too.
 */
package com.torvitor.pins_assistant.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseFragment
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.utils.DateUtils
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.utils.loadImage
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.app.view.AppUpdateDialog
import com.torvitor.pins_assistant.app.view.ICancelUpdate
import com.torvitor.pins_assistant.data.model.LoginBean
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean
import com.torvitor.pins_assistant.ui.doctor.DoctorDetailActivity
import com.torvitor.pins_assistant.ui.history.OrderHistoryActivity
import com.torvitor.pins_assistant.ui.order.PendingOrderListActivity
import com.torvitor.pins_assistant.ui.schedule.SchedulingSetActivity
import com.torvitor.pins_assistant.ui.today.TodayWaitActivity
import com.torvitor.pins_assistant.vm.home.WorkSpaceViewModel

import kotlinx.android.synthetic.main.fragment_work_space.*

import java.util.Date

class WorkSpaceFragment : BaseFragment(), ICancelUpdate {

    private val mViewModel: WorkSpaceViewModel by viewModels()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_work_space
    }

    /**
     * Assigned in initView; the doctor-list observer in onResume uses it, so that observer must
     * not fire before initView has run.
     */
    lateinit var mDoctorAdapter: DoctorAdapter

    /**
     * Backing list shared with the adapter: click handlers read mDoctorList[position], so adapter
     * rows must stay in step with it; onResume refills it in place rather than replacing the
     * instance.
     */
    val mDoctorList: ArrayList<DoctorListBean> = ArrayList()

    /**
     * Only the first three segments are used, joined back with dots, as the version argument to
     * loadDeclare; later segments are ignored.
     */
    val versionNameSplitArray = "1.4.16.2025.08.11".split(".")

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // When fromJson yields null, the avatar and greeting keep their layout defaults.
        val loginBean = JsonTools.fromJson(SpTools.getString("KEY_LOGIN_INFO"), LoginBean::class.java)

        if (loginBean != null) {

            loadImage(mAssistantImg, loginBean.avatar, R.drawable.icon_default_doctor)
            mGreetTv.text = "Hi~ ${loginBean.name}"
        }

        mDateTv.text = DateUtils.parseDateToMonthDayWeek(Date())

        mTopNoticeImg.setOnClickListener {

            startActivity(Intent(activity, NoticeListActivity::class.java))
        }

        mGraphicCl.setOnClickListener {

            val intent = Intent(activity, PendingOrderListActivity::class.java)
            // The module extra tells PendingOrderListActivity which of the three tiles opened it;
            // each tile passes its own code.
            intent.putExtra("module", 501)
            startActivity(intent)
        }

        mVideoCl.setOnClickListener {

            val intent = Intent(activity, PendingOrderListActivity::class.java)
            intent.putExtra("module", 502)
            startActivity(intent)
        }

        mRemoteCl.setOnClickListener {

            val intent = Intent(activity, PendingOrderListActivity::class.java)
            intent.putExtra("module", 503)
            startActivity(intent)
        }

        mTodayCl.setOnClickListener {

            startActivity(Intent(activity, TodayWaitActivity::class.java))
        }

        mOnlineDoctorCl.setOnClickListener {

            // activity is null once the fragment is detached, so the click then does nothing.
            activity?.let { it1 -> AppointmentOnlineDoctorListActivity.start(it1) }
        }

        mMoreDoctorCl.setOnClickListener {

            val intent = Intent(activity, DoctorListActivity::class.java)
            startActivity(intent)
        }

        mDoctorAdapter = DoctorAdapter()
        // The child-click handler below treats any id other than mScheduleTv as the order-record
        // view, so another id registered here would also open order history.
        mDoctorAdapter.addChildClickViewIds(R.id.mScheduleTv)
        mDoctorAdapter.addChildClickViewIds(R.id.mOrderRecordControl)
        mDoctorAdapter.setOnItemChildClickListener { adapter, view, position ->

            if (view.id == R.id.mScheduleTv) {
                // Scheduling opens only when remotectrl_open is 1 and doctor_real_id is non-zero,
                // passing the whole doctor as JSON; otherwise a dialog offers to dial the support
                // line.
                if (mDoctorList[position].remotectrl_open == 1 && mDoctorList[position].doctor_real_id != 0) {

                    val intent = Intent(activity, SchedulingSetActivity::class.java)
                    intent.putExtra("doctor_detail", JsonTools.toString(mDoctorList[position]))
                    startActivity(intent)
                } else {

                    AlertDialog.showDialog(activity, "")
                        .setHtmlContent("该医生暂未开通远程程控业务，请联系工作人员为他开通，电话：<span style='color: #3072f6;'>400-000-0000</span>") {

                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"))
                            // If no app can handle ACTION_DIAL, startActivity throws, and the
                            // catch turns that into a toast instead of a crash.
                            try {
                                activity?.startActivity(intent)
                            } catch (e: Exception) {
                                UiUtils.showToast(activity, "无法拨打电话")
                            }
                        }
                        .setOkLabel("好的")
                }
            } else {

                val intent = Intent(activity, OrderHistoryActivity::class.java)
                intent.putExtra("doctor_id", mDoctorList[position].doctor_id)
                startActivity(intent)
            }
        }
        // A plain row tap opens the doctor detail by doctor_id, separate from the two child views
        // handled above.
        mDoctorAdapter.setOnItemClickListener { adapter, view, position ->

            val intent = Intent(activity, DoctorDetailActivity::class.java)
            intent.putExtra("doctor_id", mDoctorList[position].doctor_id)
            startActivity(intent)
        }

        mDoctorRv.adapter = mDoctorAdapter
        mDoctorRv.layoutManager = LinearLayoutManager(activity)
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, so the declaration dialog can appear again after returning here
        // unless its stored flag stops it.
        loadDeclare()

        // Each request passes mUserId and observes with the fragment as lifecycle owner, so
        // results only touch views while it is active.
        mViewModel.getUnreadNoticeSize(mUserId).observe(this) {

            mNoticeBadgeImg.visibility = if (it.unread_count > 0) View.VISIBLE else View.INVISIBLE
        }

        mViewModel.getWaitAuditCount(mUserId).observe(this) {

            mGraphicCountTv.text = it.inquiry_pending_count.toString()
            mVideoCountTv.text = it.video_pending_count.toString()
            mRemoteCountTv.text = it.appointment_pending_count.toString()
        }

        mViewModel.getTodayWaitCount(mUserId).observe(this) {

            mGraphicTodayTv.text = "图文:" + it.inquiry_waiting_count
            mVideoTodayTv.text = "视频:" + it.video_waiting_count
            mRemoteTodayTv.text = "远程:" + it.appointment_waiting_count
        }

        mViewModel.getDoctorList(mUserId).observe(this) {

            // More shows only for over three doctors: four doctors show it, three hide it;
            // INVISIBLE keeps its layout slot.
            mMoreDoctorCl.visibility = if (it.size > 3) View.VISIBLE else View.INVISIBLE

            // The list is replaced only when the incoming list differs from the shown one,
            // compared with DoctorListBean equality. This skips redundant rebinding when the same
            // doctors arrive again.
            if (mDoctorList != it) {
                mDoctorList.clear()
                mDoctorList.addAll(it)

                // Assigning the same list instance keeps the adapter and the click handlers
                // reading one list.
                mDoctorAdapter.data = mDoctorList
                mDoctorAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows at most one server declaration dialog per observed result. A stored KEY_USER_DECLARE
     * plus id flag marks the notice as acknowledged, and several early returns decide whether it
     * is shown again.
     */
    private fun loadDeclare() {

        //声明内容
        mViewModel.loadDeclare(versionNameSplitArray[0] + "." + versionNameSplitArray[1] + "." + versionNameSplitArray[2], mUserId).observe(this) {

            if (it != null) {

                val isOpened = SpTools.getBoolean("KEY_USER_DECLARE" + it.id, false)

                // For example, an acknowledged notice whose ok_btn_event is open returns here,
                // while one whose event contains update continues.
                if (isOpened && it.ok_btn_event != null && !it.ok_btn_event.contains("update")) {
                    return@observe
                }

                // An acknowledged notice that offers a cancel button is never shown again.
                if (isOpened && it.cancel_btn_show == 1) {
                    return@observe
                }

                // checkUpdate answers asynchronously, so this pass still continues to the checks
                // below; needUpdate keeps later passes from requesting it again.
                if (isOpened && !needUpdate) {
                    checkUpdate()
                }

                // No declaration is stacked on top of an update dialog or its progress dialog
                // while either is showing.
                if (uploadDialog != null && uploadDialog!!.UpDialogShow()) {
                    return@observe
                }

                if (uploadDialog != null && uploadDialog?.progressDialog != null && uploadDialog?.progressDialog!!.isShowing) {
                    return@observe
                }

                if (!TextUtils.isEmpty(it.dialog_content)) {

                    val dialog = AlertDialog.showDialog(activity, it.dialog_content)
                    // Not cancelable, so the user must choose a button, and only those buttons
                    // decide whether the flag is saved.
                    dialog.setCancelable(false)
                    if (!TextUtils.isEmpty(it.dialog_title)) {
                        dialog.setTitle(it.dialog_title)
                    }
                    if (it.cancel_btn_show == 1) {

                        dialog.showCancelButton(true)
                    } else {
                        dialog.showCancelButton(false)
                    }
                    if (!TextUtils.isEmpty(it.ok_btn_label)) {
                        dialog.setOkLabel(it.ok_btn_label)
                    }
                    if (!TextUtils.isEmpty(it.cancel_btn_label) && it.cancel_btn_show == 1) {
                        dialog.setBtnCancelLabel(it.cancel_btn_label)
                    }

                    // OK on an update notice opens AppUpdateDialog with this fragment as its
                    // ICancelUpdate and does not save the flag, so the notice can return; any
                    // other OK saves it.
                    dialog.setOnOkListener1 {

                        if (!TextUtils.isEmpty(it.ok_btn_label) && it.ok_btn_event?.contains("update") == true) {
                            uploadDialog = AppUpdateDialog(context, this, it.id)
                            uploadDialog?.checkAppUpdate(true)
                        } else {
                            SpTools.saveProp("KEY_USER_DECLARE" + it.id, true)
                        }

                        return@setOnOkListener1 true
                    }
                    // Cancel always saves the flag, whatever the notice type.
                    dialog.setOnCancelListener { _: View ->

                        SpTools.saveProp("KEY_USER_DECLARE" + it.id, true)
                    }
                }
            }
        }
    }

    /**
     * Set once checkUpdate sees a newer build; nothing in this class resets it.
     */
    private var needUpdate = false

    private fun checkUpdate() {
        mViewModel.getAppUpdateInfo(mUserId).observe(this) {

            it?.let {
                // Compares against the fixed build number 37: a server versionCode of 38 sets
                // needUpdate and reruns loadDeclare, while 37 or lower does nothing.
                if (37 < it.versionCode) {

                    needUpdate = true
                    loadDeclare()
                }
            }
        }
    }

    /**
     * The fragment is given to AppUpdateDialog as its ICancelUpdate; this reruns loadDeclare so
     * the declaration can be shown again.
     */
    override fun cancelUpdate() {
        loadDeclare()
    }

    /**
     * Kept so loadDeclare can tell whether the update dialog or its progress dialog is still up;
     * it is created only in the OK handler.
     */
    var uploadDialog: AppUpdateDialog? = null
}
