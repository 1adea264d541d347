/*
 * Shows the detail screen for one remote order, whose id comes from the "pending_id" extra, and
 * lets the user act on it. initData fetches the order through OrderViewModel, stores it in
 * orderDetailBean and fills every view from it. It runs on each onResume and again after every
 * action that changes the order, so the screen always reflects the server's latest answer. The
 * click handlers set up in initView all read orderDetailBean, so they do nothing useful before the
 * first fetch returns. Changing the appointment time goes initTime, then showPop, then
 * changeTimeDate, with mSelectTime and selectPosition shared between those steps.
 */
package com.torvitor.pins_assistant.ui.order

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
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
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.order.OrderDetailBean
import com.torvitor.pins_assistant.data.model.order.RemoteTimeBean
import com.torvitor.pins_assistant.ui.doctor.DoctorDetailActivity
import com.torvitor.pins_assistant.ui.patient.MyPatientDetailActivity
import com.torvitor.pins_assistant.vm.business.OrderViewModel
import com.torvitor.pins_assistant.vm.home.MessageViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RemoteOrderDetailActivity : BaseActivity() {
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    /**
     * Activity-scoped view model that serves every order request here: detail, confirm, notes,
     * time slots and call records.
     */
    private val mViewModel by viewModels<OrderViewModel>()
    /**
     * Stays 0 when the launching intent carries no "pending_id" extra; initData then asks for
     * order 0.
     */
    var orderId = 0
    private var orderDetailBean: OrderDetailBean? = null
    /**
     * Read once when the activity object is constructed and only passed on to returnVisit in
     * upLoadPhone.
     */
    val level_id: Int = SpTools.getInt("KAY_LEVEL_ID")

    /**
     * Its mMessageList LiveData feeds updateView's unread red dot; onResume refreshes it through
     * getMessageList.
     */
    val mMessageViewModel by viewModels<MessageViewModel>()

    var mSelectTimeRv: RecyclerView? = null
    var mNothingCl: ConstraintLayout? = null
    /**
     * Replaced wholesale by each list that mMessageList delivers, not appended to.
     */
    var mRecentContactList = ArrayList<RecentContact>()

    override fun initView() {

        val title = findViewById<View>(R.id.mToolbar).findViewById<TextView>(R.id.mTitleTv)
        title.text = "订单详情"
        ImageUtils.display(
            findViewById<ShapeableImageView>(R.id.mOrderTypeImg), null,
            R.drawable.ic_yuanchengchengkomg
        )
        // The order id must be known before onResume runs initData, because initData uses it for
        // the fetch.
        orderId = intent.getIntExtra("pending_id", 0)
        findViewById<View>(R.id.mToolbar).findViewById<ImageView>(R.id.mLeftImg)
            .setOnClickListener {
                onBackPressed()
            }
        findViewById<ConstraintLayout>(R.id.mCallCl).setOnClickListener {
            // Every click handler here reads orderDetailBean through !!, so each returns early until
            // initData has delivered the detail at least once.
            if (orderDetailBean == null) return@setOnClickListener
            // Covers both a null and an empty phone number; either case shows a toast and dials
            // nothing.
            if (orderDetailBean!!.patient_tel.isNullOrEmpty()) {
                UiUtils.showToast(mActivity, "患者暂时没有填写联系方式")
                return@setOnClickListener
            }
            val uri = Uri.parse("tel:" + orderDetailBean!!.patient_tel)
            val intent = Intent(Intent.ACTION_DIAL, uri)
            // A failure in either the dialer launch or the two calls around it shows the same
            // "cannot dial" toast.
            try {
                // Order matters: setReplay is sent before the dialer opens. upLoadPhone is sent
                // only if startActivity returns without throwing. A device with no dialer
                // therefore still records setReplay but skips the call record.
                setReplay()
                mActivity.startActivity(intent)
                upLoadPhone()
            } catch (e: Exception) {
                UiUtils.showToast(mActivity, "无法拨打电话")
            }
        }
        findViewById<ConstraintLayout>(R.id.mContactCl).setOnClickListener {
            if (orderDetailBean == null) return@setOnClickListener
            val patient_id = orderDetailBean!!.patient_id
            // relation_id is nullable and is force-unwrapped on the next line, so the chat screen
            // opens only for an order that has one.
            val integer = orderDetailBean?.relation_id
            InquiryMessageActivity.start(mActivity, patient_id, integer!!, true)
        }
        findViewById<ConstraintLayout>(R.id.mDocotrDetailCl).setOnClickListener {
            if (orderDetailBean == null) return@setOnClickListener
            val intent = Intent(mActivity, DoctorDetailActivity::class.java)
            intent.putExtra("doctor_id", orderDetailBean!!.doctor_id)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.mChangeTimeRl).setOnClickListener {
            if (orderDetailBean == null) return@setOnClickListener
            // Only statuses 211, 214 and 215 may change the time. These are the same statuses for
            // which initData makes mChangeTimeRl visible; every other value only shows a toast.
            when (orderDetailBean!!.service_status) {
                211, 214 -> initTime()
                215 ->
                    initTime()

                else -> UiUtils.showToast(mActivity, "订单已结束，无法修改时间")
            }

        }
        findViewById<RelativeLayout>(R.id.mPassRl).setOnClickListener {
            // Repeated taps inside SysUtils' fast-click window are dropped, so a double tap cannot
            // send two confirmations.
            if (SysUtils.isFastClick()) return@setOnClickListener
            if (orderDetailBean == null) return@setOnClickListener
            // After the server answers, the detail is reloaded so the status and the bottom bar
            // update, and a dialog reports success.
            mViewModel.remoteConfirm(
                orderDetailBean!!.relation_id,
                mUserId
            ).observe(this) {
                initData()
                AlertDialog.showDialog(mActivity, "审核通过，系统已发消息通知患者")
            }
        }
        findViewById<RelativeLayout>(R.id.mRefuseRl).setOnClickListener {
            if (orderDetailBean == null) return@setOnClickListener
            // No result is read back from RefuseReasonActivity. The onResume on return reloads the
            // detail and shows any new status.
            Intent(mActivity, RefuseReasonActivity::class.java).run {
                putExtra("order_id", orderDetailBean!!.relation_id)
                putExtra("type", 503)
                putExtra("doctor_id", mUserId)
                startActivity(this)
            }
        }
        findViewById<RelativeLayout>(R.id.mPatientInfoRl).setOnClickListener {
            val bean = orderDetailBean
            // Needs both a loaded order and a database_id. database_id is passed on as a string,
            // together with the doctor id and pinsmed_id.
            if (bean != null && bean.database_id != null) {
                MyPatientDetailActivity.startActivity(
                    this,
                    bean.database_id.toString(),
                    bean.doctor_id,
                    bean.pinsmed_id
                )
            } else {
                Toast.makeText(
                    this,
                    "数据有误，请联系工作人员",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        findViewById<TextView>(R.id.mChangeNoteTv).setOnClickListener {
            if (orderDetailBean == null) return@setOnClickListener
            // Uses the same status gate as the time change, so the note can be edited only while
            // the order is in 211, 214 or 215.
            when (orderDetailBean!!.service_status) {
                211, 214 -> showNotePop()
                215 ->
                    showNotePop()

                else -> UiUtils.showToast(mActivity, "订单已结束，无法修改医助补充信息")
            }
        }
        findViewById<TextView>(R.id.mAddNoteTv).setOnClickListener {
            if (orderDetailBean == null) return@setOnClickListener
            // Same gate and popup as mChangeNoteTv. initData shows exactly one of the two,
            // depending on whether a note already exists.
            when (orderDetailBean!!.service_status) {
                211, 214 -> showNotePop()
                215 ->
                    showNotePop()

                else -> UiUtils.showToast(mActivity, "订单已结束，无法修改医助补充信息")
            }

        }
    }

    /**
     * Records the call against the patient, the current user and level_id, with the device clock
     * in milliseconds. The result is observed but ignored.
     */
    private fun upLoadPhone() {
        mViewModel.returnVisit(
            1,
            orderDetailBean!!.patient_id,
            mUserId,
            level_id,
            0,
            System.currentTimeMillis()
        ).observe(this) {
        }
    }

    /**
     * Pre-fills the note popup. initData overwrites it whenever the order carries a non-empty
     * assistant_ext, so the popup starts from the saved text.
     */
    var mAssistantNote = ""
    private fun showNotePop() {
        PopWindowAddNoteDialog(mActivity, mAssistantNote).show(
            mActivity
        ) {
            // A blank or null entry is ignored, keeping the previous note and sending nothing.
            if (!it.isNullOrBlank()) {
                mAssistantNote = it
                saveNote()
            }
        }
    }

    /**
     * Sends mAssistantNote for the order's relation_id. When the server answers, a toast is shown
     * and initData reloads, so mNoteTv and the add/change links switch to show the saved text.
     */
    private fun saveNote() {
        val integer = orderDetailBean?.relation_id

        mViewModel.addRemoteNote(integer!!, mUserId, mAssistantNote)
            .observe(this) {
                UiUtils.showToast(mActivity, "您填写的信息已经更新到问诊单")
                initData()
            }
    }

    /**
     * Runs on every return to this screen, including after the dialer, chat, refuse and patient
     * screens. That is how changes made elsewhere appear here.
     */
    override fun onResume() {
        super.onResume()
        initData()
        mMessageViewModel.getMessageList()
    }

    /**
     * Asks for the free slots of this order's relation_id and pinsmed_id. The popup opens only
     * after the answer arrives, so each opening lists current slots.
     */
    private fun initTime() {
        mViewModel.getUnusedAppointmentTimeset(
            orderDetailBean!!.relation_id!!,
            orderDetailBean!!.pinsmed_id
        ).observe(this) {
            // The list is refilled in place because showPop hands this same MutableList object to
            // the adapter.
            mSelectTime.clear()
            mSelectTime.addAll(it)
            selectPosition = -1
            showPop()
        }
    }


    /**
     * Draws one free slot per row as a date followed by the start and end time. It colours the row
     * by the item's select flag, which showPop and the item click handler set.
     */
    class SelcetTimeAdapter :
        BaseQuickAdapter<RemoteTimeBean, BaseViewHolder>(R.layout.item_remote_selcet_time) {
        override fun convert(holder: BaseViewHolder, item: RemoteTimeBean) {
            val view = holder.getView<TextView>(R.id.mRemoteTimeTv)
            // Both formatters are built on each bind and use the device's default time zone and
            // locale. A slot from 09:00 to 09:30 on a given day renders as that day's date, two
            // spaces, then "09:00~09:30".
            val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
            val simpleDateFormat1 = SimpleDateFormat("HH:mm")
            val strDate = "${simpleDateFormat.format(item.start_date)}  ${
                simpleDateFormat1.format(
                    item.start_date
                )
            }~${simpleDateFormat1.format(item.end_date)}"
            view.text = strDate
            // The adapter does not track the selection itself; it only reflects the select flag
            // stored on the bean.
            val select = item.select
            if (!select) {
                view.setTextColor(Color.parseColor("#292f38"))
            } else {
                view.setTextColor(Color.parseColor("#3072f6"))
            }
        }
    }

    private var mAdapter: SelcetTimeAdapter? = null
    var popupWindow: PopupWindow? = null
    /**
     * Holds the slots from the last initTime. showPop, the item click handler and changeTimeDate
     * all index into it with selectPosition.
     */
    private val mSelectTime: MutableList<RemoteTimeBean> = mutableListOf()
    /**
     * -1 means no slot is chosen. Cancel resets it, and so does initTime whenever it refills the
     * slot list before showPop runs.
     */
    var selectPosition = -1
    /**
     * Builds a fresh full-screen popup on every call and re-binds mSelectTimeRv to the new content
     * view.
     */
    private fun showPop() {
        val contentView =
            LayoutInflater.from(mActivity).inflate(R.layout.popwindow_remote_select_time, null)
        val cancel = contentView.findViewById<Button>(R.id.mCancelBtn)
        val comfirm = contentView.findViewById<Button>(R.id.mConfirmBtn)
        val mPopCl = contentView.findViewById<ConstraintLayout>(R.id.mPopCl)
        val mNothingCl = contentView.findViewById<ConstraintLayout>(R.id.mNothingCl)
        mSelectTimeRv = contentView.findViewById(R.id.mSelectTimeRv)

        // 创建PopupWindow对象，并设置宽度和高度
        popupWindow =
            PopupWindow(contentView)

        popupWindow!!.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setContentView(contentView)
            // Focusable with outside touches off, so the popup closes through its own Cancel or
            // Confirm buttons rather than a tap outside it.
            isFocusable = true
            isOutsideTouchable = false
            isTouchable = true
            showAtLocation(this@RemoteOrderDetailActivity.window.decorView, Gravity.CENTER, 0, 0)
        }
        // Copies selectPosition onto the beans. After initTime it is always -1, so every slot
        // opens unselected.
        for (index in mSelectTime.indices) {
            if (index == selectPosition) {
                mSelectTime[index].select = true
            } else {
                mSelectTime[index].select = false
            }
        }
        // An empty slot list shows mNothingCl in place of the list. Confirm then just dismisses,
        // because selectPosition stays -1.
        if (mSelectTime.isEmpty()){
            mNothingCl.visibility = View.VISIBLE
            mSelectTimeRv!!.visibility = View.GONE
        }else{
            mNothingCl.visibility = View.GONE
            mSelectTimeRv!!.visibility = View.VISIBLE
        }
        mAdapter = SelcetTimeAdapter()
        mSelectTimeRv!!.layoutManager = LinearLayoutManager(mActivity)
        mSelectTimeRv!!.adapter = mAdapter
        // The adapter shares mSelectTime rather than a copy, so the click handler's changes to
        // select flags show after notifyDataSetChanged.
        mAdapter!!.data = mSelectTime
        // Enforces at most one selected slot, and a second tap on the chosen slot clears it.
        // Example: slot 2 is selected and slot 2 is tapped; the others are already false, slot 2
        // becomes false and selectPosition goes back to -1.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (indice in mSelectTime.indices) {
                if (indice != position) {
                    mSelectTime[indice].select = false
                }
            }
            if (mSelectTime[position].select) {
                mSelectTime[position].select = false
                selectPosition = -1
            } else {
                mSelectTime[position].select = true
                selectPosition = position
            }
            mAdapter!!.notifyDataSetChanged()
        }
        // Resetting here keeps a later Confirm from acting on a slot the user backed out of.
        cancel.setOnClickListener {
            selectPosition = -1
            popupWindow!!.dismiss()
        }
        comfirm.setOnClickListener {
            // Confirm with no slot chosen just closes the popup without contacting the server.
            if (selectPosition == -1) {
                popupWindow!!.dismiss()
                return@setOnClickListener
            }
            // For 214 and 215 a confirmation dialog must be accepted before the change is sent.
            // Its OK listener calls changeTimeDate and returns true. For any other status that
            // reaches here, which through mChangeTimeRl can only be 211, the change is sent at
            // once.
            when (orderDetailBean!!.service_status) {
                214, 215 -> {
                    val dialog = AlertDialog.showDialog(
                        mActivity,
                        "确认更改医生的接诊时间吗？(修改后会给医生及患者发送短信通知，请与医生及患者协商一致后再做修改）"
                    )
                    dialog.setOnOkListener {
                        changeTimeDate()
                        true
                    }
                    dialog.showCancelButton(true)
                }

                else -> changeTimeDate()
            }


        }

    }

    /**
     * Precondition: selectPosition is a valid index into mSelectTime. The Confirm handler
     * guarantees this by returning early on -1.
     */
    private fun changeTimeDate() {
        val time = mSelectTime[selectPosition]
        val simpleDateFormat1 = SimpleDateFormat("HH:mm")
        // Builds the time range with a hyphen, unlike the tilde in the list, and the next line
        // prefixes a space. A slot from 14:00 to 14:30 is sent as " 14:00-14:30".
        var strDate = "${simpleDateFormat1.format(time.start_date)}-${
            simpleDateFormat1.format(
                time.end_date
            )
        }"
        strDate = " $strDate"
        val start_date = time.start_date

        val integer = orderDetailBean?.relation_id
        // Sends the slot's start_date, the order's relation_id, that text, the slot id and the
        // current user. The popup stays open until the server answers; then it is dismissed and
        // the detail reloaded.
        mViewModel.changeRemoteTime(
            start_date,
            integer!!,
            strDate,
            time.id,
            mUserId
        ).observe(this) {
            popupWindow!!.dismiss()
            initData()
        }
    }

    override fun initData() {
        // Each call attaches a new observer. The body stores the order first, because every click
        // handler and popup reads orderDetailBean.
        mViewModel.getOrderDetail(orderId).observe(this) { it ->
            this@RemoteOrderDetailActivity.orderDetailBean = it
            // Hooks the red dot to the message list for this order's patient_id before the
            // remaining views are filled.
            updateView(it)

            val mOrderTypeTv = findViewById<TextView>(R.id.mOrderTypeTv)
            mOrderTypeTv.text = it.goods_name.toString()

            val mOrderNumberTv = findViewById<TextView>(R.id.mOrderNumberTv)
            mOrderNumberTv.text = "订单号码：${it.order_sn}"

            val mPatientImg = findViewById<ShapeableImageView>(R.id.mPatientImg)
            ImageUtils.display(mPatientImg, it.patient_face_url)

            val mPatientName = findViewById<TextView>(R.id.mPatientName)
            mPatientName.text = it.patient_name

            // A missing sex is shown as a labelled "none" placeholder; otherwise the raw value
            // from the server is shown.
            val mPatientSex = if (it.patient_sex.isNullOrEmpty())
                "性别：无"
            else it.patient_sex!!

            val mPatientAge = if (it.patient_birthday != null) {
                val curCalendar3 = Calendar.getInstance()
                curCalendar3.time = Date(it.patient_birthday!!)
                // Age is the current calendar year minus the birth year from the millisecond
                // timestamp; month and day are not compared. A birth year 30 years back gives
                // "30岁" at any point in the current year.
                val age3 = Calendar.getInstance().get(Calendar.YEAR) - curCalendar3[Calendar.YEAR]
                age3.toString() + "岁"
            } else {
                "年龄：无"
            }
            val mMedicineRv = findViewById<TextView>(R.id.mMedicineRv)
            // Three outcomes: an empty or null field shows "未填写", JSON that parses to an empty
            // list shows "无", and otherwise each string is listed.
            if (it.medicines.isNullOrEmpty()) {
                mMedicineRv.text = "未填写"
            } else {
                val fromJsonToList = JsonTools.fromJsonToList(
                    it.medicines,
                    String::class.java
                )
                var mMedicine = ""
                if (fromJsonToList.isNullOrEmpty()) {
                    mMedicineRv.text = "无"
                } else {
                    // Entries are joined with a blank line between them; a list of "A" and "B"
                    // becomes "A", two newlines, then "B".
                    for (medicine in fromJsonToList) {
                        mMedicine += if (mMedicine.isEmpty()) {
                            medicine
                        } else {
                            "\n\n" + medicine
                        }
                    }
                    mMedicineRv.text = mMedicine
                }
            }

            // 是否有妊娠史
            val pregnancyTv = findViewById<TextView>(R.id.pregnancyTv)
            // pregnancy is a nullable flag: true and false pick a text each, and null shows "-".
            it.pregnancy?.let {
                if (it) {
                    pregnancyTv.text = "有妊娠史"
                } else {
                    pregnancyTv.text = "无妊娠史"
                }
            } ?: run {
                pregnancyTv.text = "-"
            }
            // 是否有过敏史
            val allergyTv = findViewById<TextView>(R.id.allergyTv)
            // A true allergy flag shows allergy_source followed by the word for allergy, false
            // shows "no allergy", and null shows "-".
            it.allergy?.let { allergy ->
                if (allergy) {
                    allergyTv.text = it.allergy_source + "过敏"
                } else {
                    allergyTv.text = "无过敏"
                }
            } ?: run {
                allergyTv.text = "-"
            }

            val mSymptomTv = findViewById<TextView>(R.id.mSymptomTv)
            if (it.content.isNullOrEmpty()) {
                mSymptomTv.text = "未填写"
            } else {
                mSymptomTv.text = it.content
            }
            // With no question, the view gets no text; it is narrowed to 15dp, centred and given a
            // line background.
            if (it.question.isNullOrEmpty()) {
                val mQuestionTv = findViewById<TextView>(R.id.mQuestionTv)
                val layoutParams = mQuestionTv.layoutParams
                layoutParams.width = UiUtils.dip2px(mActivity, 15f)
                findViewById<TextView>(R.id.mQuestionTv).layoutParams = layoutParams
                findViewById<TextView>(R.id.mQuestionTv).gravity = Gravity.CENTER
                findViewById<TextView>(R.id.mQuestionTv).background =
                    ContextCompat.getDrawable(mActivity, R.drawable.line_1_939599)
            } else {
                findViewById<TextView>(R.id.mQuestionTv).text = it.question
            }

            val mPatientSexAge = findViewById<TextView>(R.id.mPatientSexAge)
            mPatientSexAge.text = "$mPatientSex  $mPatientAge"
            // 提交时间
            val mWaitingTime = findViewById<TextView>(R.id.mSubmitTimeTv)
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Formats createdate with the default time zone as year-month-day and a 24-hour clock
            // with seconds.
            mWaitingTime.text = simpleDateFormat.format(it.createdate)

            val mDoctorImg = findViewById<ShapeableImageView>(R.id.mDoctorImg)
            ImageUtils.display(mDoctorImg, it.doctor_face_url, R.drawable.icon_default_doctor)
            val mDoctorNameTv = findViewById<TextView>(R.id.mDoctorNameTv)
            mDoctorNameTv.text = it.doctor_name
            val mPositionTv = findViewById<TextView>(R.id.mPositionTv)
            mPositionTv.text = "${it.doctor_position} ${it.doctor_office}"

            findViewById<TextView>(R.id.mHospitalTv).text = it.hospital_name

            findViewById<TextView>(R.id.mExpectTimeTv).text = it.expect_time.toString()

            val mNoteTv: TextView = findViewById(R.id.mNoteTv)
            val mAddNoteTv: TextView = findViewById(R.id.mAddNoteTv)
            val mChangeNoteTv: TextView = findViewById(R.id.mChangeNoteTv)
            // Exactly one of mAddNoteTv or mChangeNoteTv is visible, and mNoteTv appears only when
            // a note exists.
            if (it.assistant_ext.isNullOrEmpty()) {//未添加
                mNoteTv.visibility = View.GONE
                mAddNoteTv.visibility = View.VISIBLE
                mChangeNoteTv.visibility = View.GONE
            } else {
                mNoteTv.visibility = View.VISIBLE
                mAddNoteTv.visibility = View.GONE
                mChangeNoteTv.visibility = View.VISIBLE
                mNoteTv.text = it.assistant_ext
                mAssistantNote = it.assistant_ext
            }
            // The reason block shows when either the operation note or the operating user is
            // present, and shows only the parts that exist.
            if (it.operation_note.isNullOrEmpty() && it.option_user.isNullOrEmpty()) {
                //WARN 或者都为空
                findViewById<ConstraintLayout>(R.id.mRefuseReasonCl).visibility = View.GONE
            } else {
                //WARN 操作人和操作原因可以单独显示
                findViewById<ConstraintLayout>(R.id.mRefuseReasonCl).visibility = View.VISIBLE
                if (it.operation_note.isNullOrEmpty()) {
                    //WARN  操作人不能为空
                    findViewById<TextView>(R.id.check_person).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.check_person).text = it.option_user
                    findViewById<TextView>(R.id.mRefuseReasonTv).visibility = View.GONE
                } else if (it.option_user.isNullOrEmpty()) {
                    //WARN 操作原因不能为空
                    findViewById<TextView>(R.id.mRefuseReasonTv).text = it.operation_note.toString()
                    findViewById<TextView>(R.id.mRefuseReasonTv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.check_person).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.check_person).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.check_person).text = it.option_user
                    findViewById<TextView>(R.id.mRefuseReasonTv).text = it.operation_note.toString()
                    findViewById<TextView>(R.id.mRefuseReasonTv).visibility = View.VISIBLE
                }
            }
            // Each status sets the status image, its width in dp, the bottom approve/refuse bar
            // and the change-time row. The bar is visible only for 211, and the change-time row
            // only for 211, 214 and 215. For 211, 213, 214, 215 and 217 the reason block's
            // visibility set above is overridden. Any value outside 211–218 leaves all of these
            // views as they were.
            when (it.service_status) {
                211 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_tips_daishenhe)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.mRefuseReasonCl).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.VISIBLE
                    setIconWidth(95f)
                }
                212 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_tips_shenhequxiao)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.GONE
                    setIconWidth(115f)
                }
                213 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_tips_shenhebutongguo)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.mRefuseReasonCl).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.GONE
                    setIconWidth(135f)
                }
                214 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_tips_daichengkong)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.mRefuseReasonCl).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.VISIBLE
                    setIconWidth(95f)
                }

                215 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_chengkongdangtian)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.mRefuseReasonCl).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.VISIBLE
                    setIconWidth(95f)
                }
                216 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_tips_fuwuquxiao)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.GONE
                    setIconWidth(115f)
                }
                217 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_tips_fuwuwancheng)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.mRefuseReasonCl).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.GONE
                    setIconWidth(115f)
                }
                218 -> {
                    findViewById<ImageView>(R.id.mConsultStatusTv).setImageResource(R.drawable.icon_tips_weifuwu)
                    findViewById<ConstraintLayout>(R.id.mBottomCt).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mChangeTimeRl).visibility = View.GONE
                    setIconWidth(95f)
                }
            }
        }
    }

    private fun updateView(orderBean: OrderDetailBean) {
        // Each call adds another observer, tied to the activity's lifecycle and to the orderBean
        // of that fetch.
        mMessageViewModel.mMessageList.observe(mActivity) {
            mRecentContactList = it as ArrayList<RecentContact>
            // Only a contact whose contactId equals the patient's id affects the dot. It shows
            // when that contact has unread messages and hides when it has none. With no matching
            // contact, the dot keeps its current state.
            for (contact in mRecentContactList) {

                // 判断红点逻辑
                if (!TextUtils.isEmpty(contact.contactId) && contact.contactId == orderBean.patient_id) {
                    if (contact.unreadCount > 0) {
                        findViewById<ImageView>(R.id.mRedNotImg).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.mRedNotImg).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Sends the current user and the patient id before dialling. The response is observed but not
     * used.
     */
    private fun setReplay() {
        val mUserId = mUserId
        val patient_id = orderDetailBean!!.patient_id
        mViewModel.setRemoteReplay(
            mUserId,
            patient_id
        ).observe(this) {

        }
    }

    /**
     * Converts the dp value to pixels and applies it as the status image's width; the height is
     * left unchanged.
     */
    private fun setIconWidth(float: Float) {
        val view = findViewById<ImageView>(R.id.mConsultStatusTv)
        val layoutParams = view.layoutParams
        layoutParams.width = UiUtils.dip2px(mActivity, float)
        view.layoutParams = layoutParams
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_remote_order_detail
    }
}
