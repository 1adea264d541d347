/*
 * Shows a patient's follow-up degree as six single-choice question groups, each in its own
 * RecyclerView with its own PatientDegreeAdapter. initView reads patient_id from the intent and
 * wires the lists and buttons. initData must run after initView because it uses the adapters. It
 * asks PatientViewModel for the patient's answers and observes the result. Each update rebuilds
 * the six option lists from the fixed QuestionDegree option sets, marking the answered option, and
 * fills in the degree tag and description text.
 */
package com.torvitor.pins_assistant.ui.PatientDegree

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.config.QuestionDegree
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import com.torvitor.pins_assistant.vm.patient.PatientViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PatientDegreeDetailActivity : BaseActivity() {

    /**
     * There is one adapter per question group, and each is assigned in initView, so using one
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mTherapyAdapter: PatientDegreeAdapter
    private lateinit var mUnderstandAdapter: PatientDegreeAdapter
    private lateinit var mWorkAdapter: PatientDegreeAdapter
    private lateinit var mLiftAdapter: PatientDegreeAdapter
    private lateinit var mInsuranceAdapter: PatientDegreeAdapter
    private lateinit var mBrandAdapter: PatientDegreeAdapter
    val mViewModel by viewModels<PatientViewModel>()
    /**
     * Backing lists for the six groups, in the same order as the adapters; changeData clears and
     * refills them on every update instead of making new lists.
     */
    var mList1: MutableList<QuestionSelectBean> = mutableListOf()
    var mList2: MutableList<QuestionSelectBean> = mutableListOf()
    var mList3: MutableList<QuestionSelectBean> = mutableListOf()
    var mList4: MutableList<QuestionSelectBean> = mutableListOf()
    var mList5: MutableList<QuestionSelectBean> = mutableListOf()
    var mList6: MutableList<QuestionSelectBean> = mutableListOf()
    var therapy: String = ""
    var understand: String = ""
    var work: String = ""
    var life: String = ""
    var medical_insurance: String = ""
    var brand: String = ""
    /**
     * Stays empty until initView or onNewIntent reads the patient_id extra, and also stays empty
     * when that extra is missing; the empty value is then passed as is to the view model and the
     * submit screen.
     */
    var patientId = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_patient_degree_detail
    }

    override fun initView() {

        patientId = intent.getStringExtra("patient_id") ?: ""
        // 接受治疗
        mTherapyAdapter = PatientDegreeAdapter()
        // Every group gets a vertical list and a RecycleViewDivider, built with 0 as its second
        // argument for all six lists.
        findViewById<RecyclerView>(R.id.mFirstRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mFirstRv).addItemDecoration(RecycleViewDivider(mActivity, 0))
        findViewById<RecyclerView>(R.id.mFirstRv).adapter = mTherapyAdapter
        // 疾病认知
        mUnderstandAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mSecondRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mSecondRv).addItemDecoration(RecycleViewDivider(mActivity, 0))
        findViewById<RecyclerView>(R.id.mSecondRv).adapter = mUnderstandAdapter
        // 工作状态
        mWorkAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mThirdRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mThirdRv).addItemDecoration(RecycleViewDivider(mActivity, 0))
        findViewById<RecyclerView>(R.id.mThirdRv).adapter = mWorkAdapter
        // 生活能力
        mLiftAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mFourthRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mFourthRv).addItemDecoration(RecycleViewDivider(mActivity, 0))
        findViewById<RecyclerView>(R.id.mFourthRv).adapter = mLiftAdapter
        // 医保选择
        mInsuranceAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mFirthRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mFirthRv).addItemDecoration(RecycleViewDivider(mActivity, 0))
        findViewById<RecyclerView>(R.id.mFirthRv).adapter = mInsuranceAdapter
        // 品牌偏好
        mBrandAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mSixRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mSixRv).addItemDecoration(RecycleViewDivider(mActivity, 0))
        findViewById<RecyclerView>(R.id.mSixRv).adapter = mBrandAdapter
        // 跟进标准 初始化弹窗
        findViewById<ImageView>(R.id.mIntroduceImg).setOnClickListener {
            // Builds a new popup on each tap, anchored under the info icon and pushed a further 10
            // dp down.
            PatientDegreePopWindow(mActivity).showAsDropDown(
                findViewById<ImageView>(R.id.mIntroduceImg),
                0,
                10.dpToPx()
            )
            // Reports the click to the Sensors Data analytics SDK after the popup is shown.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 操作区
        findViewById<TextView>(R.id.mBtnTv).setOnClickListener {
            // 跳转信息页
            startActivity(
                Intent(
                    mActivity,
                    PatientDegreeSubmitActivity::class.java
                ).putExtra("patient_id", patientId)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 关闭
        findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * When the activity is reused for a new intent, the stored intent and patient id are replaced
     * and the answers are fetched again. initView does not run again, so the adapters from the
     * first creation are kept.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        patientId = intent?.getStringExtra("patient_id") ?: ""
        initData()
    }

    override fun initData() {
        super.initData()
        // getQuestion is called again on each initData, and observing with this activity as
        // lifecycle owner stops updates once it is destroyed.
        mViewModel.getQuestion(patientId).observe(this) {
            mTherapyAdapter.setList(
                changeData(
                    mList1,
                    QuestionDegree.question_therapy,
                    it.therapy
                )
            )
            mUnderstandAdapter.setList(
                changeData(
                    mList2,
                    QuestionDegree.question_understand,
                    it.understand
                )
            )
            mWorkAdapter.setList(changeData(mList3, QuestionDegree.question_work, it.work))
            mLiftAdapter.setList(changeData(mList4, QuestionDegree.question_life, it.life))
            mInsuranceAdapter.setList(
                changeData(
                    mList5,
                    QuestionDegree.question_medical_insurance,
                    it.medical_insurance
                )
            )
            mBrandAdapter.setList(changeData(mList6, QuestionDegree.question_brand, it.brand))
            // response_tag is shown as returned, while the description gets the fixed
            // follow-up-standard label in front of it.
            findViewById<TextView>(R.id.mDegreeTv).text = it.response_tag
            findViewById<TextView>(R.id.mIntroduceTv).text = "跟进标准：${it.description}"
        }
    }
    /**
     * Fills list with one bean per option in list2, in list2's order, and selects each option
     * equal to str. For example, options A, B, C with str B give A false, B true, C false. A str
     * that matches no option leaves every bean unselected. The same list instance is cleared,
     * refilled and returned.
     */
    private fun changeData(
        list: MutableList<QuestionSelectBean>,
        list2: ArrayList<String>,
        str: String
    ): MutableList<QuestionSelectBean> {
        // Clearing first stops options from an earlier update from piling up in the reused list.
        list.clear()
        list2.forEach {
            val bean = QuestionSelectBean(it, false)
            if (str == it) {
                bean.select = true
            }
            list.add(bean)
        }
        return list
    }


}
