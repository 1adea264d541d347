/*
 * Lets a user search patients by a keyword and act on a chosen row. The search bar's keyword is
 * stored in mSearchWord, and getList() asks PatientViewModel for matching rows, which fill
 * OnPassageAdapter. When the screen was opened for sale binding, a tapped row is posted on
 * EventBus and the screen closes. Otherwise, tapping a row or its status view opens patient
 * details, a notice popup, or a bind dialog. The view model's state LiveData is watched only to
 * end pull-to-refresh once a request succeeds or fails.
 */
package com.torvitor.pins_assistant.ui.onpassage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.utils.buildBase
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.app.view.SearchBar
import com.torvitor.pins_assistant.data.model.LoginBean
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean
import com.torvitor.pins_assistant.ui.patientSale.PatientSaleInfoActivity
import com.torvitor.pins_assistant.ui.patientSale.TreatmentBindSaleActivity
import com.torvitor.pins_assistant.vm.patient.PatientViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

class OnPassageSearchActivity : BaseActivity() {

    private var mDoctorId = ""

    private val mViewModel: PatientViewModel by viewModels()
    lateinit var mAdapter: OnPassageAdapter

    /**
     * Holds the last keyword from the search bar; both pull-to-refresh and search call getList(),
     * which reads it.
     */
    private var mSearchWord: String = ""
    /**
     * Set once from the launching intent. It changes click handling from navigation to returning
     * the tapped row through EventBus.
     */
    var fromSaleBind = false
    var doctorName: String = ""

    override fun initView() {
        mDoctorId = intent.getStringExtra("doctor_id") ?: ""
        fromSaleBind = intent.getBooleanExtra("fromSaleBind", false)
        // The logged-in user's name from the stored login info. showPop() refuses to open when it
        // is empty and also passes it to the SMS request.
        doctorName =  JsonTools.fromJson(SpTools.getString("KEY_LOGIN_INFO"), LoginBean::class.java).name
        val mSearchBar = findViewById<SearchBar>(R.id.mSearchBar)
        mSearchBar.mSearchEt.requestFocus()
        mSearchBar.mSearchTv.text = "取消"
        mSearchBar.mSearchTv.setTextColor(Color.parseColor("#39CEAE"))
        mSearchBar.mSearchTv.setOnClickListener {
            finish()
        }
        mSearchBar.mSearchEt.hint = "请输入姓名或身份证号搜索"
        // A null keyword shows the prompt and stops. An empty one shows the prompt and still
        // reaches getList(). A keyword over 50 characters is rejected before any request.
        mSearchBar.mSearchListener = { keyWorld: String? ->
            mSearchWord = keyWorld ?: ""
            if (keyWorld.isNullOrEmpty()) {
                AlertDialog.showDialog(mActivity, "请输入姓名或身份证号")
            }
            // An empty keyword still reaches getList(), which clears the list
            keyWorld?.let {
                if (it.length > 50) {
                    AlertDialog.showDialog(mActivity, "关键字不能超过50个字符")
                } else {
                    getList()
                }
            }
        }

        // The adapter also receives fromSaleBind, so rows can render differently in binding mode.
        // Child clicks are enabled only for mStatusTv.
        mAdapter = OnPassageAdapter(fromSaleBind)
        mAdapter.addChildClickViewIds(R.id.mStatusTv)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            if (fromSaleBind) {
                EventBus.getDefault().post(item)
                finish()
            } else {
                // A whole-row tap opens details only for a positive database_id, so null, zero or
                // negative ids give the "no details" toast.
                if (item.database_id != null && item.database_id > 0) {
                    PatientSaleInfoActivity.startActivity(
                        mActivity,
                        item.patient_id,
                        mUserId,
                    )
                } else {
                    UiUtils.showToast(mActivity, "暂无详情")
                }
            }
        }
        // A tap on the status view picks one case in this order: existing database_id opens
        // details, no patient_id shows popup type 0, first_login == 1 shows type 1, no
        // attention_id shows type 3, and otherwise a dialog offers binding. Unlike the row tap,
        // any non-null database_id counts here, including 0.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            if (fromSaleBind) {
                EventBus.getDefault().post(item)
                finish()
            } else {
                if (item.database_id != null) {
                    PatientSaleInfoActivity.startActivity(
                        mActivity,
                        item.patient_id,
                        mUserId,
                    )
                } else {
                    if (item.patient_id.isNullOrEmpty()) {
                        //入院信息未匹配到
                        showPop(0, item) //未匹配提示弹窗
                    } else {
                        if (item.first_login == 1)
                            showPop(1, item)
                        else {
                            if (item.attention_id == null) {
                                //未关注
                                showPop(3, item)
                            } else {
                                // 根据该患者的手机号判断，该患者已经关注过您，您可以将该病例与该患者关联。去关联
                                val dialog =
                                    AlertDialog.showDialog(
                                        mActivity,
                                        "根据该患者的手机号判断，该患者已经关注过您，您可以将该病例与该患者关联。"
                                    )
                                // Returning true from the OK listener is what this dialog API
                                // expects after the bind screen starts. The full row goes along as
                                // "data" with fromList set.
                                dialog.setOnOkListener {
                                    val intent = Intent(
                                        mActivity,
                                        TreatmentBindSaleActivity::class.java
                                    )
                                            intent.putExtra("data", item)
                                            intent.putExtra("fromList", true)
                                            startActivity(intent)
                                    return@setOnOkListener true
                                }
                                dialog.setOkLabel("去关联")
                                dialog.showCancelButton(true)
                            }
                        }
                    }
                }
            }
        }
        val mOnPassageRv = findViewById<RecyclerView>(R.id.mOnPassageRv)
        mOnPassageRv.adapter = mAdapter
        mOnPassageRv.buildBase()

        val mOnPassageSl = findViewById<SmartRefreshLayout>(R.id.mOnPassageSl)
        mOnPassageSl.setOnRefreshListener {
            getList()
        }
        // Refresh only ends on SuccessState or ErrorState. Other states leave the spinner running,
        // and getList()'s own observer never stops it.
        mViewModel.mStateLiveData.observe(this) { events ->
            if (events is SuccessState || events is ErrorState) {
                if (mOnPassageSl.isRefreshing) {
                    mOnPassageSl.finishRefresh()
                }
            }
        }
    }

    var showPop: TreatListPopWindow? = null
    /**
     * The type is passed to TreatListPopWindow and later decides what follows the SMS: 0 or 1 give
     * only a toast, any other value (3 here) gives a bind dialog. A missing phone number or doctor
     * name shows a toast and opens nothing.
     */
    private fun showPop(type: Int, data: OnPassageBean) {

        if (data.patient_tel.isNullOrEmpty()||doctorName.isEmpty())
        {
           UiUtils.showToast(mActivity,"缺少必要信息")
            return
        }


        val popWindow = TreatListPopWindow(mActivity, type, data.patient_tel!!,doctorName)
        // The window's decor view is the anchor view for the popup.
        popWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

        popWindow.mUrlListener = {
        }

        // The button runs two requests in a chain. It imports the patient by data.id, then sends
        // the relation SMS only if the import returned a patient_id. The popup is dismissed right
        // after the import starts, without waiting for either result.
        popWindow.mBtnListener = {

            //先导入患者，再关联【关注状态】
            val liveData = mViewModel.importPatientInfo(data.id)
            liveData.observe(this) {

               // An import result without patient_id ends the chain silently, with no SMS and no
               // message.
               if (!it.patient_id.isNullOrEmpty())
               {


                   //发短信，提示
                   mViewModel.setRelationSms(data.patient_tel!!,doctorName).observe(this){

                       if (type != 0 && type != 1)
                       {
                           val dialog =
                               AlertDialog.showDialog(mActivity, "短信已发送")
                           dialog.setOnOkListener {
                               val intent = Intent(
                                   mActivity,
                                   TreatmentBindSaleActivity::class.java
                               )
                               intent.putExtra("data", data)
                               intent.putExtra("fromList", true)
                               startActivity(intent)
                               return@setOnOkListener true
                           }
                           dialog.setOkLabel("去关联")
                           dialog.showCancelButton(true)
                       }else{
                           UiUtils.showToast(mActivity,"短信已发送")
                       }
                       // The list is redrawn after the SMS result even though this code changes no
                       // row. Any visible change comes from data the adapter already holds.
                       mAdapter.notifyDataSetChanged()
                   }


               }


            }
            popWindow.dismiss()
        }

    }

    /**
     * With an empty keyword no request is made. The list is cleared and any running refresh is
     * ended here, because no state change will come from the view model to end it.
     */
    private fun getList() {
        if (mSearchWord.isEmpty()) {
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            if (findViewById<SmartRefreshLayout>(R.id.mOnPassageSl).isRefreshing) {
                findViewById<SmartRefreshLayout>(R.id.mOnPassageSl).finishRefresh()
            }
            return
        }
        // The keyword goes to the wxPhone parameter and mUserId to doctorId. Each call adds a new
        // observer to the LiveData this request returns.
        mViewModel.getOnPassageList(
            doctorId = mUserId,
            wxPhone = mSearchWord,
        ).observe(
            this
        ) {
            // Replaces the whole data set with a fresh mutable list, so results never pile up
            // across searches.
            mAdapter.data = it.toMutableList()
            mAdapter.notifyDataSetChanged()
            showEmpty()
        }
    }

    /**
     * A new empty view is inflated and set after every result. The adapter then has one to show
     * when the result list is empty.
     */
    private fun showEmpty() {
        val emptyView = this.layoutInflater.inflate(R.layout.empty_list_view_3, null)
        emptyView.findViewById<TextView>(R.id.mEmptyTv3).text = "暂无此在途患者"
        emptyView.findViewById<ImageView>(R.id.mEmptyImg3)
            .setImageResource(R.drawable.ic_sale_patient_default)
        mAdapter.setEmptyView(emptyView)
    }


    override fun getLayoutRes() = R.layout.activity_on_passage_search

    companion object {
        /**
         * Only doctor_id is put in the intent, so fromSaleBind stays false and the screen opens in
         * navigation mode.
         */
        fun start(context: Context, doctorId: String) {
            val starter = Intent(context, OnPassageSearchActivity::class.java)
            starter.putExtra("doctor_id", doctorId)
            context.startActivity(starter)
        }
    }
}
