/*
 * Builds a complaint sentence from four tag groups, a duration and an optional note, and hands it
 * back to the treatment form. initData fills the site, level, symptom and change groups and shows
 * the tags of one group at a time. Each group's callback passes a 1-based step number that either
 * switches the visible group or opens the duration panel. Submitting calls getNote, which needs a
 * value in every group and a non-empty duration and joins them with full-width commas. The text is
 * then posted as a TreatmentZhusuEvent and the screen closes. The duration panel opens from its
 * labels or the last step and closes from its button or when its field loses focus.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.SetSymptomView;
import com.torvitor.pins_assistant.data.model.patient.TreatmentZhusuEvent;
import com.torvitor.pins_assistant.ui.schedule.CommonCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class TreatmentZhusuActivity extends BaseNewActivity {

    @BindView(R.id.ssv_site)
    SetSymptomView ssvSite;
    @BindView(R.id.ssv_symptom)
    SetSymptomView ssvSymptom;
    @BindView(R.id.ssv_level)
    SetSymptomView ssvLevel;
    @BindView(R.id.ssv_change)
    SetSymptomView ssvChange;
    @BindView(R.id.tv_continue_time)
    TextView tvContinueTime;
    @BindView(R.id.tv_continue_time_value)
    TextView tvContinueTimeValue;
    @BindView(R.id.et_continue_time)
    EditText etContinueTime;
    @BindView(R.id.continue_time_btn)
    TextView continueTimeBtn;
    @BindView(R.id.continue_time_layout)
    RelativeLayout continueTimeLayout;
    @BindView(R.id.et_note)
    EditText etNote;

    /**
     * Groups in step order: site, level, symptom, change. The index in this list, not the layout
     * order, decides which tags setSymptomChange shows and the order in which getNote joins the
     * values.
     */
    private List<SetSymptomView> mSymptomViews;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_treatment_zhusu;
    }

    @Override
    protected void build() {
        setTitle("快速录入主诉");
        setTitleBack(R.mipmap.icon_cancel);
        setTitleRight("提交");
        setTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank result means getNote has already shown a toast, so the screen stays
                // open.
                String symptom = getNote();
                if (StringUtils.isBlank(symptom)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                TreatmentZhusuEvent ev = new TreatmentZhusuEvent(symptom);
                EventBus.getDefault().post(ev);
                // The keyboard is hidden before finishing.
                UiUtils.hideInputMethod(context, flViewContent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initData();
    }

    private void initData() {
        List<String> sites = Arrays.asList("全身", "四肢", "左侧", "右侧", "面部", "颈部", "腰背部", "腹部", "上肢", "下肢");
        List<String> levels = Arrays.asList("轻度", "中度", "重度");
        List<String> symptoms = Arrays.asList("僵直", "震颤", "运动迟缓", "步态冻结", "乏力", "拖步", "异动", "肌张力障碍", "疼痛",
                "肢体抽搐/肌肉紧张", "麻木感", "运动障碍加重", "构音障碍", "视物模糊", "吞咽困难");
        List<String> changes = Arrays.asList("缓解", "减轻", "加重");
        // Step numbers 1 to 4 follow the order in which the groups are added to mSymptomViews
        // below.
        ssvSite.setTitle("主要不适的部位", 1);
        ssvSite.setTags(sites);
        ssvLevel.setTitle("症状程度", 2);
        ssvLevel.setTags(levels);
        ssvSymptom.setTitle("主要有哪些不适（症状）", 3);
        ssvSymptom.setTags(symptoms);
        ssvChange.setTitle("上次程控到现在症状是否变化", 4);
        ssvChange.setTags(changes);
        mSymptomViews = new ArrayList<SetSymptomView>();
        mSymptomViews.add(ssvSite);
        mSymptomViews.add(ssvLevel);
        mSymptomViews.add(ssvSymptom);
        mSymptomViews.add(ssvChange);

        // type - 1 selects the group whose tags are shown. With four groups, a type of 5 matches
        // no index, so every group's tags are hidden and the duration panel opens; any other type
        // hides the panel and the keyboard.
        for (int i = 0; i < mSymptomViews.size(); i++) {
            mSymptomViews.get(i).setCallback(new CommonCallback<Integer>() {
                @Override
                public void callback(Integer type) {
                    setSymptomChange(type - 1);
                    if (type - 1 == mSymptomViews.size()) {
                        openContinueTime();
                    } else {
                        UiUtils.hide(continueTimeLayout);
                        UiUtils.hideInputMethod(context, getCurrentFocus());
                    }
                }
            });
        }
        // Start with only the site group's tags visible.
        setSymptomChange(0);

        etContinueTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the typed duration into the value label as each character changes.
                tvContinueTimeValue.setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * An out-of-range pos, such as 4, sets every group to GONE.
     */
    private void setSymptomChange(int pos) {
        for (int i = 0; i < mSymptomViews.size(); i++) {
            mSymptomViews.get(i).setTagVisible(i == pos ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Example: the values "四肢", "轻度", "震颤" and "加重", a duration of "3天" and no note give
     * "四肢，轻度，震颤，加重，3天". The first empty group stops the loop.
     */
    private String getNote() {
        StringBuilder result = new StringBuilder();
        boolean ret = true;
        for (int i = 0; i < mSymptomViews.size(); i++) {
            if (TextUtils.isEmpty(mSymptomViews.get(i).getValue())) {
                ret = false;
                break;
            }
            result.append(mSymptomViews.get(i).getValue());
            result.append("，");
        }
        String time = etContinueTime.getText().toString();

        // A missing group value is reported before a missing duration, and either one returns an
        // empty string.
        if (!ret) {
            showToast("请完成内容的选择");
            return "";
        }

        if (TextUtils.isEmpty(time)) {
            showToast("请填写持续时间");
            // Opens the panel so the missing duration can be typed straight away.
            openContinueTime();
            return "";
        }
        result.append(time);

        // The note is added only when non-empty, with its separator first, so the result never
        // ends with a comma.
        if (!TextUtils.isEmpty(etNote.getText().toString())) {
            result.append("，");
            result.append(etNote.getText().toString());
        }

        return result.toString();

    }

    @OnFocusChange(R.id.et_continue_time)
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus only collapses the panel; the typed text stays in the field and in the
        // value label.
        if (!hasFocus) {
            UiUtils.hide(continueTimeLayout);
        }
    }

    @OnClick(R.id.continue_time_btn)
    public void closeContinueTime() {
        UiUtils.hide(continueTimeLayout);
        // Moving focus to the note field also fires onFocusChange on the duration field.
        etNote.requestFocus();
    }

    @OnClick({R.id.tv_continue_time, R.id.tv_continue_time_value})
    public void openContinueTime() {
        UiUtils.show(continueTimeLayout);
        UiUtils.showInputMethod(context, etContinueTime);
    }
}
