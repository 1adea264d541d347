/*
 * Shows a pull-to-refresh list of doctors for the current user, where tapping a row opens that
 * doctor's patient list and the header opens the focused-patient screen. initView wires the
 * clicks, the adapter and an observer on the view model's state that ends the refresh spinner.
 * initData, which the refresh listener also calls, asks WorkSpaceViewModel for the doctor list and
 * swaps between the list and a placeholder layout. initData reads mAdapter, which is only assigned
 * in initView, so initView must run first.
 */
package com.torvitor.pins_assistant.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseFragment
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.ui.patient.FocusPatientActivity
import com.torvitor.pins_assistant.ui.patient.MyPatientListActivity
import com.torvitor.pins_assistant.vm.home.WorkSpaceViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PatientFragment : BaseFragment() {

    private val mViewModel: WorkSpaceViewModel by viewModels()
    override fun getLayoutRes(): Int = R.layout.fragment_patient
    lateinit var mAdapter: FocusListAdapter
    override fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.mToMyListCl).setOnClickListener {
            FocusPatientActivity.start(requireContext(), mUserId)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshSl).setOnRefreshListener {
            // Pulling to refresh re-runs initData to request the list again; the spinner is
            // stopped by the state observer below rather than here.
            initData()
        }
        mAdapter = FocusListAdapter()
        requireView().findViewById<RecyclerView>(R.id.mDoctorRv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.mDoctorRv).layoutManager =
            LinearLayoutManager(activity)
        mAdapter.setOnItemClickListener { _, _, position ->
            context?.let {
                // The position indexes the adapter's current data list, which initData replaces
                // wholesale on each load.
                val item = mAdapter.data[position]
                MyPatientListActivity.startActivity(
                    it,
                    item.doctor_id,
                    item.doctor_real_id,
                    item.doctor_name ?: ""
                )
            }
        }
        // The adapter shows this view when its data is empty; it is inflated with no parent
        // because the adapter attaches it itself.
        val emptyView = layoutInflater.inflate(R.layout.empty_list_view_1, null)
        emptyView.findViewById<TextView>(R.id.mEmptyTv1).text = "暂无患者"
        emptyView.findViewById<ImageView>(R.id.mEmptyImg1).setImageResource(R.drawable.ic_no_patient_sale)
        mAdapter.setEmptyView(emptyView)

        mViewModel.mStateLiveData.observe(this) {
            // Only a success or error state ends the refresh; any other state leaves the spinner
            // running.
            if (it is SuccessState || it is ErrorState) {
                // The isRefreshing check skips finishRefresh when the load was not started by a
                // pull, such as the first load.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshSl).isRefreshing) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshSl).finishRefresh()
                }
            }
        }
    }

    // the adapter's data setter is internal to the library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun initData() {
        super.initData()
        mViewModel.getDoctorList(mUserId).observe(this) {

            // A null or empty result hides the RecyclerView and shows the separate mNothingRv
            // placeholder instead.
            if (it.isNullOrEmpty()){
                requireView().findViewById<RecyclerView>(R.id.mDoctorRv).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.mNothingRv).visibility = View.VISIBLE
            }else{
                requireView().findViewById<RecyclerView>(R.id.mDoctorRv).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.mNothingRv).visibility = View.GONE
            }
            // The result is copied into a new mutable list that replaces the adapter data, and
            // then every row is rebound.
            mAdapter.data = it.toMutableList()
            mAdapter.notifyDataSetChanged()
        }
    }


}
