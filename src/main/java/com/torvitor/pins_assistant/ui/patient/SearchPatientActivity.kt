/*
 * Searches one doctor's patients by name and shows the matches in a paged list with
 * pull-to-refresh. Typing, refreshing and loading more each write a query into the view model's
 * mAllBox LiveData. The observer on mAllBox then calls getList, which picks a list request by
 * patientType. A null createdate replaces the adapter data, while the createdate of the last shown
 * item pages further and appends. Any success or error event from mStateLiveData closes the
 * refresh or load-more indicator. Tapping a row opens either the sale detail screen or the regular
 * patient detail screen, depending on fromSale.
 */
package com.torvitor.pins_assistant.ui.patient

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.ui.patientSale.PatientSaleInfoActivity
import com.torvitor.pins_assistant.vm.patient.AllPatientBox
import com.torvitor.pins_assistant.vm.patient.PatientViewModel
import kotlinx.android.synthetic.main.activity_search_patient.*

class SearchPatientActivity : BaseActivity() {
    private val mViewModel by viewModels<PatientViewModel>()
    private var mDoctorId: String = ""
    lateinit var mAdapter: FocusMeAdapter
    // Read from the intent in initView, with 0 when the extra is absent; the values 1 and 2 send
    // row taps to the sale detail screen.
    private var fromSale: Int? = null
    var patientType: Int? = null
    // Read from SpTools once in initView and handed to the adapter, which receives it along with
    // fromSale.
    var levelId: Int = 0

    companion object {
        fun start(context: Context, doctorId: String, fromSale: Int?, patientType: Int) {
            val intent = Intent(context, SearchPatientActivity::class.java)
            intent.putExtra("doctor_id", doctorId)
            intent.putExtra("fromSale", fromSale)
            intent.putExtra("patientType", patientType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search_patient
    }

    override fun initView() {
        // orEmpty keeps the field non-null when the extra is missing.
        mDoctorId = intent.getStringExtra("doctor_id").orEmpty()
        fromSale = intent.getIntExtra("fromSale", 0)
        levelId = SpTools.getInt("KAY_LEVEL_ID")
        patientType = intent.getIntExtra("patientType", 0)
        mSearchBar.run {
            mSearchEt.requestFocus()
            mSearchTv.text = "取消"
            mSearchTv.setOnClickListener { finish() }
            mSearchEt.hint = "请输入患者姓名搜索"
            // The existing box is changed in place and assigned back so the mAllBox observer fires
            // again; clearing createdate makes the new word load a first page instead of
            // appending.
            mSearchChangeListener = {
                mViewModel.mAllBox.value = mViewModel.mAllBox.value.apply {
                    this?.searchWord = it
                    this?.createdate = null
                }
            }
        }
        mAdapter = FocusMeAdapter(levelId, fromSale)
        mSearchRv.adapter = mAdapter
        mSearchRv.layoutManager = LinearLayoutManager(mActivity)
        // Registering the status view routes taps on it to the child listener below, which shows
        // the dialog, rather than to the row listener.
        mAdapter.addChildClickViewIds(R.id.mStatusNameTv)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if (fromSale == 1 || fromSale == 2) {
                // The sale screen gets mUserId, while the regular screen gets the doctor id from
                // the intent.
                PatientSaleInfoActivity.startActivity(
                    mActivity,
                    mAdapter.data[i].patient_id,
                    mUserId
                )
            } else {
                PatientInfoActivity.startActivity(
                    mActivity,
                    mAdapter.data[i].patient_id,
                    mDoctorId
                )
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val dialog = AlertDialog.showDialog(
                mActivity,
                mAdapter.data[i].dbs_indication
            )
            dialog.setOkLabel("知道了")
            dialog.showCancelButton(false)
        }

        // Clearing createdate turns the reload into a first-page request, so the list is replaced,
        // not extended.
        mSearchSl.setOnRefreshListener {
            mViewModel.mAllBox.value = mViewModel.mAllBox.value.apply {
                this?.createdate = null
            }
        }

        mSearchSl.setOnLoadMoreListener {
            // With no rows there is no last createdate to page from, and last() would throw on the
            // empty list, so the spinner is simply stopped.
            if (mAdapter.data.isEmpty()) {
                mSearchSl.finishLoadMore()
                return@setOnLoadMoreListener
            }
            mViewModel.mAllBox.value = mViewModel.mAllBox.value.apply {
                // The paging cursor is the last row's createdate; if that row holds 500, the next
                // request is made with createdate 500 and its results are appended.
                this?.createdate = mAdapter.data.last().createdate
            }
        }


        // Requests only report completion through this state stream, so both indicators are closed
        // here whichever one was active.
        mViewModel.mStateLiveData.observe(this) { action ->
            when (action) {
                is SuccessState,
                is ErrorState,
                -> {
                    if (mSearchSl.isRefreshing) {
                        mSearchSl.finishRefresh()
                    }
                    if (mSearchSl.isLoading) {
                        mSearchSl.finishLoadMore()
                    }
                }
                else -> {}
            }
        }

        mViewModel.mAllBox.observe(this) {
            getList(it.doctorId, it.searchWord, it.createdate)
        }
    }

    override fun initData() {
        super.initData()
        // The first box has a null search word, so the first getList clears the list instead of
        // querying.
        mViewModel.mAllBox.value = AllPatientBox(mDoctorId, null, null)
    }

    // Each call observes a fresh LiveData from the view model with this activity as owner, so
    // results arrive asynchronously into the adapter.
    fun getList(doctorId: String, searchWord: String?, createdate: Long?) {
        if (!searchWord.isNullOrEmpty()) {
            // patientType selects the list to search: 101 focus, 102 established, 103 followers
            when (patientType) {
                101 -> {
                    mViewModel.getFollowerList(
                        doctorId, createdate, null, null, null, null, searchWord
                    ).observe(this) { list ->
                        if (createdate == null) {
                            mAdapter.data = list.toMutableList()
                            mAdapter.notifyDataSetChanged()
                            showEmpty()
                        } else {
                            mAdapter.addData(list)
                        }
                    }
                }
                102 -> {
                    mViewModel.getEstablishedList(
                        doctorId, createdate, null, null, null, null, searchWord
                    ).observe(this) { list ->
                        if (createdate == null) {
                            mAdapter.data = list.toMutableList()
                            mAdapter.notifyDataSetChanged()
                            showEmpty()
                        } else {
                            mAdapter.addData(list)
                        }
                    }
                }
                103 -> {
                    mViewModel.getFollowerList(
                        doctorId,
                        createdate,
                        null,
                        null,
                        null,
                        null,
                        searchWord
                    ).observe(this) { list ->
                        if (createdate == null) {
                            mAdapter.data = list.toMutableList()
                            mAdapter.notifyDataSetChanged()
                            showEmpty()
                        } else {
                            mAdapter.addData(list)
                        }
                    }
                }
            }
        } else {
            // A blank word clears the list without any request, so no state event follows and the
            // refresh spinner has to be stopped here.
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            if (mSearchSl.isRefreshing) {
                mSearchSl.finishRefresh()
            }
        }
    }

    // Builds a new empty-list view on each first-page load and sets it as the adapter's empty
    // view.
    private fun showEmpty() {
        val view = this.layoutInflater.inflate(R.layout.empty_list_view_3, null)
        view.findViewById<TextView>(R.id.mEmptyTv3).text = "暂未搜索到患者"
        view.findViewById<ImageView>(R.id.mEmptyImg3).setImageResource(R.drawable.ic_focus_empty_img)
        mAdapter.setEmptyView(view)
    }
}
