/*
 * Shows the doctor's list of in-transit patients in a pull-to-refresh RecyclerView and routes each
 * row to a detail screen, a linking screen or an SMS invitation popup. initData loads the list
 * through PatientViewModel and replaces the adapter's data. It runs on every onResume and on each
 * pull-to-refresh, and the view model's state LiveData ends the refresh animation. initView must
 * run before initData, because initData writes into mAdapter, which initView creates. The doctor
 * name from the stored login info is needed later to send the invitation SMS.
 */
package com.torvitor.pins_assistant.ui.onpassage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.base.ErrorState
import com.torvitor.pins_assistant.app.base.SuccessState
import com.torvitor.pins_assistant.app.utils.buildBase
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.SpTools
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.AlertDialog
import com.torvitor.pins_assistant.data.model.LoginBean
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean
import com.torvitor.pins_assistant.ui.patientSale.CreatePatientSaleActivity
import com.torvitor.pins_assistant.ui.patientSale.PatientSaleInfoActivity
import com.torvitor.pins_assistant.ui.patientSale.TreatmentBindSaleActivity
import com.torvitor.pins_assistant.vm.patient.PatientViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *  @desc   : 在途患者库
 */
class OnPassageListActivity : BaseActivity() {
    companion object {
        /**
         * Passes the doctor id under the "doctor_id" extra, which initView reads back into
         * mDoctorId, falling back to an empty string.
         */
        fun start(context: Context, doctorId: String) {
            val intent = Intent(context, OnPassageListActivity::class.java)
            intent.putExtra("doctor_id", doctorId)
            context.startActivity(intent)
        }
    }

    private var mDoctorId: String = ""
    lateinit var mAdapter: OnPassageAdapter
    lateinit var mPopWindowBottomMenu: PopWindowBottomMenu
    var showPop: TreatListPopWindow? = null
    var doctorName: String = ""
    /**
     * Reloads the list every time the screen returns to the foreground, so changes made on screens
     * opened from here show up on return.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }


    private val mViewModel: PatientViewModel by viewModels()
    override fun initView() {
        mDoctorId = intent.getStringExtra("doctor_id") ?: ""
        // The stored login info JSON gives the doctor name that showTreamPop checks and then
        // passes to TreatListPopWindow and setRelationSms.
        val bean = JsonTools.fromJson(
            SpTools.getString("KEY_LOGIN_INFO"),
            LoginBean::class.java
        )
        mPopWindowBottomMenu = PopWindowBottomMenu(mActivity)
        doctorName = bean.name

        findViewById<ConstraintLayout>(R.id.mToolbar)
        findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            finish()

        }
        // Drops the bottom menu 100dp left of the create button. showPopWindow then sets its
        // confirm action, which opens CreatePatientSaleActivity with isFromSale set to true.
        findViewById<ImageView>(R.id.mCreateSale).setOnClickListener {
            mPopWindowBottomMenu.showAsDropDown(
                findViewById<ImageView>(R.id.mCreateSale),
                dpToPx(-100),
                0
            )
            showPopWindow()
        }
        findViewById<TextView>(R.id.mTitleTv).text = "在途患者库"
        findViewById<Button>(R.id.search_bg_button).setOnClickListener {
            OnPassageSearchActivity.start(
                this, mUserId
            )
        }
        mAdapter = OnPassageAdapter(false)
        findViewById<RecyclerView>(R.id.mOnPassageRv).buildBase()
        findViewById<RecyclerView>(R.id.mOnPassageRv).adapter = mAdapter
        mAdapter.addChildClickViewIds(
            R.id.mStatusTv
        )
        //跳转患者详情
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            // Only rows whose database_id converts to a number above zero open the detail screen.
            // A null id, or for example 0, shows the no-details toast instead.
            if (bean.database_id != null && bean.database_id!!.toInt() > 0) {
                PatientSaleInfoActivity.startActivity(mActivity, bean.patient_id, mUserId)
            } else {
                UiUtils.showToast(mActivity, "暂无详情")
            }

        }
        // Fires only for the status view registered through addChildClickViewIds. Rows that have a
        // database_id open the detail screen. Otherwise the popup type is picked in order: 0 when
        // patient_id is null or empty, 1 when first_login equals 1, 2 when attention_id is null.
        // Any remaining row gets the linking dialog instead of a popup.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            if (bean.database_id == null) {
                if (bean.patient_id.isNullOrEmpty()) {
                    showTreamPop(0, bean)
                } else if (bean.first_login != null && bean.first_login == 1) {
                    showTreamPop(1, bean)
                } else {
                    if (bean.attention_id == null) {
                        showTreamPop(2, bean)
                    } else {
                        // Reached when the row has a patient_id and an attention_id but no
                        // database_id. Confirming opens TreatmentBindSaleActivity with the row
                        // under "data" and fromList set to true.
                        AlertDialog.showDialog(
                            mActivity as Activity,
                            "根据该患者的手机号判断，该患者已经关注过您，您可以将该病例与该患者关联。"
                        )
                            .apply {
                                setOnOkListener {
                                    val intent =
                                        Intent(
                                            mActivity,
                                            TreatmentBindSaleActivity::class.java
                                        )
                                    intent.putExtra(
                                        "data",
                                        bean
                                    )
                                    intent.putExtra("fromList", true)
                                    startActivity(intent)
                                    // The listener's Boolean result goes back to AlertDialog.
                                    true
                                }
                            }.apply { setOkLabel("去关联") }
                            .showCancelButton(true)
                    }


                }
            } else {
                PatientSaleInfoActivity.startActivity(
                    mActivity,
                    bean.patient_id,
                    mUserId
                )
            }

        }
        // Inflated with a null parent, so the empty view's own layout params are not resolved
        // against the RecyclerView.
        val emptyView = layoutInflater.inflate(R.layout.empty_list_view_3, null)
        emptyView.findViewById<TextView>(R.id.mEmptyTv3).text = "暂无在途患者"
        emptyView.findViewById<ImageView>(R.id.mEmptyImg3)
            .setImageResource(R.drawable.ic_sale_patient_default)
        mAdapter.setEmptyView(emptyView)

        findViewById<SmartRefreshLayout>(R.id.mOnPassageSl).setOnRefreshListener {
            initData()
        }

        // Any SuccessState or ErrorState from the view model ends a running pull-to-refresh, so a
        // failed load does not leave the spinner running.
        mViewModel.mStateLiveData.observe(
            this
        ) {
            if (it is SuccessState || it is ErrorState) {
                if (findViewById<SmartRefreshLayout>(R.id.mOnPassageSl).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.mOnPassageSl).finishRefresh()
                }
            }
        }

    }

    /**
     * Only assigns the confirm action. The menu itself is shown by the click handler just before
     * this call, and the action is reassigned on every click.
     */
    private fun showPopWindow() {
        mPopWindowBottomMenu.mConfirmListener = {
            val intent = Intent(mActivity, CreatePatientSaleActivity::class.java)
            intent.putExtra("isFromSale", true)
            startActivity(intent)

        }

    }

    /**
     * type is 0, 1 or 2, as chosen by the status click handler. It decides only how success is
     * reported once the SMS request answers.
     */
    private fun showTreamPop(type: Int, data: OnPassageBean) {
        // Both the patient phone number and doctorName are needed for the SMS, so nothing is shown
        // without them.
        if (data.patient_tel.isNullOrEmpty() || doctorName.isNullOrEmpty()) {
            UiUtils.showToast(mActivity, "缺少必要信息")
            return
        }
        // The popup is centred on the window's decor view and kept in showPop so the button
        // listener can dismiss it.
        showPop = TreatListPopWindow(this, type, data.patient_tel, doctorName).apply {
            showAtLocation(this@OnPassageListActivity.window.decorView, Gravity.CENTER, 0, 0)
        }.apply {
            mUrlListener = {
                UiUtils.showToast(mActivity, "xcjsxhsxhsj")
            }
            // The import runs first, and the relation SMS is sent only if the import's result
            // carries a non-empty patient_id. The popup is dismissed as soon as these observers
            // are registered, before either request answers.
            mBtnListener = {

                mViewModel.importPatientInfo(
                    data.id
                ).observe(this@OnPassageListActivity) {
                    if (!it.patient_id.isNullOrEmpty()) {
                        mViewModel.setRelationSms(data.patient_tel, this@OnPassageListActivity.doctorName)
                            .observe(this@OnPassageListActivity) {
                                // Types 0 and 1 only show a toast. Type 2 also offers to open
                                // TreatmentBindSaleActivity for the same row, with fromList set to
                                // true.
                                if (type == 0 || type == 1) {
                                    UiUtils.showToast(mActivity, "短信已发送")

                                } else {
                                    AlertDialog.showDialog(
                                        mActivity as Activity,
                                        "短信已发送"
                                    )
                                        .apply {
                                            setOnOkListener {
                                                val intent =
                                                    Intent(
                                                        mActivity,
                                                        TreatmentBindSaleActivity::class.java
                                                    )
                                                intent.putExtra(
                                                    "data",
                                                    data
                                                )
                                                intent.putExtra("fromList", true)
                                                startActivity(intent)
                                                true
                                            }
                                        }.apply { setOkLabel("去关联") }
                                        .showCancelButton(true)
                                }
                                // Redraws the rows from the adapter's current data only. The list
                                // is not reloaded from the view model here.
                                mAdapter.notifyDataSetChanged()
                            }

                    }
                }
                showPop!!.dismiss()
            }
        }

    }

    override fun initData() {
        super.initData()
        // The second argument to getOnPassageList is always null here. Each result replaces the
        // whole adapter list with a mutable copy of the data.
        mViewModel.getOnPassageList(mUserId, null)
            .observe(this) {
                mAdapter.data = it.toMutableList()
                mAdapter.notifyDataSetChanged()
            }
    }

    /**
     * Gives BaseActivity the layout resource to inflate for this screen.
     */
    override fun getLayoutRes(): Int = R.layout.activity_on_passage_list
}
