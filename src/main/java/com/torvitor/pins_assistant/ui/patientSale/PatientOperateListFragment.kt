/*
 * Shows a pull-to-refresh list of surgery-indication patients in one of two modes picked by type.
 * The list comes from the view model's focus list or doctor list, looked up by mUserId. Every
 * result replaces the adapter's data and redraws the whole list. OperateAdapter binds each
 * OperateBean row. Tapping a row opens a screen, and tapping its indication label opens a dialog.
 * mAdapter is a lateinit set in initView, so the observers in initData need initView to have run
 * first. A pull on the refresh layout calls initData again, and the state observer stops the
 * refresh animation.
 */
package com.torvitor.pins_assistant.ui.patientSale

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseFragment
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.im.ui.ParamMap
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.utils.loadImage
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.patient.OperateBean
import com.torvitor.pins_assistant.ui.patient.PatientInfoActivity
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import com.torvitor.pins_assistant.vm.patient.PatientViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Calendar
import java.util.Date

/**
 * type 0 loads the focus list and opens the sale info screen on tap. Any other value loads the
 * doctor list and opens the patient info screen. The type is kept in the arguments, so the
 * fragment the system rebuilds (through the no-argument constructor) has it too.
 */
class PatientOperateListFragment() :
    BaseFragment() {
    constructor(type: Int) : this() { arguments = bundleOf("type" to type) }
    /**
     * Reads the argument on every access; requireArguments throws if no arguments were set, so
     * code that creates the fragment must use the Int constructor.
     */
    val type: Int get() = requireArguments().getInt("type")

    val mViewModel: PatientViewModel by viewModels()
    lateinit var mAdapter: OperateAdapter

    override fun initView() {
        // A pull reloads through the same initData path as the first load, so both behave the same
        // way.
        requireView().findViewById<SmartRefreshLayout>(R.id.mOperateSl).setOnRefreshListener {
            initData()
        }

        // Stops the refresh animation only when a load ends in success or error and a refresh is
        // running. Loading states, and loads not started by a pull, leave the layout alone.
        mViewModel.mStateLiveData.observe(this) {
            if ((it is SuccessState || it is ErrorState) && requireView().findViewById<SmartRefreshLayout>(com.torvitor.pins_assistant.R.id.mOperateSl).isRefreshing) {
                requireView().findViewById<SmartRefreshLayout>(com.torvitor.pins_assistant.R.id.mOperateSl).finishRefresh()
            }
        }
        // The adapter gets the same type so that its icon choice matches this fragment's mode.
        mAdapter = OperateAdapter(type)
        requireView().findViewById<RecyclerView>(R.id.mOperateRv).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.mOperateRv).addItemDecoration(
            RecycleViewDivider(
                requireActivity(), 0
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mOperateRv).adapter =
            mAdapter

        // Registers the indication label as a child click target, so taps on it go to the child
        // click listener below instead of the row listener.
        mAdapter.addChildClickViewIds(R.id.mStatusNameTv)

        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            // Type 0 opens the sale info screen for the current user; any other type opens patient
            // info for the row's doctor.
            if (type==0)
                PatientSaleInfoActivity.startActivity(requireActivity(),bean.patient_id,mUserId)
            else
                PatientInfoActivity.startActivity(requireActivity(),bean.patient_id,bean.doctor_id)


        }
        mAdapter.setOnItemChildClickListener{_, view, position ->
            val bean = mAdapter.data[position]
            // Uses the DBS indication and falls back to VNS when DBS is null or empty, the same
            // rule convert uses for the label text. The dialog shows only an acknowledge button.
            val indication=if(bean.dbs_indication.isNullOrEmpty())bean.vns_indication else bean.dbs_indication
            val dialog:AlertDialog=  AlertDialog.showDialog(requireActivity(),indication)
            dialog.setOkLabel("知道了")
            dialog.showCancelButton(false)
        }
        // 设置nodata界面
        val emptyView = layoutInflater.inflate(R.layout.empty_list_view_1, null)
        emptyView.findViewById<TextView>(R.id.mEmptyTv1).text="暂无患者"
        emptyView.findViewById<ImageView>(R.id.mEmptyImg1).setImageResource(R.drawable.ic_no_patient_sale)
        // The adapter shows this view whenever its data is empty, including before the first
        // result arrives.
        mAdapter.setEmptyView(emptyView)

    }

    @Suppress("INVISIBLE_SETTER")
    override fun initData() {
        val queryMap = ParamMap()
        queryMap.addParam("assistant_id",mUserId)
     // Each mode observes its list with this fragment as lifecycle owner. Each emission becomes a
     // fresh mutable copy, and the whole list is redrawn.
     if (type==0){
         mViewModel.getFocusOperateList(mUserId).observe(this) {
             mAdapter.data = it.toMutableList()
             mAdapter.notifyDataSetChanged()
         }}else{
         mViewModel.getDoctorOperateList(mUserId).observe(this) {

             mAdapter.data = it.toMutableList()
             mAdapter.notifyDataSetChanged()
         }}
       }

    override fun getLayoutRes() = R.layout.fragment_patient_operate_list
    class OperateAdapter(val type:Int) : BaseQuickAdapter<OperateBean, BaseViewHolder>(R.layout.item_patient_operate_list) {
        /**
         * Binds one row. Every branch sets the visibility or content of the views it touches, so a
         * recycled holder does not show the previous patient's state.
         */
        override fun convert(holder: BaseViewHolder, item: OperateBean) {
            val mPriceTv = holder.getView<TextView>(R.id.mPriceTv)
            val mStatusNameTv = holder.getView<TextView>(R.id.mStatusNameTv)
            // The price tag appears only when response_tag has text; otherwise the view is hidden.
            if (item.response_tag.isNullOrEmpty()) {
                UiUtils.hide(mPriceTv)
            } else {
                UiUtils.show(mPriceTv)
                mPriceTv.text = item.response_tag
            }
            if (!item.dbs_indication.isNullOrEmpty()){
                mStatusNameTv.text = "DBS手术适应症"
            }else{
                mStatusNameTv.text = "VNS手术适应症"
            }
            val mAvatarImg = holder.getView<ImageView>(R.id.mAvatarImg)
            loadImage(mAvatarImg, item.user_face_url ?: item.user_face_url, R.drawable.icon_default_patient)
            val patientName = if(item.patient_name.isNullOrEmpty())"无真实姓名" else item.patient_name
            val mUserName=  if(item.user_name.isNullOrEmpty())"无昵称" else item.user_name
            // The sex and age line is hidden only when there is neither a birthday nor a sex to
            // show.
            if (item.patient_birthday==null){
                if (item.patient_sex.isNullOrEmpty())
                    holder.getView<TextView>(R.id.tv_sex_year).visibility=View.GONE
                else
                    holder.getView<TextView>(R.id.tv_sex_year).visibility=View.VISIBLE
            }else{
                holder.getView<TextView>(R.id.tv_sex_year).visibility=View.VISIBLE
            }
            holder.getView<TextView>(R.id.mPatientNameTv).text = "$patientName($mUserName)"
            // A null or zero database_id gives the no-records icon in both modes. Otherwise type 0
            // shows the consult icon and other types show the records-view icon.
            if (type==0){  holder.getView<ImageView>(R.id.icon2).apply {
                setImageResource(if (item.database_id==null||item.database_id==0)R.mipmap.icon_medical_records_no
                else
                    R.drawable.ic_consult_green)
            }}else{
                holder.getView<ImageView>(R.id.icon2).apply {
                    setImageResource(if (item.database_id==null||item.database_id==0)R.mipmap.icon_medical_records_no
                    else
                        R.mipmap.icon_medical_records_view)
                }
            }
            val sex=if (item.patient_sex.isNullOrEmpty())"" else item.patient_sex
            var userYear=""
            item.patient_birthday?.let {
                val birthDay = Calendar.getInstance()
                birthDay.time = Date(it)
                // Age is only the difference in calendar years, with month and day ignored. A
                // birthday thirty years before the current year gives "30岁" whether or not the
                // birthday has passed this year.
                val age = Calendar.getInstance()[Calendar.YEAR] - birthDay[Calendar.YEAR]
                userYear="${age}岁"
            }
            // With a birthday but no sex, the text starts with a space. With neither, it is a
            // single space on a hidden view.
            holder.getView<TextView>(R.id.tv_sex_year).text="$sex $userYear"
        }
    }

}
