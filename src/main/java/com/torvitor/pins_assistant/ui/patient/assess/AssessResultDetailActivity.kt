/*
 * Shows one finished assessment: its header, patient details, state before the assessment, the
 * score band and every question with its recorded answer. build reads module, id and tabSelect
 * from the Intent and sets up the drug and answer lists. It then calls initQuestion, which fetches
 * the question set for module. Only after that succeeds does initAnswer fetch the answer record
 * for id, so both results are on hand when updateView fills the header and score. initList then
 * joins the questions with the parsed score_detail into AnswerShowList rows for mQuestionAdapter.
 * score_detail is parsed twice: once in updateView to choose the no-score layout, and once in
 * initList to build the rows.
 */
package com.torvitor.pins_assistant.ui.patient.assess

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken
import com.torvitor.pins_assistant.R
import com.torvitor.pins_assistant.app.base.BaseNewActivity
import com.torvitor.pins_assistant.app.network.networkNew.Ant
import com.torvitor.pins_assistant.app.network.networkNew.Callback
import com.torvitor.pins_assistant.app.utils.getAssesModule
import com.torvitor.pins_assistant.app.utils.JsonTools
import com.torvitor.pins_assistant.app.utils.UiUtils
import com.torvitor.pins_assistant.app.view.DiagnosisQuestionInputExplainDialog
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerItem
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerList
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerShowList
import com.torvitor.pins_assistant.data.model.patient.assess.AssesAnswerDetail
import com.torvitor.pins_assistant.data.model.patient.assess.AssesMedicine
import com.torvitor.pins_assistant.data.model.patient.assess.ChoiceItem
import com.torvitor.pins_assistant.data.model.patient.assess.ChoiceItemPart
import com.torvitor.pins_assistant.data.model.patient.assess.QuestionBean
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_asses_result_detail.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * @描述 评估结果详情
 */
class AssessResultDetailActivity : BaseNewActivity() {
    /**
     * Question-set id from the Intent. It is sent to getDiagnosisQuestionList and also names the
     * explanation page through getAssesModule.
     */
    var module = 0
    /**
     * Id of the answer record, sent as the "id" entry of the getAnswerDetail request map.
     */
    var id = 0
    /**
     * Only the value 1 changes behaviour: updateView then prefers written_by_name for the writer
     * line.
     */
    var tabSelect = 0
    lateinit var mQuestionAdapter: QuestionAdapter
    lateinit var mDrugAdapter: DrugAdapter
    /**
     * One entry per displayed question, appended in question order by initList. Each entry's item
     * list gathers the rows built for its sid.
     */
    var mAnswerShowList: MutableList<AnswerShowList> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.activity_asses_result_detail

    /**
     * Both lateinit adapters are assigned before initQuestion starts the requests, because the
     * callbacks later call setList on them. Missing extras default to 0.
     */
    override fun build() {
        hideToolbar()
        module = intent.getIntExtra("module", 0)
        id = intent.getIntExtra("id", 0)
        tabSelect = intent.getIntExtra("tabSelect", 0)
        mTitle.text = "评估结果"
        mLeftImg.setOnClickListener {
            onBackPressed()
        }

        mDrugRv.layoutManager = LinearLayoutManager(context)
        mDrugRv.addItemDecoration(RecycleViewDivider(context, 0))
        mDrugAdapter = DrugAdapter()
        mDrugRv.adapter = mDrugAdapter

        mAnswerRv.layoutManager = LinearLayoutManager(context)
        mAnswerRv.addItemDecoration(RecycleViewDivider(context, 1, R.color.C_E8E8E8))
        mQuestionAdapter = QuestionAdapter()
        mAnswerRv.adapter = mQuestionAdapter

        initQuestion()
    }

    private fun initQuestion() {
        // Only onSuccess is overridden. A null question list stops the chain here, so no answer
        // request is made and the page keeps its layout defaults.
        Ant.fly(context, apiService.getDiagnosisQuestionList(module), object : Callback<List<QuestionBean>>() {
            override fun onSuccess(data: List<QuestionBean>?) {
                if (data != null) {
                    initAnswer(data)
                }
            }
        })
    }

    private fun initAnswer(questionList: List<QuestionBean>) {
        Ant.fly(
            context,
            apiService.getAnswerDetail(mapOf("id" to id)),
            object : Callback<AssesAnswerDetail>() {
                // updateView runs before initList, so the header and score are set before the
                // question rows are handed to the adapter.
                override fun onSuccess(answerList: AssesAnswerDetail?) {
                    updateView(answerList)
                    initList(questionList,answerList)
                }
            }
        )
    }

    private fun initList(questionList: List<QuestionBean>,answerList: AssesAnswerDetail?) {
        // Each AnswerList holds a question sid and its entries s. Each entry carries either
        // choice_index positions or a free-text choice_value.
        val list= JsonTools.fromJsonToList(answerList?.score_detail,AnswerList::class.java)
        for (questionInfo in questionList){
            //评估人或填写人题目不加入展示列表
            if (questionInfo.question.contains("评估人") || questionInfo.question.contains("填写人")){
                //对应问题选择的选项是第几个
                val quesOption = list.firstOrNull()?.s?.firstOrNull()?.choice_index?.firstOrNull()
                // The choice list must parse as a MutableList, because the cast is unchecked
                // against the parsed type.
                val choiceItemList = JsonTools.fromJson(questionInfo.choice_item,object : TypeToken<List<ChoiceItem>>() {}) as MutableList<ChoiceItem>
            }else{
                val list2 = mutableListOf<AnswerItem>()
                val sid=questionInfo.sid
                val question_type=questionInfo.question_type
                val question=questionInfo.question
                // The row is added before any answers are matched, so a question with no recorded
                // answer still appears, with an empty item list.
                mAnswerShowList.add(AnswerShowList(sid,question_type,question,list2))
                // Every AnswerList whose sid matches adds its items. If score_detail held the same
                // sid twice, the question's row would receive items twice.
                for (j in list){
                    //j.sid是回答的题目的ID,并且不等于评估人或者填写人
                    if (j.sid==questionInfo.sid){
                        //如果有回答记录，则把所有回答的都加入
                        val k = j.s

                        // Type 102 is handled as a single choice: the first index of the first
                        // entry selects the ChoiceItem. For example, choice_index [2] picks
                        // choiceItemList[2], taking its score and, if non-empty, its name.
                        if (questionInfo.question_type == 102){
                            val choiceItemList = JsonTools.fromJson(questionInfo.choice_item,object :
                                TypeToken<List<ChoiceItem>>(){}) as MutableList<ChoiceItem>

                            // The placeholder text stays if there are no entries or the chosen
                            // option has an empty name. With no entries the score is null.
                            var s: String? = "未选择"
                            val score: Float?
                            if (k.isNotEmpty()) {
                                score = choiceItemList[k[0].choice_index!![0]].score // 把这个值对应的选项值、分值 选取出来
                                if (choiceItemList[k[0].choice_index!![0]].choice_name?.isNotEmpty()!!) {
                                    s = choiceItemList[k[0].choice_index!![0]].choice_name
                                }
                            }else{
                                score = null
                            }

                            // The fifth AnswerItem argument is 1F for modules 232 and 233, 0F for
                            // 234 and 235, and otherwise the record's total_score.
                            val item = if (answerList?.module==232||answerList?.module==233){
                                AnswerItem(score,s,null,null,1F)
                            }else if (answerList?.module==235||answerList?.module==234){
                                AnswerItem(score,s,null,null,0F)
                            }else{
                                AnswerItem(score,s,null,null,answerList?.total_score!!)
                            }

                            // The item goes to every row with the matching sid, which is normally
                            // the single row added above.
                            for (i in mAnswerShowList){
                                if (i.sid == j.sid){
                                    i.mItemShowList?.add(item)
                                }
                            }
                        }else if (questionInfo.question_type == 107){
                            //如果题是主观题，则结果是文本，不是索引
                            var s: String? = "未选择"
                            if (k.isNotEmpty()) {
                                s = k[0].choice_value
                            }
                            val item = AnswerItem(null,s,null,null,0F)
                            for (i in mAnswerShowList){
                                if (i.sid == j.sid){
                                    i.mItemShowList?.add(item)
                                }
                            }
                        }else if (questionInfo.question_type == 108){
                            // Type 108 shows the first entry's choice_value as text, plus a unit
                            // string passed as the seventh argument.
                            var s1: String? = "未选择"
                            if (k.isNotEmpty()) {
                                s1 = k[0].choice_value
                            }
                            //单位
                            var measureUnit = ""
                            // The unit depends only on sid: sids 1 and 3 get one unit, sid 4 gets
                            // the other, and any other sid gets an empty string.
                            if (j.sid==1||j.sid==3){
                                measureUnit = "点"
                            }else if (j.sid==4){
                                measureUnit = "小时"
                            }
                            val item = AnswerItem(
                                null, s1, null, null, 0F,"",measureUnit)
                            for (i in mAnswerShowList){
                                if (i.sid == j.sid){
                                    i.mItemShowList?.add(item)
                                }
                            }
                        }else{
                            // Any other question type produces one row per top-level ChoiceItem.
                            // Each row starts as "name:" followed by the placeholder, and is
                            // filled when an entry points into that option's items.
                            val choiceItemList =
                                JsonTools.fromJson(questionInfo.choice_item, object : TypeToken<List<ChoiceItem>>() {
                                }) as MutableList<ChoiceItem>
                            val size = choiceItemList.size
                            for (index in 0 until size) {//遍历所有选项
                                var name = choiceItemList[index].choice_name
                                // Unlike type 102, modules 234 and 235 are not given 0F here; they
                                // fall through to total_score.
                                val item =  if (answerList?.module==232||answerList?.module==233){
                                    AnswerItem(null,"$name:未选择",null,null,1F)
                                }else{
                                    AnswerItem(null,"$name:未选择",null,null,answerList?.total_score!!)
                                }

                                if (k.isNotEmpty()) {
                                    for (i in k){
                                        // An entry matches when its first index equals this
                                        // option's position. Its second index then selects the
                                        // sub-choice within the option's items JSON.
                                        if (i.choice_index?.get(0) == index){
                                            // For example, choice_index [1,3] matches index 1,
                                            // parses choiceItemList[1].items, and takes element
                                            // 3's score and name. The text becomes the option name
                                            // plus ":" plus the sub-choice name.
                                            val itemIndex = i.choice_index!![1]
                                            val itemsList =
                                                JsonTools.fromJson(choiceItemList[index].items, object : TypeToken<List<ChoiceItemPart>>() {}) as MutableList<ChoiceItemPart>
                                            val score = itemsList[itemIndex].score
                                            //这个索引对应下的选项
                                            val itemNa = itemsList[itemIndex].choice_name
                                            // The colon is added only to a non-empty option name,
                                            // so an unnamed option shows just the sub-choice name.
                                            // If several entries match the same option, the last
                                            // one sets the text, image and score.
                                            if (name.isNotEmpty()) {
                                                name = "$name:"
                                            }
                                            val choiceName = name + itemNa
                                            item.choice_image = choiceItemList[index].image
                                            item.choice_name = choiceName
                                            item.score = score
                                        }
                                    }

                                }
                                for (i in mAnswerShowList){
                                    if (i.sid == j.sid){
                                        i.mItemShowList?.add(item)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The adapter gets the whole list once, after every question has been processed.
        mQuestionAdapter.setList(mAnswerShowList)
    }

    /**
     * Fills the static part of the page from the answer record: header and dates, patient line,
     * writer, state before measuring, and the score band styling.
     */
    private fun updateView(data: AssesAnswerDetail?) {
        mTitleTv.text = data?.evaluate_name
        mIntroduceFromRv.setOnClickListener {
            showExplainDialog(data?.evaluate_name)
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // evaluate_date is formatted as year-month-day hours:minutes with the device's default
        // locale and time zone.
        mAssesTimeTv.text = "评估时间：" + format.format(data?.evaluate_date)
        mPatientNameTv.text = data?.patient_name
        // With tabSelect 1, written_by_name is used unless it is null or empty, in which case
        // patient_relation is shown. On every other tab, patient_relation is always shown.
        if (tabSelect==1){
            if (data?.written_by_name.isNullOrEmpty()){
                writer.text="评估表填写人：" + data?.patient_relation
            }else{
                writer.text="评估表填写人：" + data?.written_by_name
            }
        }else{
            writer.text="评估表填写人：" + data?.patient_relation
        }
        // Each part is added only when present and is followed by a space, except the phone
        // number, which comes last.
        var infoText = ""
        if (!data?.patient_sex.isNullOrEmpty()) {
            infoText += data?.patient_sex + " "
        }
        // patient_birthday is read as epoch milliseconds. The age is the current calendar year
        // minus the birth year, so a birth year 10 below the current year shows 10.
        if (data?.patient_birthday != null) {
            val thisYear = Calendar.getInstance()[Calendar.YEAR]
            val birthDate = Date(data.patient_birthday!!)
            val cal = Calendar.getInstance()
            cal.time = birthDate
            val year = cal[Calendar.YEAR]
            val age = thisYear - year
            infoText += "${age}岁" + " "
        }
        if (!data?.patient_edu.isNullOrEmpty()) {
            infoText += data?.patient_edu + " "
        }
        if (!data?.patient_tel.isNullOrEmpty()) {
            infoText += data?.patient_tel
        }
        mPatientInfoTv.text = infoText
        mRelationTv.text = "知情人与患者的关系：" + data?.patient_relation
        // The device and medication block is shown only when state_before_measure equals the
        // literal compared here; otherwise it is hidden.
        if (data?.state_before_measure == "需要"){
            mStatusInfoRl.visibility = View.VISIBLE
            mEquipmentTv.text = "本次评估前患者的设备状态：" + data.device_info
            // When the medication text equals this literal, the drug list and last-dose time are
            // hidden and a fixed line is shown instead.
            if (data.medication_info == "不吃任何药物"){
                medicineInfoRl.visibility = View.GONE
                mMedicioneTv.text = "本次评估前患者的药物状态：不吃任何药物"
            }else{
                mMedicioneTv.text = "本次评估前患者的药物状态：" + data.medication_info
                medicineInfoRl.visibility = View.VISIBLE
                if (!(data.last_medication_time == null)) {
                    val f = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    mMedicioneTimeTv.text = "末次服药时间：" + f.format(data.last_medication_time)
                }

                // last_medication is first parsed as AssesMedicine objects, each shown as
                // "name,dosage". If that throws, it is parsed again as a plain list of strings.
                try {
                    val lists = JsonTools.fromJsonToList(data.last_medication, AssesMedicine::class.java)
                    val lastMedications = mutableListOf<String>()
                    for (i in lists) {
                        lastMedications.add("${i?.name},${i.dosage}")
                    }
                    mDrugAdapter.setList(lastMedications)
                }catch (e:Exception){
                    val lastMedications = JsonTools.fromJsonToList<String>(data.last_medication, String::class.java)
                    mDrugAdapter.setList(lastMedications)
                }


            }

        }else{
            mStatusInfoRl.visibility = View.GONE
        }

        // The total score is converted to text through UiUtils.changeFloatInt2String.
        all_score.text = "${UiUtils.changeFloatInt2String(data!!.score!!)}"
        if (data.doctor_text.isNullOrEmpty()) {
            text_explain.text="此评估结果用于评价患者的症状做参考。"
        }else{
            text_explain.text = data.doctor_text.toString()
        }

        val mAnswerList = JsonTools.fromJsonToList(data.score_detail, AnswerList::class.java)
        // An empty score_detail string or an empty parsed list gives the no-score layout: the
        // placeholder and consult views are shown, the score views are hidden, and blue drawables
        // are used. This branch does not make ll_text, writer or mAnswerRv visible.
        if (data.score_detail.isEmpty() || mAnswerList!!.isEmpty()) {
            UiUtils.show(no_sore)
            UiUtils.hide(diagnose_text)
            UiUtils.hide(degree)
            UiUtils.show(consult_doctor)
            UiUtils.hide(all_score)
            UiUtils.hide(score_unit)
            UiUtils.hide(degree_color)
            all_score.setTextColor(resources.getColor(R.color.C_3072F6))
            image.background=ContextCompat.getDrawable(context, R.drawable.pic_bluecircle)
            image_back.background=ContextCompat.getDrawable(context, R.drawable.bg_bluecircle)
        }else{
            UiUtils.show(ll_text)
            UiUtils.show(writer)
            mAnswerRv.visibility=View.VISIBLE
            // The band is chosen in order. A total_score of 0 or less gives the no-score look with
            // a blue gradient. A degree from 1 to 4 shows the score with a coloured label. Any
            // other degree shows the score without a label, in blue.
            if (data.total_score!! <=0){
                UiUtils.show(no_sore)
                UiUtils.hide(diagnose_text)
                UiUtils.hide(degree)
                UiUtils.show(consult_doctor)
                UiUtils.hide(all_score)
                UiUtils.hide(score_unit)
                UiUtils.hide(degree_color)
                all_score.setTextColor(resources.getColor(R.color.C_3072F6))
                image.background=ContextCompat.getDrawable(context, R.drawable.pic_bluecircle)
                image_back.background=ContextCompat.getDrawable(context, R.drawable.bg_bluecircle)
                ll_text.background=ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_blue)
            }else if (data.degree!! >0 && data.degree!! <=4){
                UiUtils.hide(no_sore)
                UiUtils.hide(consult_doctor)
                UiUtils.show(all_score)
                UiUtils.show(score_unit)
                UiUtils.show(diagnose_text)
                UiUtils.show(degree)
                UiUtils.show(degree_color)

                // Degree 1 to 4 maps to the normal, mild, moderate and severe labels. Each level
                // sets the same score, label, circle and gradient colour.
                when(data.degree){
                    1->{
                        all_score.setTextColor(resources.getColor(R.color.C_39CEAE))
                        degree.text="正常"
                        degree.setTextColor(resources.getColor(R.color.C_39CEAE))
                        image.background=ContextCompat.getDrawable(context, R.drawable.pic_circle_green)
                        image_back.background=ContextCompat.getDrawable(context, R.drawable.bg_greencircle)
                        ll_text.background=ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_green)

                    }
                    2->{
                        all_score.setTextColor(resources.getColor(R.color.C_FDBE3E))
                        degree.text="轻度"
                        degree.setTextColor(resources.getColor(R.color.C_FDBE3E))
                        image.background=ContextCompat.getDrawable(context, R.drawable.pic_yellowcircle)
                        image_back.background=ContextCompat.getDrawable(context, R.drawable.bg_yellowcircle)
                        ll_text.background=ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_yellow)
                    }
                    3->{
                        all_score.setTextColor(resources.getColor(R.color.C_FF8201))
                        degree.text="中度"
                        degree.setTextColor(resources.getColor(R.color.C_FF8201))
                        image.background=ContextCompat.getDrawable(context, R.drawable.pic_orangecircle)
                        image_back.background=ContextCompat.getDrawable(context, R.drawable.bg_orangecircle)
                        ll_text.background=ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_orange)
                    }
                    4->{
                        all_score.setTextColor(resources.getColor(R.color.C_FE7074))
                        degree.text="重度"
                        degree.setTextColor(resources.getColor(R.color.C_FE7074))
                        image.background=ContextCompat.getDrawable(context, R.drawable.pic_redcircle)
                        image_back.background=ContextCompat.getDrawable(context, R.drawable.bg_redcircle)
                        ll_text.background=ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_red)
                    }
                }

            }else{
                UiUtils.hide(no_sore)
                UiUtils.hide(diagnose_text)
                UiUtils.hide(degree)
                UiUtils.show(consult_doctor)
                UiUtils.show(all_score)
                UiUtils.show(score_unit)
                UiUtils.hide(degree_color)
                all_score.setTextColor(resources.getColor(R.color.C_3072F6))
                image.background=ContextCompat.getDrawable(context, R.drawable.pic_bluecircle)
                image_back.background=ContextCompat.getDrawable(context, R.drawable.bg_bluecircle)
                ll_text.background=ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_blue)
            }
        }



    }

    /**
     * 评估依据说明
     */
    private fun showExplainDialog(evaluateName: String?) {
        // The page name is built from getAssesModule(module), so the explanation depends on the
        // question set, not on the record.
        val url = "https://res.example/html/description/evaluation_basis/" + "question_${getAssesModule(module)}.html"
        val dialogFragment = DiagnosisQuestionInputExplainDialog(url, "评估依据",false)
        dialogFragment.show(supportFragmentManager, "")
    }

    companion object {
        /**
         * module 问题集id
         * id 评估答案id
         */
        fun start(context: Context, module: Int, id: Int, tabSelect: Int) {
            val intent = Intent(context, AssessResultDetailActivity::class.java)
            intent.putExtra("module", module)
            intent.putExtra("id", id)
            intent.putExtra("tabSelect", tabSelect)
            context.startActivity(intent)
        }
    }
}
