/*
 * Edit screen for one common phrase. It reads the phrase text and id from intent extras, shows a
 * live character count, and on commit validates the text and posts it through addCommonWord,
 * closing on success. An id of -1 is what getIntExtra returns when no id extra is present, and it
 * means a new phrase. Any other id is added to the request as "id".
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UsefulExpressionActivity extends BaseNewActivity {
    public static final String EXTRA_EXPRESSION = "com.torvitor.pinsdoctor.EXTRA_EXPRESSION";

    public static final String EXTRA_EXPRESSION_ID = "com.torvitor.pinsdoctor.EXTRA_EXPRESSION_ID";

    @BindView(R.id.expression_et)
    EditText expressionEt;

    @BindView(R.id.word_count)
    TextView wordCountTV;

    /**
     * Stays -1 when the intent carries no id extra.
     */
    private int expressionId;
    private String expression;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_useful_expresssion;
    }

    @Override
    protected void build() {
        setTitle("常用语");
        setTitleBack(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        Intent intent = getIntent();
        expression = intent.getStringExtra(EXTRA_EXPRESSION);
        expressionId = intent.getIntExtra(EXTRA_EXPRESSION_ID, -1);
        if (null != expression) {
            expressionEt.setText(expression);
            // The cursor goes to the end of the text but never past 50, so a 60-character phrase
            // leaves the cursor at position 50.
            expressionEt.setSelection(Math.min(expression.length(), 50));
        }
    }

    @OnTextChanged(value = R.id.expression_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void expressionChange() {
        // Counts UTF-16 chars of the full text, including whitespace, which is the same length
        // measure commit checks against 50.
        int count = expressionEt.getText().toString().length();
        wordCountTV.setText(String.valueOf(count));
    }

    @OnClick(R.id.button)
    protected void commit() {
        expression = expressionEt.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(expression.trim())) {
            UiUtils.showToast(context, "请设置有效内容");
            return;
        }
        // For example, 51 characters shows a toast and sends no request; exactly 50 passes.
        if (expression.length() > 50) {
            UiUtils.showToast(context, "常用语字数大于50字，无法添加成功");
            return;
        }
        // Both branches send doctor_id and common_word; only this branch adds the existing id.
        if (expressionId != -1) {
            ParamMap paramMap = new ParamMap()
                    .addParam("doctor_id", userId)
                    .addParam("common_word", expression)
                    .addParam("id", expressionId);
            ant.run(apiService.addCommonWord(paramMap), new Callback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // finish is called only from onSuccess, so otherwise the screen stays open
                    // with the text still in place.
                    finish();
                }
            });

        } else {
            ParamMap paramMap = new ParamMap()
                    .addParam("doctor_id", userId)
                    .addParam("common_word", expression);
            ant.run(apiService.addCommonWord(paramMap), new Callback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    finish();
                }
            });


        }

    }

    /**
     * Passes both extras, so callers editing a phrase must give its real id; passing -1 makes
     * commit treat the phrase as new.
     */
    public static void startActivity(Context context, String expression, int id) {
        Intent intent = new Intent(context, UsefulExpressionActivity.class);
        intent.putExtra(UsefulExpressionActivity.EXTRA_EXPRESSION, expression);
        intent.putExtra(UsefulExpressionActivity.EXTRA_EXPRESSION_ID, id);
        context.startActivity(intent);
    }
}
