/*
 * Shows one doctor's patients as a paged, searchable and filterable list, with a title that
 * carries the doctor's patient count. Intent extras set the doctor, and initData sends the query
 * built from the current search word, the filter state and an optional createdate cursor, then
 * fills mDataList and the adapter. The search box, clear button, filter popup, pull-to-refresh and
 * load-more all feed into initData, while onResume reloads both the doctor info and the first
 * page. An EventBus event removes a patient from the shown list without a new request.
 */
package com.torvitor.pins_assistant.ui.patient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.data.MyPatientData
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail
import com.torvitor.pins_assistant.data.model.order.SelectPatientTypeBean
import com.torvitor.pins_assistant.data.updateMyPatient
import com.torvitor.pins_assistant.ui.doctor.OnSelectPatientType
import com.torvitor.pins_assistant.ui.doctor.SelectPatientTypePopupWindow
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import kotlinx.android.synthetic.main.fragment_my_patient_list_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyPatientListActivity : BaseNewActivity() {
    companion object {
    
        /**
         * The three extra keys must match the ones build reads; missing extras fall back to "" and
         * 0 there.
         */
        fun startActivity(context: Context, doctor_id: String, doctor_real_id: Int, doctor_name : String) {
            val intent = Intent(context, MyPatientListActivity::class.java)
            intent.putExtra("doctor_id", doctor_id)
            intent.putExtra("doctor_name", doctor_name)
            intent.putExtra("doctor_real_id", doctor_real_id)
            context.startActivity(intent)
        }
    }

    /**
     * Kept across popups and passed into each new popup, so the last choice is shown preselected;
     * null until the user first picks a filter.
     */
    var selectPatientTypeBean: SelectPatientTypeBean? = null
    private var selectPatientTypePopupWindow: SelectPatientTypePopupWindow? = null
    var doctorRealId: Int = 0
    var doctor_name: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_patient_list_new
    }

    lateinit var myPatientAdapter: MyPatientAdapter
    private var relation_patient: Boolean? = null
    var response_tags: MutableList<String> = mutableListOf()
    private var dbs_indication: String? = null
    private var vns_indication: String? = null
    /**
     * Holds every page loaded so far; the adapter is reset from it after each response, and its
     * last item's createdate is the load-more cursor.
     */
    val mDataList = mutableListOf<MyPatientData>()

    var searchWord = ""
    var doctorId: String = ""
    /**
     * Must run before any request, because doctorId is sent with both the list and the doctor-info
     * calls.
     */
    override fun build() {
        hideToolbar()
        doctorId = intent.getStringExtra("doctor_id") ?: ""
        doctorRealId = intent.getIntExtra("doctor_real_id", 0)
        doctor_name = intent.getStringExtra("doctor_name") ?: ""
        myPatientAdapter = MyPatientAdapter()
        mMyPatientRv.layoutManager = LinearLayoutManager(context)
        mMyPatientRv.addItemDecoration(
            RecycleViewDivider(
                context, dpToPx(0)
            )
        )

        mMyPatientRv.adapter = myPatientAdapter

        mLeftImg.setOnClickListener {
            onBackPressed()
        }
        // Opens the detail screen for the tapped row's user_id, carrying both doctor ids along.
        myPatientAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as MyPatientData
            MyPatientDetailActivity.startActivity(context, data.user_id, doctorId, doctorRealId)
        }
        mRefresh.setOnRefreshListener {
            initData(
                searchWord, true, null
            )
        }
        // Paging is cursor based: with rows present, the next page starts from the last row's
        // createdate, and with none there is nothing to page from, so the spinner is just stopped.
        mRefresh.setOnLoadMoreListener {
            if (mDataList.isEmpty()) {
                mRefresh.finishLoadMore()
            } else {
                initData(searchWord, false, mDataList.last().createdate)
            }

        }
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each keystroke issues a first-page request (cursor null), so the list is replaced
            // rather than appended.
            override fun onTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
                searchWord = content.toString()
                if (searchWord.isNotEmpty()) {
                    mClearImg.visibility = View.VISIBLE
                } else {
                    mClearImg.visibility = View.GONE
                }
                initData(searchWord, false, null)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // When the field held text, clearing it also fires onTextChanged, which starts its own
        // first-page request.
        mClearImg.setOnClickListener {
            searchEt.text.clear()
            searchWord = ""
            initData("", false, null)
        }
        // showPop builds a fresh popup and assigns the field, so the non-null assertion below
        // holds; the button is highlighted and the backdrop shown until the dismiss listener
        // resets them.
        mSelectRv.setOnClickListener {
            showPop()

            mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type)
            mSelectTV.setTextColor(Color.parseColor("#3072f6"))
            mViewBg.visibility = View.VISIBLE
            selectPatientTypePopupWindow!!.showAsDropDown(
                mToolbar, 0, 0
            )
        }
        EventBus.getDefault().register(this)

    }

    private fun showPop() {

        selectPatientTypePopupWindow = SelectPatientTypePopupWindow(context, true, selectPatientTypeBean, true)

        selectPatientTypePopupWindow?.mOnSelectPatientType = (object : OnSelectPatientType {
            override fun onSelect(data: SelectPatientTypeBean) {
                selectPatientTypeBean = data
                selectPatientTypePopupWindow!!.dismiss()
                // onSelect appends to response_tags and sets the indications only when checked, so
                // that state is reset before a choice is applied. Otherwise tags from an earlier
                // choice would pile up.
                response_tags.clear()
                dbs_indication = null
                vns_indication = null
                // Both or neither contact option selected means no relation filter
                if (data.contact!! && data.noContact!!) {
                    relation_patient = null
                } else if (data.noContact!!) {
                    relation_patient = false
                } else if (data.contact!!) {
                    relation_patient = true
                } else {
                    relation_patient = null
                }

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

                if (data.operation!!) {
                    dbs_indication = "手术适应症患者"
                }
                if (data.VNS_Operation!!) {
                    vns_indication = "VNS手术适应症患者"
                }



                // A filter change always reloads from the first page, dropping any loaded pages.
                initData("", false, null)
            }
        })

        // Keep the filter button highlighted only while some filter is selected
        selectPatientTypePopupWindow?.setOnDismissListener {
            // Null means no filter was ever chosen, so the button returns to its idle look.
            if (selectPatientTypeBean == null) {
                mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type)
                mSelectTV.setTextColor(Color.parseColor("#292F38"))
            } else {
                // All eight flags being false counts as no filter: the button goes idle, the
                // backdrop is hidden and the listener returns early. Otherwise the button stays
                // highlighted and control falls through to hide the backdrop below.
                if (!selectPatientTypeBean!!.contact!! && !selectPatientTypeBean!!.noContact!! && !selectPatientTypeBean!!.operation!! &&
                    !selectPatientTypeBean!!.degree1!! && !selectPatientTypeBean!!.degree2!! &&
                    !selectPatientTypeBean!!.degree3!! && !selectPatientTypeBean!!.degree4!!
                    && !selectPatientTypeBean!!.VNS_Operation!!
                ) {

                    mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type)
                    mSelectTV.setTextColor(Color.parseColor("#292F38"))
                    mViewBg.visibility = View.GONE
                    return@setOnDismissListener
                } else {
                    mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type)
                    mSelectTV.setTextColor(Color.parseColor("#3072f6"))
                }
            }

            mViewBg.visibility = View.GONE
        }

    }

    /**
     * Iterates over a copy of the adapter data so rows can be removed during the loop; each match
     * is dropped from both the adapter and mDataList so the load-more cursor stays in step with
     * what is shown.
     */
    @Subscribe
    fun onEvent(patient: updateMyPatient) {
        for (data in myPatientAdapter.data.toList()) {
            if (data.user_id == patient.userId) {
                myPatientAdapter.remove(data)
                mDataList.remove(data)
            }
        }

    }

    /**
     * Runs on first show and on every return to this screen, so the count, the referral row and
     * the first page of the list are all fetched again with the current search word.
     */
    override fun onResume() {
        super.onResume()
        loadDoctorInfo()
        initData(searchWord, false, null)
    }

    /**
     * createdate null requests the first page and replaces the list, while a value appends the
     * page that follows it. Search, tags and indications are added only when set, while
     * relation_patient, doctor_id and a page size of 10 are always sent.
     */
    private fun initData(search_word: String, refresh: Boolean, createdate: Long?) {
        val map = ParamMap()
        if (searchWord.isNotEmpty()) {
            map.addParam("search_word", search_word)
        }
        if (createdate != null) {
            map.addParam("createdate", createdate)
        }
        if (response_tags.isNotEmpty()) {
            map.addParam("response_tags", response_tags)
        }
        if (!dbs_indication.isNullOrEmpty()) {
            map.addParam("dbs_indication", dbs_indication)
        }

        if (!vns_indication.isNullOrEmpty()) {
            map.addParam("vns_indication", vns_indication)
        }
        map.addParam("relation_patient", relation_patient)
        map.addParam("doctor_id", doctorId)
        map.addParam("size", 10)

        ant.run(apiService.getMyPatientList(map), object : Callback<List<MyPatientData>>() {
            override fun onSuccess(data: List<MyPatientData>) {
                // For example, a first page of 10 rows and one load-more of 10 more leave 20 rows
                // in mDataList.
                if (createdate == null) {
                    mDataList.clear()
                    mDataList.addAll(data)
                } else {
                    mDataList.addAll(data)
                }
                myPatientAdapter.setList(mDataList)
                // Swaps in the empty view whenever the whole accumulated list is empty, such as
                // after a search or filter with no matches.
                if (mDataList.isEmpty()) {
                    mEmptyRl.visibility = View.VISIBLE
                    mMyPatientRv.visibility = View.GONE
                } else {
                    mEmptyRl.visibility = View.GONE
                    mMyPatientRv.visibility = View.VISIBLE
                }
            }

            // Runs after success or failure; a non-refresh call stops the load-more indicator,
            // including search and filter reloads.
            override fun onComplete() {
                if (refresh) {
                    mRefresh.finishRefresh()
                } else {
                    mRefresh.finishLoadMore()
                }

            }
        })
    }
    /**
     * Assigned only in loadDoctorInfo's success callback, so reading it before the first
     * successful response throws.
     */
    lateinit var doctorDetail: DoctorDetail
    private fun loadDoctorInfo() {
        // Casts context to Activity, so this only works while context is the activity itself.
        Ant.fly(context as Activity, apiService.getDoctorInfo(doctorId), object : Callback<DoctorDetail>() {
            override fun onSuccess(data: DoctorDetail) {
                doctorDetail = data
                // The title is the doctor's name from the intent, then a fixed label, then the
                // patient count from the response in parentheses.
                mTitleTv.text = doctor_name + "的患者${"(" + data.my_patient_size + ")"}"
                // The referral row and its count appear only when outpatient_copy_count is above
                // zero.
                if (doctorDetail.outpatient_copy_count > 0){
                    mReferRv.visibility = View.VISIBLE
                    tv_count_2.text = doctorDetail.outpatient_copy_count.toString()
                }else{
                    mReferRv.visibility = View.GONE
                }
            }
        })
    }

}
