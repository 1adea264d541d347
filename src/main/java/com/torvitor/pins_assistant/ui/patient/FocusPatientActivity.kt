/*
 * Shows the patients who follow a doctor as a paged list, with a search box, a filter popup,
 * pull-to-refresh and load-more. The paging cursor lives in the view model's mFocusBox: initData,
 * refresh and load-more set it, and its observer calls getList with the box's doctorId and
 * createdate. getList asks the view model for followers and replaces the adapter data when
 * createdate is null, or appends to it otherwise. Search typing and filter choices call getList
 * directly with a null cursor. The filter fields are written by the popup callback and read by
 * every getList call.
 */
package com.torvitor.pins_assistant.ui.patient

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.network.networkNew.ResultCallback
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.SysUtils
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail
import com.torvitor.pins_assistant.data.model.order.SelectPatientTypeBean
import com.torvitor.pins_assistant.ui.doctor.OnSelectPatientType
import com.torvitor.pins_assistant.ui.doctor.SelectPatientTypePopupWindow
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import com.torvitor.pins_assistant.ui.user.FocusPatientDetailActivity
import com.torvitor.pins_assistant.vm.patient.FocusPatientBox
import com.torvitor.pins_assistant.vm.patient.PatientViewModel
import kotlinx.android.synthetic.main.activity_focus_patient.*

class FocusPatientActivity : BaseActivity() {

    companion object {
        private const val KAY_DOCTORID = "doctor_id"
        /**
         * Puts the doctor id under the extra key. initView reads it back with orEmpty, so a
         * missing extra gives an empty id.
         */
        fun start(context: Context, doctorId: String) {
            val intent = Intent(context, FocusPatientActivity::class.java)
            intent.putExtra(KAY_DOCTORID, doctorId)
            context.startActivity(intent)
        }
    }

    private var mDoctorId = ""
    private val mViewModel by viewModels<PatientViewModel>()
    lateinit var mAdapter: MyFocusAdapter
    var createdate: Long? = null

    private var selectPatientTypePopupWindow: SelectPatientTypePopupWindow? = null
    // Last choice made in the popup, or null before any choice. showPop passes it into each new
    // popup, and the dismiss listener reads it to pick the selector icon.
    var selectPatientTypeBean: SelectPatientTypeBean? = null

    var levelId = 0
    // Kept so that refresh and paging through the mFocusBox observer use the current search text
    // too.
    var search_word: String? = null

    // Each resume resets the box to the first page, which reloads the list through the observer,
    // and then refreshes the count in the title.
    override fun onResume() {
        super.onResume()
        initData()
        getPatientCount()
    }

    // Loads the detail for mUserId, not mDoctorId, and puts its patient_size in the title. A null
    // result leaves the title as it was.
    fun getPatientCount() {
        SysUtils.loadDoctorDetail(this, mUserId, object : ResultCallback<DoctorDetail> {
            override fun call(data: DoctorDetail?) {
                data?.let {
                    mTitleTv.text = "关注我的患者(${it.patient_size})"
                }
            }
        })
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }


    // Filter state for getList, rebuilt in onSelect. A null field or an empty response_tags means
    // that dimension is not filtered.
    private var relation_patient: Boolean? = null
    private var dbs_indication: String? = null
    private var vns_indication: String? = null
    var response_tags: MutableList<String> = ArrayList()
    override fun initView() {
        levelId = SpTools.getInt("KAY_LEVEL_ID")

        mDoctorId = intent.getStringExtra(KAY_DOCTORID).orEmpty()
        mToolbar.findViewById<ImageView>(R.id.mLeftImg).setOnClickListener { finish() }
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?,
                start: Int,
                count: Int,
                after: Int) {
            }

            // Each text change reloads from the first page with the new word. Empty text gives an
            // empty string, which hides the clear icon.
            override fun onTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
                search_word = content.toString()
                if (search_word.isNullOrEmpty()) {
                    mClearImg.visibility = View.GONE
                } else {
                    mClearImg.visibility = View.VISIBLE
                }
                getList(mDoctorId, null, search_word)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Clearing the text fires onTextChanged first. The word is then set to null and the list
        // is reloaded without a search term.
        mClearImg.setOnClickListener {
            searchEt.text.clear()
            search_word = null
            getList(mDoctorId, null, null)
        }

        mAdapter = MyFocusAdapter()
        // The adapter shows this view whenever its data is empty.
        val view = layoutInflater.inflate(R.layout.empty_list_view_4, null)
        view.findViewById<TextView>(R.id.mEmptyTv3).apply {
            text = "暂无患者"
            setTextColor(Color.parseColor("#313233"))
        }
        view.findViewById<ImageView>(R.id.mEmptyImg3)
            .setImageResource(R.drawable.pic_mypatient_kong)
        mAdapter.setEmptyView(view)
        mFocusMeRv.adapter = mAdapter
        mFocusMeRv.layoutManager = LinearLayoutManager(mActivity)
        mFocusMeRv.addItemDecoration(RecycleViewDivider(mActivity, 12.dpToPx()))

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val patient = mAdapter.data[position]
            FocusPatientDetailActivity.startActivity(this, patient.patient_id)
        }

        //下拉刷新
        mFocusMeSl.setOnRefreshListener {
            // Setting the same box again with a null cursor makes the mFocusBox observer reload
            // the first page.
            val value = mViewModel.mFocusBox.value
            value?.createdate = null
            mViewModel.mFocusBox.value = value
            getPatientCount()
        }
        mFocusMeSl.setOnLoadMoreListener {
            // An empty list has no last item to page from, so the spinner is stopped right away.
            if (mAdapter.data.isEmpty()) {
                mFocusMeSl.finishLoadMore()
            } else {
                val value = mViewModel.mFocusBox.value
                // The cursor is the createdate of the last loaded item. The observer then fetches
                // the next page and getList appends it.
                value?.createdate = mAdapter.data.last().createdate
                mViewModel.mFocusBox.value = value
            }
        }
        mViewModel.mStateLiveData.observe(this) {
            // Both outcomes stop whichever spinner is running, so a failed request does not leave
            // it spinning.
            if (it is SuccessState || it is ErrorState) {
                if (mFocusMeSl.isRefreshing) mFocusMeSl.finishRefresh()
                if (mFocusMeSl.isLoading) mFocusMeSl.finishLoadMore()
            }
        }
        mViewModel.mFocusBox.observe(this) {
            getList(it.doctorId, it.createdate, search_word)
        }

        // showPop builds a fresh popup each time, and showAsDropDown relies on it having just been
        // assigned. The icon and background are highlighted while the popup is open.
        mSelectRv.setOnClickListener {
            showPop()

            //下拉图标切换
            mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type)
            mSelectTV.setTextColor(Color.parseColor("#3072f6"))
            mViewBg.visibility = View.VISIBLE
            selectPatientTypePopupWindow!!.showAsDropDown(mToolbar, 0, 0)
        }
    }

    private fun showPop() {
        // Seeding the new popup with the previous bean lets it open with the earlier choices.
        selectPatientTypePopupWindow = SelectPatientTypePopupWindow(mActivity, true, selectPatientTypeBean, true)
        selectPatientTypePopupWindow?.mOnSelectPatientType =
            object : OnSelectPatientType {
                override fun onSelect(data: SelectPatientTypeBean) {
                    selectPatientTypeBean = data
                    // Filters are rebuilt from the bean below. Without this reset, choosing again
                    // would add duplicate response tags.
                    //初始化
                    relation_patient = null
                    response_tags.clear()
                    dbs_indication = null
                    vns_indication = null
                    //隐藏
                    selectPatientTypePopupWindow!!.dismiss()
                    // Both contact boxes checked, or neither, means no filter (null). Only
                    // noContact gives false and only contact gives true. Every flag is unwrapped
                    // with !!, so the bean must fill them all.
                    relation_patient = if ((data.contact!! && data.noContact!!))  null//都选中了（跟都没选中一样的处理）
                    else if (data.noContact!!) false
                    else if (data.contact!!) true else null

                    // Each checked degree adds its label, so degree1 plus degree3 sends a list of
                    // two tags.
                    if (data.degree1!!) {
                        response_tags.add("一级响应")
                    }
                    if (data.degree2!!) {
                        response_tags.add("二级响应")
                    }
                    if (data.degree3!!) {
                        response_tags.add("三级响应")
                    }
                    if (data.degree4!!) {
                        response_tags.add("四级响应")
                    }
                    // The two indication filters are independent strings, each left null when its
                    // box is unchecked.
                    if (data.operation!!) {
                        dbs_indication = "手术适应症患者"
                    }
                    if (data.VNS_Operation!!) {
                        vns_indication = "VNS手术适应症患者"
                    }
                    // New filters always restart from the first page, keeping the current search
                    // word.
                    getList(mDoctorId, null, search_word)
                }
            }
        // Restores the selector look: highlighted if any flag in the bean is set, default if none
        // is set or nothing was ever chosen. The background overlay is hidden in every branch.
        selectPatientTypePopupWindow?.setOnDismissListener {
            if (selectPatientTypeBean == null) {
                mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type)
                mSelectTV.setTextColor(Color.parseColor("#292F38"))
            } else if (selectPatientTypeBean!!.contact!!
                || selectPatientTypeBean!!.noContact!!
                || selectPatientTypeBean!!.operation!!
                || selectPatientTypeBean!!.degree1!!
                || selectPatientTypeBean!!.degree2!!
                || selectPatientTypeBean!!.degree3!!
                || selectPatientTypeBean!!.degree4!!
                || selectPatientTypeBean!!.VNS_Operation!!
            ) {
                mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type)
                mSelectTV.setTextColor(Color.parseColor("#3072f6"))

            } else {
                mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type)
                mSelectTV.setTextColor(Color.parseColor("#292F38"))
                mViewBg.visibility = View.GONE
                return@setOnDismissListener
            }
            mViewBg.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        // A new box with a null cursor makes the observer load the first page.
        mViewModel.mFocusBox.value = FocusPatientBox(mDoctorId, null)
    }

    // Both branches make the same request, except that an empty response_tags is sent as null
    // rather than as an empty list. Each call observes the LiveData returned for that request.
    fun getList(doctorId: String, createdate: Long?, search_word: String?) {
        if (response_tags.isEmpty()) {
            mViewModel.getFollowerList(
                doctorId,
                createdate,
                null,
                dbs_indication,
                vns_indication,
                relation_patient,
                search_word
            ).observe(this) {
                // A null cursor means a first page, so the list is replaced. With a cursor the
                // results are appended after the items already shown.
                if (createdate == null) {
                    mAdapter.data = (it.toMutableList())
                    mAdapter.notifyDataSetChanged()
                } else {
                    mAdapter.addData(it)
                }
            }
        } else {
            mViewModel.getFollowerList(
                doctorId,
                createdate,
                response_tags,
                dbs_indication,
                vns_indication,
                relation_patient,
                search_word
            ).observe(this) {
                // Same replace-or-append rule as above, applied to results filtered by response
                // tags.
                if (createdate == null) {
                    mAdapter.data = (it.toMutableList())
                    mAdapter.notifyDataSetChanged()
                } else {
                    mAdapter.addData(it)
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_focus_patient
    }

}
