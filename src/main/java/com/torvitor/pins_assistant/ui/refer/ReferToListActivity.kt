/*
 * Shows the doctors a patient can be referred to, lets the user select one, and submits the
 * referral after a confirmation dialog. initView sets up the toolbar, the list with its empty
 * view, pull-to-refresh and the click handlers, while initData loads the list through
 * ReferViewModel and shows or hides the bottom action bar. The selection is stored only in each
 * bean's isActive flag inside the adapter's data, which both the item-click handler and the refer
 * button scan. The patient id and name come from the intent extras that start puts in.
 */
package com.torvitor.pins_assistant.ui.refer

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.BaseViewModel
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.refer.ReferToBean
import com.torvitor.pins_assistant.vm.refer.ReferViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class ReferToListActivity : BaseActivity() {
    private val mViewModel: ReferViewModel by viewModels()
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_refer_to_list
    }

    /**
     * initData reads this adapter, so it must not run before initView assigns it.
     */
    lateinit var mToAdapter: ToAdapter
    override fun initView() {
        //初始化TooBar
        val toolbarView: View = findViewById<View>(R.id.mToolbar)
        val leftImg: ImageView = toolbarView.findViewById<ImageView>(R.id.mLeftImg)
        leftImg.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val titleTv: TextView = toolbarView.findViewById<TextView>(R.id.mTitleTv)
        titleTv.text="就诊推荐"
        mToAdapter = ToAdapter()
        // The inflated empty view is passed to setEmptyView with !!, so a null result would throw
        // at that point.
        val inflater: View? = layoutInflater.inflate(R.layout.empty_list_view_3,null)
        inflater?.findViewById<ImageView>(R.id.mEmptyImg3)?.setImageResource(R.drawable.icon_refer_to_empty)
        inflater?.findViewById<TextView>(R.id.mEmptyTv3)?.text="您暂时没有可转诊的医生，请联系我们添加转诊的医生，客服电话：400-000-0000"
        mToAdapter.setEmptyView(inflater!!)
        // A pull-to-refresh reloads the list through initData, and the state observer below stops
        // the spinner.
        findViewById<SmartRefreshLayout>(R.id.mReferSl).setOnRefreshListener {
            initData()
        }
        findViewById<RecyclerView>(R.id.mReferRv).adapter=mToAdapter
        findViewById<RecyclerView>(R.id.mReferRv).layoutManager= LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mReferRv).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mActivity)
                .color(Color.parseColor("#E8E8E8"))
                .size(1).build())

        //选中状态的刷新
        mToAdapter.setOnItemClickListener { _, _, position ->
            var originPosition = -1
            //取出选中状态原始位置
            for ((i, item) in mToAdapter.data.withIndex()) {
                if (item.isActive) {
                    originPosition = i
                    break
                }
            }
            //选中状态没有变化
            if (originPosition == position) {
                return@setOnItemClickListener
            }
            //单选状态待变更
            if (originPosition != -1) {
                mToAdapter.data[originPosition].isActive = false
                mToAdapter.notifyItemChanged(originPosition)
            }
            //更新选中待变更位置的状态
            mToAdapter.data[position].isActive = true
            mToAdapter.notifyItemChanged(position)
        }

        //监听刷新状态
        mViewModel.mStateLiveData.observe(this){
            // The spinner is stopped on both success and error, so a failed load doesn't leave the
            // refresh indicator running.
            if((it is SuccessState||it is ErrorState)&&findViewById<SmartRefreshLayout>(R.id.mReferSl).isRefreshing){
                findViewById<SmartRefreshLayout>(R.id.mReferSl).finishRefresh()
            }
        }

        //立即转诊AlertDialog
        findViewById<TextView>(R.id.mReferTv).setOnClickListener {
            //取出选中状态位置
            var originPosition = -1
            //取出选中状态原始位置
            for ((i, item) in mToAdapter.data.withIndex()) {
                if (item.isActive) {
                    originPosition = i
                    break
                }
            }
            // With nothing selected, the user gets a prompt and no referral request is sent.
            if (originPosition==-1){
                AlertDialog.showDialog(mActivity,"请选择转诊医生").setOkLabel("好的")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            val item=mToAdapter.data[originPosition]
            //病例信息从intent获取
            val patientName=intent.getStringExtra("patient_name")?:""
            val patientId=intent.getStringExtra("patient_id")?:""
            AlertDialog.showDialog(mActivity,"确认将${patientName}患者转诊给${item.to_doctor_name}医生吗?对方医生接收后，可查看该患者的【健康档案】中患者自行上传的各项资料。"){
                // mUserId is passed both as the first and the last argument of applyRefer. On each
                // emission the bottom bar is synced with the list, and a result dialog is shown
                // whose OK button closes this screen.
                mViewModel.applyRefer(mUserId,item.to_doctor_id,patientId,mUserId).observe(this){
                    if(mToAdapter.data.isEmpty()){
                        findViewById<ConstraintLayout>(R.id.mBottomCl).visibility=View.GONE
                    }else{
                        findViewById<ConstraintLayout>(R.id.mBottomCl).visibility=View.VISIBLE
                    }
                    val alertDialog = AlertDialog.showDialog(mActivity,"已将${patientName}患者转诊给${item.to_doctor_name}医生。\n您可在【个人中心】-【就诊推荐历史】中查看进度")
                    alertDialog.setOkLabel("我知道了")
                    alertDialog.setOnOkListener {
                        finish()
                        return@setOnOkListener true
                    }

                }
                return@showDialog true
            }.showCancelButton(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The whole list is replaced and fully redrawn on every load or refresh. The bottom bar with
     * the refer button is hidden when the list comes back empty.
     */
    override fun initData() {
        super.initData()
        mViewModel.getReferToList(mUserId).observe(this){
            mToAdapter.data = it.toMutableList()
            mToAdapter.notifyDataSetChanged()
            if(it.isEmpty()){
                findViewById<ConstraintLayout>(R.id.mBottomCl).visibility=View.GONE
            }else{
                findViewById<ConstraintLayout>(R.id.mBottomCl).visibility=View.VISIBLE
            }
        }
    }


    companion object {
        /**
         * The extra keys here must match the ones the refer button reads from the intent.
         */
        fun start(context: Context, patientId:String, patientName: String) {
            val intent = Intent(context, ReferToListActivity::class.java)
            intent.putExtra("patient_name", patientName)
            intent.putExtra("patient_id", patientId)
            context.startActivity(intent)
        }
    }
}
