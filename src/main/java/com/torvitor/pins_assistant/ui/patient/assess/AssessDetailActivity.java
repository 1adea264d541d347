/*
 * Shows one completed assessment passed in through the launch intent: a header with total score,
 * date, explanation and a colour scheme picked from a degree level, and below it a list with each
 * question, its answer, note and per-item score. startActivity packs the record as a serializable
 * extra, and build reads it back, parses its score-detail JSON into dataList and then styles the
 * header from module and score. The inline adapter reads answerListBean and dataList, which only
 * build assigns, so build must run before the list binds any row.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.data.model.patient.assess.TaskNameCode;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.DiagnosisDescriptionUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerListBean;
import com.torvitor.pins_assistant.data.model.patient.assess.AnswerNewBean;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssessDetailActivity extends BaseNewActivity {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_explain)
    TextView textExplain;
    @BindView(R.id.ll_text)
    ConstraintLayout llText;
    @BindView(R.id.all_score)
    TextView allScore;
    @BindView(R.id.no_sore)
    TextView noSore;
    @BindView(R.id.consult_doctor)
    TextView consultDoctor;
    @BindView(R.id.score_unit)
    TextView scoreUnit;
    @BindView(R.id.diagnose_text)
    TextView diagnoseText;
    @BindView(R.id.degree)
    TextView degree;
    @BindView(R.id.tv_score_text)
    TextView tvScoreText;
    @BindView(R.id.diagnose_time)
    TextView diagnoseTime;
    @BindView(R.id.writer)
    TextView writer;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.degree_color)
    LinearLayout degreeColor;
    /**
     * Intent extra key written by startActivity and read back by build; both sides must use this
     * same string.
     */
    private static final String ANSWERLISTBEAN = "AnswerListBean";
    private AnswerListBean answerListBean;
    /**
     * Question rows parsed from the score detail; build may remove a leading writer row, so
     * positions here are display positions.
     */
    private List<AnswerNewBean> dataList;
    /**
     * Level from DiagnosisDescriptionUtils.getDegree: 0 hides the score, 5 shows the score without
     * a degree label, and 1 to 4 each pick a colour and a label.
     */
    int degreeScore;
    /**
     * Maps module codes 203 to 210 to a closing thank-you text; int keys avoid boxing, and some
     * modules share identical text, such as 207 and 208.
     */
    SparseArray<String> SelfDiagnosisTitle = new SparseArray<String>() {{
        put(203, "感谢您的认真作答，评估结果会上传给您的医生，作为长期跟踪随访您的病情变化的参考。一般情况下，分值越高则表示您的症状越明显，您也可以咨询您的医生来了解评估结果的意义。");
        put(204, "感谢您的认真作答，评估结果会上传给您的医生，作为长期跟踪随访您的病情变化的参考，您也可以咨询您的医生来了解评估结果的意义。");
        put(205, "感谢您的认真作答，评估结果会上传给您的医生，作为长期跟踪随访您的病情变化的参考。一般情况下，分值越高则表示您的症状越明显，您也可以咨询您的医生进一步了解评估结果的意义。");
        put(206, "感谢您的认真作答，评估结果会上传给您的医生，作为长期跟踪随访您的病情变化的参考。一般情况下，分值越高则表示您的生活质量越差，您也可以咨询您的医生进一步了解评估结果的意义。");
        put(207, "感谢您的认真作答，评估结果会上传给您的医生，作为长期跟踪随访您的病情变化的参考。一般情况下，分值越高则表示您的膀胱过度活动症越严重，您也可以咨询您的医生进一步了解评估结果的意义。");
        put(208, "感谢您的认真作答，评估结果会上传给您的医生，作为长期跟踪随访您的病情变化的参考。一般情况下，分值越高则表示您的膀胱过度活动症越严重，您也可以咨询您的医生进一步了解评估结果的意义。");
        put(209, "感谢您的认真作答，评估结果会上传给您的医生，作为长期跟踪随访您的病情变化的参考。");
        put(210, "感谢您的耐心填写，您的意见对于我们来说非常宝贵，如有疑问请拨打400-000-0000，谢谢~");
    }};
    /**
     * Builds one row per dataList entry, with the question and answer block, an optional note
     * block and the per-item score.
     */
    RecyclerView.Adapter<ViewHolder> answerListAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View bindView = layoutInflater.inflate(R.layout.item_answer_record, parent, false);
            return new ViewHolder(bindView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tvTopic = holder.get(R.id.tv_topic);
            TextView tvAnswer = holder.get(R.id.tv_answer);
            TextView tvScore = holder.get(R.id.tv_score);
            TextView tapScore = holder.get(R.id.tv_tip_score);
            ConstraintLayout rlChoice = holder.get(R.id.rl_choice);
            LinearLayout llNote = holder.get(R.id.ll_note);
            TextView tvNote = holder.get(R.id.tv_note);
            TextView tvNoteText = holder.get(R.id.tv_note_text);
            AnswerNewBean bean = dataList.get(position);
            // A row with an empty question hides the whole choice block but can still show its
            // note below.
            if (TextUtils.isEmpty(bean.q)) {
                rlChoice.setVisibility(View.GONE);
            } else {
                rlChoice.setVisibility(View.VISIBLE);
                tvTopic.setText(bean.q);
                if (bean.a != null) {
                    // Drops the first and last character of the stored answer, so a value "xAy"
                    // displays as "A"; the answer is expected to carry one wrapping character on
                    // each side.
                    tvAnswer.setText(bean.a.substring(1, bean.a.length() - 1));
                } else {
                    tvAnswer.setText("");
                }
            }
            // The note block shows only when the note title nt is non-empty; the text n is still
            // set and hides along with it.
            llNote.setVisibility(TextUtils.isEmpty(bean.nt) ? View.GONE : View.VISIBLE);
            tvNote.setText(bean.nt);
            tvNoteText.setText(bean.n);
            //210 和 204 模块不显示单题分数
            if (answerListBean.getModule() == 210 || answerListBean.getModule() == 204) {
                // Clearing both the number and its unit keeps the row from showing a lone "分".
                tvScore.setText("");
                tapScore.setText("");

            } else {
                tvScore.setText(String.valueOf(bean.s));
                tapScore.setText("分");
            }


        }

        @Override
        public int getItemCount() {
            // Never null here, because build replaces a failed parse with an empty list.
            return dataList.size();
        }
    };

    @Override
    protected void build() {
        setTitleBack(R.mipmap.icon_cancel);
        // The extra is cast and used without a null check, so launching without it fails on the
        // next line; startActivity is the path that sets it.
        answerListBean = (AnswerListBean) getIntent().getSerializableExtra(ANSWERLISTBEAN);
        setTitle(TaskNameCode.ASSESS_TITLE.get(answerListBean.getModule()));
        // The TypeToken keeps the generic List<AnswerNewBean> type so the JSON array parses into
        // beans rather than into plain maps.
        dataList = JsonTools.fromJson(answerListBean.getScore_detail(), new TypeToken<List<AnswerNewBean>>() {
        });
        // A null parse result becomes an empty list, so the header still renders and the list
        // simply shows no rows.
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            // Only lists with more than one row are checked for a writer row, so a single-row
            // record keeps its row and the writer line keeps its layout default; commas of both
            // widths are stripped first, e.g. ",x，" becomes "x".
            if (dataList.size() > 1) {
                String text = dataList.get(0).a.replaceAll(",", "").replaceAll("，", "");
                writer.setText("评估表填写人：" + text);
                // When the first question names an assessor or filler, its answer moves into the
                // header and the row is removed so it isn't shown twice; otherwise the writer line
                // and its divider view1 are hidden and the row stays.
                if (dataList.get(0).q.contains("评估人") || dataList.get(0).q.contains("填写人")) {
                    writer.setVisibility(View.VISIBLE);
                    dataList.remove(0);
                } else {
                    writer.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                }
            }

        }
        // With nested scrolling off, the list scrolls with its parent rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context));
        recyclerView.setAdapter(answerListAdapter);
        allScore.setText(String.valueOf(answerListBean.getScore()));
        // The record's creation date is wrapped in a Date so it can be formatted as year-month-day
        // hour:minute.
        Date date = new Date(answerListBean.getCreate_date());
        diagnoseTime.setText(DateFormatUtils.parseYYMMDDHHmm(date));
        // Degree and explanation text both come from the same module and total score, so they
        // always describe the same result.
        degreeScore = DiagnosisDescriptionUtils.getDegree(answerListBean.getModule(), answerListBean.getScore());
        textExplain.setText(DiagnosisDescriptionUtils.getDoctorText(answerListBean.getModule(), answerListBean.getScore()));
        // Level 0: the total score, unit and degree label are hidden and a no-score text with a
        // consult-doctor hint shows on a blue theme.
        if (degreeScore == 0) {
            UiUtils.show(noSore);
            UiUtils.show(consultDoctor);
            UiUtils.hide(allScore);
            UiUtils.hide(scoreUnit);
            UiUtils.hide(diagnoseText);
            UiUtils.hide(degree);
            UiUtils.hide(degreeColor);
            image.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_bluecircle));
            imageBack.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_bluecircle));
            llText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_blue));
        } else if (degreeScore == 5) {
            UiUtils.hide(noSore);
            UiUtils.hide(diagnoseText);
            UiUtils.hide(degree);
            UiUtils.show(consultDoctor);
            UiUtils.show(allScore);
            UiUtils.show(scoreUnit);
            UiUtils.hide(degreeColor);
            allScore.setTextColor(getResources().getColor(R.color.blue3072F6));
            image.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_bluecircle));
            imageBack.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_bluecircle));
            llText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_blue));

        } else {
            // Levels 1 to 4 show score, unit and degree label; any other value makes these visible
            // but leaves their text and colours at the layout defaults.
            UiUtils.hide(noSore);
            UiUtils.hide(consultDoctor);
            UiUtils.show(allScore);
            UiUtils.show(scoreUnit);
            UiUtils.show(diagnoseText);
            UiUtils.show(degree);
            UiUtils.show(degreeColor);
            // 1 to 4 map to normal, mild, moderate and severe, each tinting the score, label,
            // circle images and header gradient alike.
            if (degreeScore == 1) {
                allScore.setTextColor(getResources().getColor(R.color.green39ceae));
                degree.setText("正常");
                degree.setTextColor(getResources().getColor(R.color.green39ceae));
                image.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_circle_green));
                imageBack.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_greencircle));
                llText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_green));

            } else if (degreeScore == 2) {
                allScore.setTextColor(getResources().getColor(R.color.yellow));
                degree.setText("轻度");
                degree.setTextColor(getResources().getColor(R.color.yellow));
                image.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_yellowcircle));
                imageBack.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_yellowcircle));
                llText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_yellow));
            } else if (degreeScore == 3) {
                allScore.setTextColor(getResources().getColor(R.color.orangeff8201));
                degree.setText("中度");
                degree.setTextColor(getResources().getColor(R.color.orangeff8201));
                image.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_orangecircle));
                imageBack.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_orangecircle));
                llText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_orange));
            } else if (degreeScore == 4) {
                allScore.setTextColor(getResources().getColor(R.color.redfe7074));
                degree.setText("重度");
                degree.setTextColor(getResources().getColor(R.color.redfe7074));
                image.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_redcircle));
                imageBack.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_redcircle));
                llText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gradientramp_red));
            }

        }

    }

    /**
     * Launch entry point; the bean must be serializable since it travels as an intent extra and
     * build reads it back under the same key.
     */
    public static void startActivity(Context context, AnswerListBean answerListBean) {
        Intent intent = new Intent(context, AssessDetailActivity.class);
        intent.putExtra(ANSWERLISTBEAN, answerListBean);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire_record_detail;
    }

}
