/*
 * Collects six multiple-choice answers about a patient and submits them with the patient id taken
 * from the launching intent. Each answer has its own bean list, adapter and RecyclerView, and a
 * String field holding the chosen option's text. A row tap stores that text and rebuilds the list
 * through changeData so the row shows as selected. Submission checks every answer in a fixed order
 * and, once the view model's call emits, opens the detail screen for the same patient and closes
 * this one.
 */
package com.torvitor.pins_assistant.ui.PatientDegree

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseActivity
import com.torvitor.pins_assistant.app.config.QuestionDegree
import com.torvitor.pins_assistant.app.utils.dpToPx
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import com.torvitor.pins_assistant.vm.patient.PatientViewModel

class PatientDegreeSubmitActivity : BaseActivity() {
    /**
     * Six adapters, one per question; each is paired with one list, one question array and one
     * answer field below (mLiftAdapter feeds the life field).
     */
    private lateinit var mTherapyAdapter: PatientDegreeAdapter
    private lateinit var mUnderstandAdapter: PatientDegreeAdapter
    private lateinit var mWorkAdapter: PatientDegreeAdapter
    private lateinit var mLiftAdapter: PatientDegreeAdapter
    private lateinit var mInsuranceAdapter: PatientDegreeAdapter
    private lateinit var mBrandAdapter: PatientDegreeAdapter

    val mViewModel by viewModels<PatientViewModel>()

    /**
     * Each list is refilled in place by changeData rather than replaced, so the same instance is
     * handed back to its adapter on every selection.
     */
    var mList1 = mutableListOf<QuestionSelectBean>()
    var mList2 = mutableListOf<QuestionSelectBean>()
    var mList3 = mutableListOf<QuestionSelectBean>()
    var mList4 = mutableListOf<QuestionSelectBean>()
    var mList5 = mutableListOf<QuestionSelectBean>()
    var mList6 = mutableListOf<QuestionSelectBean>()
    /**
     * Each answer holds the exact text of the chosen option; an empty value means unanswered,
     * which is what submit blocks on.
     */
    var therapy: String = ""
    var understand: String = ""
    var work: String = ""
    var life: String = ""
    var medical_insurance: String = ""
    var brand: String = ""
    /**
     * Falls back to an empty string when the extra is absent; submit does not check it before
     * sending.
     */
    var patientId: String = ""

    override fun initView() {
        patientId = intent.getStringExtra("patient_id") ?: ""
        // Answers still hold their initial values here, so a row starts selected only if its
        // option text equals that value.
        changeData(mList1, QuestionDegree.question_therapy, therapy)
        changeData(mList2, QuestionDegree.question_understand, understand)
        changeData(mList3, QuestionDegree.question_work, work)
        changeData(mList4, QuestionDegree.question_life, life)
        changeData(mList5, QuestionDegree.question_medical_insurance, medical_insurance)
        changeData(mList6, QuestionDegree.question_brand, brand)

        mTherapyAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mFirstRv).layoutManager = LinearLayoutManager(mActivity)
        // Decorations accumulate, so this belongs only in one-time setup such as initView.
        findViewById<RecyclerView>(R.id.mFirstRv).addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL))
        findViewById<RecyclerView>(R.id.mFirstRv).adapter = mTherapyAdapter
        mTherapyAdapter.setList(mList1)
        // The tapped row's option text becomes the answer, then the list is rebuilt and re-set so
        // exactly the rows matching it are selected; with options X, Y, Z, tapping position 1
        // stores Y and yields flags false, true, false.
        mTherapyAdapter.setOnItemClickListener { adapter, _, position ->
            therapy = (adapter.data[position] as QuestionSelectBean).question
            changeData(mList1, QuestionDegree.question_therapy, therapy)
            mTherapyAdapter.setList(mList1)
        }

        // The remaining five sections repeat the same wiring, differing only in view id, list,
        // question array and answer field.
        mUnderstandAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mSecondRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mSecondRv).addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL))
        findViewById<RecyclerView>(R.id.mSecondRv).adapter = mUnderstandAdapter
        mUnderstandAdapter.setList(mList2)
        mUnderstandAdapter.setOnItemClickListener { adapter, _, position ->
            understand = (adapter.data[position] as QuestionSelectBean).question
            changeData(mList2, QuestionDegree.question_understand, understand)
            mUnderstandAdapter.setList(mList2)
        }
        mWorkAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mThirdRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mThirdRv).addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL))
        findViewById<RecyclerView>(R.id.mThirdRv).adapter = mWorkAdapter
        mWorkAdapter.setList(mList3)
        mWorkAdapter.setOnItemClickListener { adapter, _, position ->
            work = (adapter.data[position] as QuestionSelectBean).question
            changeData(mList3, QuestionDegree.question_work, work)
            mWorkAdapter.setList(mList3)
        }
        mLiftAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mFourthRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mFourthRv).addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL))
        findViewById<RecyclerView>(R.id.mFourthRv).adapter = mLiftAdapter
        mLiftAdapter.setList(mList4)
        mLiftAdapter.setOnItemClickListener { adapter, _, position ->
            life = (adapter.data[position] as QuestionSelectBean).question
            changeData(mList4, QuestionDegree.question_life, life)
            mLiftAdapter.setList(mList4)
        }
        mInsuranceAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mFirthRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mFirthRv).addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL))
        findViewById<RecyclerView>(R.id.mFirthRv).adapter = mInsuranceAdapter
        mInsuranceAdapter.setList(mList5)
        mInsuranceAdapter.setOnItemClickListener { adapter, _, position ->
            medical_insurance = (adapter.data[position] as QuestionSelectBean).question
            changeData(mList5, QuestionDegree.question_medical_insurance, medical_insurance)
            mInsuranceAdapter.setList(mList5)
        }
        mBrandAdapter = PatientDegreeAdapter()
        findViewById<RecyclerView>(R.id.mSixRv).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.mSixRv).addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL))
        findViewById<RecyclerView>(R.id.mSixRv).adapter = mBrandAdapter
        mBrandAdapter.setList(mList6)
        mBrandAdapter.setOnItemClickListener { adapter, _, position ->
            brand = (adapter.data[position] as QuestionSelectBean).question
            changeData(mList6, QuestionDegree.question_brand, brand)
            mBrandAdapter.setList(mList6)
        }

        // A new popup is created on every tap and dropped below the icon, offset by 10 dp
        // converted to pixels.
        findViewById<ImageView>(R.id.mIntroduceImg).setOnClickListener {
            PatientDegreePopWindow(mActivity).showAsDropDown(findViewById<ImageView>(R.id.mIntroduceImg), 0, dpToPx(10))
        }

        findViewById<Button>(R.id.mSubmitBt).setOnClickListener {
            submit()
        }

        findViewById<ImageView>(R.id.mLeftImg).setOnClickListener {
            onBackPressed()
        }
    }

    private fun submit() {
        // Checks run in a fixed order and the first empty answer shows its alert and returns, so a
        // press reports at most one missing answer and sends nothing.
        if (therapy.isEmpty()) {
            UiUtils.showAlert(mActivity, "疗法未填写")
            return
        }
        if (understand.isEmpty()) {
            UiUtils.showAlert(mActivity, "本人疗法认知未填写")
            return
        }
        if (work.isEmpty()) {
            UiUtils.showAlert(mActivity, "工作状况未填写")
            return
        }
        if (life.isEmpty()) {
            UiUtils.showAlert(mActivity, "生活状态未填写")
            return
        }
        if (medical_insurance.isEmpty()) {
            UiUtils.showAlert(mActivity, "医保状况未填写")
            return
        }
        if (brand.isEmpty()) {
            UiUtils.showAlert(mActivity, "品牌认知未填写")
            return
        }
        // All seven values go to the view model; the observer runs on each emission of the
        // returned LiveData while this activity is at least started, and navigation does not
        // inspect the emitted value.
        mViewModel.addQuestion(
            patientId, therapy, understand, work,
            life, medical_insurance, brand
        ).observe(this) {
            val intent =
                Intent(mActivity, PatientDegreeDetailActivity::class.java).apply {
                    // The detail screen receives the same patient id under the same key this
                    // screen read it from.
                    putExtra("patient_id", patientId)
                }
            startActivity(intent)
            // Finishing removes this form from the back stack, so going back from the detail
            // screen skips it.
            finish()
        }
    }

    // Rebuilds the option list, marking the option equal to the current answer as selected
    private fun changeData(
        list: MutableList<QuestionSelectBean>, list2: ArrayList<String>,
        str: String
    ) {
        // Clearing first means the list ends with exactly one bean per entry of list2, in list2's
        // order.
        list.clear()
        list2.forEach {
            val bean = QuestionSelectBean(it, false)
            // Matching is exact string equality; if an option text appears twice, every copy equal
            // to str is marked selected.
            if (str == it) {
                bean.select = true
            }
            list.add(bean)
        }
    }

    /**
     * Supplies the layout that holds every view id looked up in initView.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_patient_degree_submit
    }
}
