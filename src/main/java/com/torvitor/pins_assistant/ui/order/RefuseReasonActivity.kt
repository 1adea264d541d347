/*
 * Shows a fixed list of refusal reasons as toggle chips, lets the user pick several of them plus a
 * free-text note, and sends the joined text as a refusal for an order. initView reads the order
 * id, type and doctor id from the intent, wires the list and buttons, and fills the list. The save
 * button runs mSaveNote, which checks the input and picks the request by type.
 */
package com.torvitor.pins_assistant.ui.order

import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.data.model.order.RefuseBean
import com.torvitor.pins_assistant.vm.business.OrderViewModel

class RefuseReasonActivity : BaseActivity() {

    private val mViewModel by viewModels<OrderViewModel>()
    var orderId : Int = 0
    /**
     * Chooses the request in mSaveNote: 501 and 502 go to inquiryRefuse, and 503 goes to
     * remoteRefuse.
     */
    var type : Int = 0
    /**
     * When the last entry is selected, mSaveNote requires a note. mSaveNote finds that entry by
     * matching its text.
     */
    private val arrayReason = arrayOf("医生没时间/已另约时间", "预约人数已满/无法安排预约", "建议配合手术医院进行调整", "病情不合适线上问诊/建议面诊",
        "暂未开通外院治疗/建议面诊", "其他")
    private val reasonList = ArrayList<RefuseBean>()
    lateinit var mAdapter: RefuseAdapter
    /**
     * Sent as user_id for type 503 only; types 501 and 502 send mUserId instead.
     */
    var doctorId : String = ""

    override fun getLayoutRes() = R.layout.activity_refuse_reason
    override fun getViewModel(): BaseViewModel = mViewModel

    override fun initView() {
        orderId = intent.getIntExtra("order_id", 0)
        type = intent.getIntExtra("type", 0)
        doctorId = intent.getStringExtra("doctor_id")?:""
        mAdapter = RefuseAdapter()
        findViewById<RecyclerView>(R.id.mRefuseRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mRefuseRv).adapter = mAdapter
        findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            onBackPressed()
        }
        // Must run after mAdapter is assigned, because initList hands the list to it.
        initList()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = reasonList[position]
            bean.mSelect = !bean.mSelect
            adapter.notifyDataSetChanged()
        }
        findViewById<Button>(R.id.mSaveBtn).setOnClickListener {
            // Taps that isFastClick reports as too quick are ignored, so they do not start another
            // request.
            if (SysUtils.isFastClick()) {
                return@setOnClickListener
            }
            mSaveNote()
        }

    }

    private fun mSaveNote() {
        // Selected reasons are joined in list order, each followed by a comma; picking reasons A
        // and C gives "A,C,".
        var str = ""
        for (i in 0 until reasonList.size) {
            val bean = reasonList[i]
            if (bean.mSelect) {
                str += bean.reason + ","
            }
        }
        if (str.isEmpty()) {
            UiUtils.showToast(mActivity, "请选择至少一个拒绝原因")
            return
        }
        val mNoteEt = findViewById<EditText>(R.id.mNoteEt)
        // A non-empty note goes after the last comma, giving "A,C,note". Without a note, the
        // trailing comma is cut to give "A,C", unless the last reason was chosen, which then
        // blocks saving.
        if (mNoteEt.text.toString().isNotEmpty()) {
            str += mNoteEt.text
        } else if (str.contains("其他")) {
            UiUtils.showToast(mActivity, "请填写其他拒绝原因内容")
            return
        } else {
            str = str.substring(0, str.length - 1)
        }
        // Any type other than 501, 502 or 503 sends nothing and leaves the screen open.
        when(type) {
            501, 502 -> {
                mViewModel.inquiryRefuse(user_id = mUserId, id = orderId, note = str,
                    type = type, showProcess = true).observe(this, {
                    finish()
                })
            }
            503 -> {
                mViewModel.remoteRefuse(id = orderId, operation_note = str, user_id = doctorId,
                        showProcess = true).observe(this, {
                    finish()
                })
            }
        }
    }

    private fun initList() {
        for (i in arrayReason) {
            val bean = RefuseBean(i, false)
            reasonList.add(bean)
        }
        mAdapter.setList(reasonList)
    }

    class RefuseAdapter : BaseQuickAdapter<RefuseBean, BaseViewHolder>(R.layout.item_refuse_reason) {
        override fun convert(holder: BaseViewHolder, item: RefuseBean) {
            val view = holder.getView<TextView>(R.id.mChooseTv)
            if (item.mSelect) {
                view.setBackgroundResource(R.drawable.corner_26_3072f6)
                view.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                view.setBackgroundResource(R.drawable.corner_26_f7f7f7)
                view.setTextColor(Color.parseColor("#313233"))
            }
            holder.setText(R.id.mChooseTv, item.reason)
        }
    }
}
