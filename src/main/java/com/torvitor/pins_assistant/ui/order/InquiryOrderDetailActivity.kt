/*
 * Shows one inquiry order's details and lets the assistant act on it: approve it, open the refuse
 * screen, set or change the appointment time, edit a note, message or dial the patient, and open
 * the doctor or patient pages. The order id and type come from the launching intent. loadData
 * fetches the detail through OrderViewModel, stores it in orderDetailBean and redraws every
 * section from it. Each edit call then either reloads or toggles views when its LiveData emits.
 * The action handlers all read orderDetailBean, so they depend on a detail response having
 * arrived; MessageViewModel's recent contacts drive the patient's unread marker.
 */
package com.torvitor.pins_assistant.ui.order

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.codbking.widget.DatePickDialog
import com.codbking.widget.bean.DateType
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.im.ui.InquiryMessageActivity
import com.torvitor.pins_assistant.app.utils.ImageUtils
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.utils.toast
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.order.OrderDetailBean
import com.torvitor.pins_assistant.ui.doctor.DoctorDetailActivity
import com.torvitor.pins_assistant.ui.patient.MyPatientDetailActivity
import com.torvitor.pins_assistant.vm.business.OrderViewModel
import com.torvitor.pins_assistant.vm.home.MessageViewModel
import kotlinx.android.synthetic.main.activity_inquiry_order_detail.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class InquiryOrderDetailActivity: BaseActivity() {
    /**
     * Assigned only inside the loadData observer, so reading it before the first response throws
     * UninitializedPropertyAccessException; that is why several handlers check isInitialized
     * first.
     */
    private lateinit var orderDetailBean: OrderDetailBean;
    /**
     * Read from the "pending_id" extra (0 if absent) and passed to getOrderDetail on every reload.
     */
    var orderId=0
    /**
     * Read once from SpTools when the activity object is built and sent with each returnVisit
     * report in upLoadPhone.
     */
    val level_id:Int = SpTools.getInt("KAY_LEVEL_ID")
    var popupWindow:PopupWindow?=null
    private val mViewModel by viewModels<OrderViewModel>()
    val mMessageViewModel by viewModels<MessageViewModel>()
    /**
     * Replaced wholesale by each emission of mMessageList in updateView.
     */
    var mRecentContactList = ArrayList<RecentContact>()
    /**
     * Comes from the intent, not from the fetched order; 502 switches on the appointment-time
     * rows, the add-time button and the time check before approval.
     */
    var type = 0;
    /**
     * Epoch milliseconds of the last picked appointment, set in selectTime just before saveTime or
     * editSelect sends it.
     */
    private var videoDate = 0L;
    /**
     * Seeded from assistant_ext by loadData, used to prefill the note dialog, and overwritten by
     * the dialog result before saveNote uploads it.
     */
    var mAssistantNote=""
    override fun initView() {
        orderId = intent.getIntExtra("pending_id", 0)
        type=intent.getIntExtra("type", 0)
        mToolbar.findViewById<TextView>(R.id.mTitleTv).text="订单详情"
        mToolbar.findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            onBackPressed()
        }

        // loadData also runs in onResume, so the screen refreshes after returning from pages such
        // as RefuseReasonActivity.
        loadData()
        // Both note buttons open the same dialog; loadData shows only one of them, "add" when
        // assistant_ext is empty and "change" otherwise.
        mChangeNoteTv.setOnClickListener {
            if (canChange()) {
                showPop()
            } else {
                UiUtils.showToast(mActivity,"订单已结束，无法修改医助补充信息")
            }
        }

        mAddNoteTv.setOnClickListener {
            if (canChange()) {
                showPop()
            } else {
                UiUtils.showToast(mActivity,"订单已结束，无法修改医助补充信息");
            }
        }

        mContactCl.setOnClickListener {
            if (!::orderDetailBean.isInitialized) return@setOnClickListener
            InquiryMessageActivity.start(mActivity,orderDetailBean.patient_id,orderDetailBean.relation_id,false)
        }

        mCallCl.setOnClickListener {
            if (!::orderDetailBean.isInitialized) return@setOnClickListener
            // An empty or null phone number stops here with a toast, so no dialer intent is built.
            if (orderDetailBean.patient_tel.isNullOrEmpty()) {
                UiUtils.showToast(mActivity,"患者暂时没有填写联系方式")
                return@setOnClickListener
            }
            // ACTION_DIAL only opens the dialer with the number filled in. setReplay and
            // upLoadPhone run only if startActivity did not throw; a failure such as no dialer app
            // ends in the toast.
            var uri: Uri = Uri.parse("tel:" + orderDetailBean.patient_tel);
            var intent:Intent = Intent(Intent.ACTION_DIAL, uri);
            try {
                mActivity?.startActivity(intent);
                setReplay()
                upLoadPhone()
            } catch (e:Exception){
                UiUtils.showToast(mActivity,"无法拨打电话")
            }
        }

        mDocotrDetail.setOnClickListener {
            if (!::orderDetailBean.isInitialized) return@setOnClickListener
            var intent:Intent =Intent(mActivity,
                DoctorDetailActivity::class.java);
            intent.putExtra("doctor_id",orderDetailBean.doctor_id)
            startActivity(intent)
        }

        // The add button passes false (saveTime, addVideoTime) and the change row passes true
        // (editSelect, changeVideoTime).
        mAddVideoTimeBtn.setOnClickListener {
            if (canChange()) {
                selectTime(false)
            } else {
                UiUtils.showToast(mActivity,"订单已结束，无法修改时间");
            }
        }

        mChangeTimeRl.setOnClickListener {
            if (canChange()) {
                selectTime(true)
            } else {
                UiUtils.showToast(mActivity,"订单已结束，无法修改时间");
            }
        }

        mRefuseRl.setOnClickListener {
            var intent:Intent =Intent(mActivity,
            RefuseReasonActivity::class.java);
            // RefuseReasonActivity receives the order's relation_id under "order_id" and its
            // module under "type".
            intent.putExtra("order_id",orderDetailBean.relation_id)
            intent.putExtra("type",orderDetailBean.module)
            startActivity(intent)
        }

        mPassRl.setOnClickListener {
            // Taps that SysUtils.isFastClick flags are dropped, so a quick double tap does not
            // send a second confirmation.
            if (SysUtils.isFastClick()==true) {
                return@setOnClickListener
            }
            // The time is taken from the displayed text, which loadData fills from expect_time or
            // selectTime fills after a pick.
            var time: String = mExpectTimeTv.text.toString();
            // a video inquiry (502) needs an appointment time before it can be approved
            if (time.isNullOrEmpty() && type == 502) {
                AlertDialog.showDialog(mActivity,"请添加预约时间");
            } else {
                // On the confirm response the whole detail is reloaded so the status badge and
                // bottom bar reflect the new state, then the notice dialog is shown.
                mViewModel.inquiryConfirm(mUserId,orderDetailBean.relation_id,orderDetailBean.module).observe(this) {
                    loadData();
                    AlertDialog.showDialog(mActivity,"审核通过，系统已发消息通知患者");
                }
            }

        }

        mPatientInfoRl.setOnClickListener {
            if (!::orderDetailBean.isInitialized) return@setOnClickListener
            // A null database_id means the patient page cannot be opened, so a toast is shown
            // instead.
            orderDetailBean.database_id?.let { databaseId ->
                MyPatientDetailActivity.startActivity(
                    this,
                    databaseId.toString(),
                    orderDetailBean.doctor_id,
                    orderDetailBean.pinsmed_id
                )
            } ?: run {
                Toast.makeText(this, "数据有误，请联系工作人员", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Reports the dial action through returnVisit with the patient id, user id, level_id and the
     * current time in milliseconds; the observer is empty, so the response is not used.
     */
    private fun upLoadPhone() {
        mViewModel.returnVisit(1,orderDetailBean.patient_id,mUserId,level_id,0,System.currentTimeMillis()).observe(
            this
        ){
        }

    }

    // only orders awaiting review (211), awaiting consultation (214) or in consultation (215) can be changed
    private fun canChange(): Boolean {
        // Reads orderDetailBean directly, so calling it before the first detail response throws.
        if (orderDetailBean.service_status == 211||orderDetailBean.service_status == 215||orderDetailBean.service_status == 214) {
            return true;
        }

        return false;
    }

    /**
     * Refreshes the order and the message list each time the screen returns, keeping the unread
     * marker current.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        mMessageViewModel.getMessageList()
    }

    private fun selectTime(editTime:Boolean) {
        // The picker works in year, month, day, hour and minute. Its result goes through a
        // future-time check, then an extra confirmation for status 214, then the chosen save path.
        var dialog = DatePickDialog(mActivity);
        dialog.setType(
            DateType.TYPE_YMDHM
        )
        //设置上下年分限制
        dialog.setYearLimt(200)

        dialog.setOnSureLisener { date ->
            if (Date().after(date)) {
                UiUtils.showToast(mActivity,"请选择当前时间之后的问诊时间！")
            } else {
                // For status 214 the change waits for the OK button of the confirmation dialog;
                // for other statuses it is applied as soon as the date is picked.
                if (orderDetailBean.service_status == 214) {
                    var alertDialog = AlertDialog.showDialog(mActivity,"确认更改医生的接诊时间吗？(修改后会给医生及患者发送短信通知，请与医生及患者协商一致后再做修改）");
                    alertDialog.setOnOkListener {
                        if (date != null) {
                            videoDate = date.time
                            var sdf:SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The label is updated before the server call, so it shows the new
                            // time even if the request does not succeed.
                            mExpectTimeTv.text=sdf.format(videoDate)
                            if (editTime==false) {
                                saveTime()
                            } else {
                                editSelect()
                            }
                        }
                        true
                    }
                    alertDialog.showCancelButton(true)
                } else {
                    if (date != null) {
                        videoDate = date.time
                        var sdf =SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        mExpectTimeTv.text=sdf.format(videoDate)
                        if (editTime==false) {
                            saveTime()
                        } else {
                            editSelect()
                        }
                    }
                }
            }
        }

        dialog.show();
    }

    /**
     * Sends the picked time along with the intent's type. On emission it shows a toast and swaps
     * the add button for the time row without reloading the order.
     */
    private fun editSelect() {
        mViewModel.changeVideoTime(mUserId,orderDetailBean.relation_id,videoDate,type).observe( this
        ) {
            toast(this, "添加成功")
            mAddVideoTimeBtn.visibility=View.GONE
            mTimeCl.visibility=View.VISIBLE
        }
    }

    private fun saveTime() {
        var time = mExpectTimeTv.text.toString();
        // The text was set just before this call in selectTime, so this check only stops an empty
        // label from being sent.
        if (!time.isNullOrEmpty()) {
            mViewModel.addVideoTime(mUserId,orderDetailBean.relation_id,videoDate).observe( this
            ) {
                mAddVideoTimeBtn.visibility=View.GONE
                mTimeCl.visibility=View.VISIBLE
            }
        }
    }

    override fun getViewModel(): BaseViewModel = mViewModel


    /**
     * The dialog is prefilled with the current note. A null or blank result is ignored, so the
     * note is neither uploaded nor cleared.
     */
    private fun showPop(){

        PopWindowAddNoteDialog(mActivity,mAssistantNote).show(mActivity as FragmentActivity) { data ->
            if (!data.isNullOrBlank()) {
                this.mAssistantNote=data
                saveNote()
            }
        }
    }

    /**
     * After the note is saved the order is reloaded, which swaps the add and change buttons
     * according to the new assistant_ext.
     */
    private fun saveNote() {
        mViewModel.addVideoNote(mUserId,orderDetailBean.relation_id,mAssistantNote).observe( this
        ) {
            UiUtils.showToast(mActivity,"您填写的信息已经更新到问诊单")
            loadData()
        }
    }

    private fun loadData() {

            // Every view section below is rewritten from the response. A section with no branch
            // for the current value keeps whatever an earlier load left there.
            mViewModel.getOrderDetail(orderId).observe( this
            ) { t ->
                orderDetailBean = t
                mOrderTypeTv.text=t.goods_name.toString()
                // Module 501 selects one icon, otherwise type 502 selects the other; in any other
                // case the image is left as it was.
                if (t.module==501) {
                    ImageUtils.display(mOrderTypeImg, null, R.drawable.ic_tuwenwenzhen)
                } else if (type==502) {
                    ImageUtils.display(mOrderTypeImg, null, R.drawable.ic_shipinwenzhen)
                }

                mOrderNumberTv.text="订单号码：${t.order_sn}"
                mContactTimeTv.text="联系患者时间：${t.reminder_time}"

                ImageUtils.display(mPatientImg, t.patient_face_url);
                mPatientName.text=t.patient_name
                var sex=""
                if (t.patient_sex.isNullOrEmpty()) {
                    sex="性别：无"
                } else {
                    sex=t.patient_sex
                }

                var age:String
                // Age is the current calendar year minus the birth year, ignoring month and day,
                // so a birthday later in the year does not change the shown value.
                if(t.patient_birthday!=null){
                    val calendar = Calendar.getInstance().apply {
                        timeInMillis = t.patient_birthday
                    }
                    val nowCalendar = Calendar.getInstance()
                    age = "${nowCalendar.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)}岁"
                }else{
                    age="年龄：无"
                }

                mPatientSexAge.text=sex+"  "+age
                var sdf =SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mSubmitTimeTv.text=sdf.format(t.createdate)
                if (t.medicines.isNullOrEmpty()) {
                    mMedicineRv.text="未填写"
                } else {
                    // medicines is parsed as a JSON string list and joined with a blank line
                    // between entries, so ["A","B"] shows as "A\n\nB"; an empty array shows "无".
                    var bean: List<String> = t.medicines?.let {
                        JsonTools.fromJsonToList<String>(
                            it, String::class.java)
                    }!!
                    if (bean.isEmpty()) {
                        mMedicineRv.text="无"
                    } else {
                        var medicines=""
                        bean.forEach {s ->
                            medicines+=(if (medicines.isNotEmpty()) "\n\n" else "")+s
                        }
                        mMedicineRv.text=medicines
                    }
                }
                // pregnancy and allergy are nullable Booleans: null shows "-", true and false each
                // get their own text, and a true allergy shows its allergy_source.
                if (t.pregnancy == null) {
                    pregnancyTv.text="-"
                } else if (t.pregnancy == true){
                    pregnancyTv.text="有妊娠史"
                }else{
                    pregnancyTv.text="无妊娠史"
                }
                if (t.allergy == null) {
                    allergyTv.text="-"
                } else if (t.allergy == true){
                    allergyTv.text=t.allergy_source+"过敏"
                }else{
                    allergyTv.text="无过敏"
                }

                if (t.content.isNullOrEmpty()) {
                    mSymptomTv.text="未填写"
                } else {
                    mSymptomTv.text=t.content
                }

                ImageUtils.display(mDoctorImg, t.doctor_face_url, R.drawable.icon_default_doctor);
                mDoctorNameTv.text=t.doctor_name
                mPositionTv.text=t.doctor_position+" "+t.doctor_office
                mHospitalTv.text = t.hospital_name

                if (t.question.isNullOrEmpty()) {
                    // With no question text the label shrinks to 15dp wide, centered, with a line
                    // drawable as a placeholder.
                    var layoutParams=mQuestionTv.layoutParams
                    layoutParams.width=UiUtils.dip2px(mActivity,15f)
                    mQuestionTv.layoutParams=layoutParams
                    mQuestionTv.gravity=Gravity.CENTER
                    mQuestionTv.background=ContextCompat.getDrawable(mActivity,R.drawable.line_1_939599)

                } else {
                    mQuestionTv.setText(t.question)
                }

                // For type 502 the change-time row appears only in statuses 211 and 214. An empty
                // expect_time shows the add button in place of the time row.
                if (type==502) {
                    if (t.service_status == 211 || t.service_status == 214) {
                        mChangeTimeRl.visibility = View.VISIBLE

                    } else {
                        mChangeTimeRl.visibility = View.GONE
                    }

                    if (t.expect_time.isNullOrEmpty()) {
                        mTimeCl.visibility = View.GONE
                        mAddVideoTimeBtn.visibility = View.VISIBLE
                    } else {
                        mTimeCl.visibility = View.VISIBLE
                        mAddVideoTimeBtn.visibility = View.GONE
                        mExpectTimeTv.text = t.expect_time.toString()
                    }

                } else {
                    mAddVideoTimeBtn.visibility = View.GONE
                    mChangeTimeRl.visibility = View.GONE
                    // For other types the time row shows start_time formatted as yyyy-MM-dd
                    // HH:mm:ss, or is hidden when start_time is null.
                    if (t.start_time==null) {
                        mTimeCl.visibility = View.GONE
                    } else {
                        mTimeCl.visibility = View.VISIBLE
                        var sdf =SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        mExpectTimeTv.text = sdf.format(t.start_time)
                    }

                }

                // The reviewer name and the note are each shown only when present. The status
                // switch below can still force this block visible (213) or hidden (211, 214, 215).
                if (t.operation_note.isNullOrEmpty() && t.option_user.isNullOrEmpty()) {
                    mRefuseReasonCl.visibility = View.GONE
                } else {
                    mRefuseReasonCl.visibility = View.VISIBLE
                    if (t.operation_note.isNullOrEmpty()) {
                        check_person.visibility = View.VISIBLE
                        check_person.text = t.option_user
                        mRefuseReasonTv.visibility = View.GONE
                    } else {
                        if (t.option_user.isNullOrEmpty()) {
                            mRefuseReasonTv.text = t.operation_note.toString()
                            mRefuseReasonTv.visibility = View.VISIBLE
                            check_person.visibility = View.GONE
                        } else {
                            check_person.visibility = View.VISIBLE
                            check_person.text = t.option_user
                            mRefuseReasonTv.text = t.operation_note.toString()
                            mRefuseReasonTv.visibility = View.VISIBLE
                        }
                    }
                }

                if (t.assistant_ext.isNullOrEmpty()) {
                    mNoteTv.visibility = View.GONE
                    mAddNoteTv.visibility = View.VISIBLE
                    mChangeNoteTv.visibility = View.GONE
                } else {
                    mNoteTv.visibility = View.VISIBLE
                    mAddNoteTv.visibility = View.GONE
                    mChangeNoteTv.visibility = View.VISIBLE
                    mNoteTv.text=t.assistant_ext
                    mAssistantNote = t.assistant_ext.toString()
                }
                // Status picks the badge image and its width. Only 211 shows the bottom action
                // bar. Statuses with no branch leave the bar, badge and time block as they were.
                when(t.service_status){
                    211->{
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_daishenhe)
                        mBottomCt.visibility=View.VISIBLE
                        mRefuseReasonCl.visibility=View.GONE
                        setIconWidth(95f)
                        if (type==502) {
                            mExpectTimeCL.visibility=View.VISIBLE
                        } else {
                            mExpectTimeCL.visibility=View.GONE
                        }
                    }
                    212->{
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_shenhequxiao)
                        mBottomCt.visibility=View.GONE
                        setIconWidth(115f)
                        mExpectTimeCL.visibility=View.GONE
                    }
                    213->{
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_shenhebutongguo)
                        mBottomCt.visibility=View.GONE
                        mRefuseReasonCl.visibility=View.VISIBLE
                        mExpectTimeCL.visibility=View.GONE
                        setIconWidth(135f)
                    }
                    214->{
                        mBottomCt.visibility=View.GONE
                        mRefuseReasonCl.visibility=View.GONE
                        mExpectTimeCL.visibility=View.VISIBLE
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_daijiezhen)
                        setIconWidth(95f)
                    }
                    215->{
                        mBottomCt.visibility=View.GONE
                        mRefuseReasonCl.visibility=View.GONE
                        mExpectTimeCL.visibility=View.VISIBLE
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_jiezhenzhong)
                        setIconWidth(95f)
                    }
                    216->{
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_fuwuquxiao)
                        mExpectTimeCL.visibility=View.VISIBLE
                        mBottomCt.visibility=View.GONE
                        setIconWidth(115f)
                    }
                    217->{
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_fuwuwancheng)
                        mExpectTimeCL.visibility=View.VISIBLE
                        mBottomCt.visibility=View.GONE
                        setIconWidth(115f)
                    }
                    218->{
                        mConsultStatusTv.setImageResource(R.drawable.icon_tips_weifuwu)
                        mExpectTimeCL.visibility=View.VISIBLE
                        mBottomCt.visibility=View.GONE
                        setIconWidth(95f)
                    }
                    else -> {

                    }
                }
                // The unread check runs on every load and matches contacts against this response's
                // patient_id.
                updateView(t)
            }

    }

    private fun updateView(orderBean: OrderDetailBean) {
        // For each contact whose contactId equals patient_id, the marker shows when unreadCount is
        // above zero. If no contact matches, the marker keeps its previous visibility.
        mMessageViewModel.mMessageList.observe(mActivity as LifecycleOwner, Observer {
            mRecentContactList = it
            for (recent in mRecentContactList) {
                if (recent.contactId.isNullOrEmpty() == false && recent.contactId == orderBean.patient_id) {
                    // 订单列表和对话页面展示未读标志
                   if (recent.unreadCount > 0)
                       mRedNotImg.visibility = View.VISIBLE
                    else {
                       mRedNotImg.visibility = View.GONE
                   }
                }
            }
        })


    }

    private fun setReplay() {
        // Called only after the dialer intent starts; the observer ignores the response.
        mViewModel.setInquiryReplay(orderDetailBean.relation_id).observe(
            this
        ) { t ->

        }
    }

    private fun setIconWidth(param:Float) {
        var layoutParams=mConsultStatusTv.layoutParams
        // The width is given in dp and converted to pixels, e.g. 95f becomes 95 dp, so longer
        // badge images get 115 or 135.
        layoutParams.width=UiUtils.dip2px(mActivity,param)
        mConsultStatusTv.setLayoutParams(layoutParams)
    }

    override fun getLayoutRes(): Int = R.layout.activity_inquiry_order_detail
}
