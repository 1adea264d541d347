/*
 * Lets a doctor pick reasons for cancelling a schedule slot and confirm the cancellation on the
 * server. startActivity packs the slot bean and the doctor id into the Intent, and build reads
 * them back. Three reason toggles each store their text with a trailing "/" in textReason1..3.
 * saveData joins these with the free-text note into content, asks for confirmation and sends the
 * delete request. On success it posts a SchedulingEvent and closes both this screen and the
 * schedule detail screen.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.data.model.AppointmentTimeSetBean;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class SchedulingCancelActivity extends BaseNewActivity {

    private static final String APPOINTMENT_TIMESET_BEAN = "AppointmentTimeSetBean";
    private static final String DOCTOR_REAL_ID = "kDoctorRealId";
    /**
     * Becomes 0 when the extra is absent, because of the default passed to getIntExtra in build.
     */
    private Integer doctorRealId;
    private AppointmentTimeSetBean mBean;

    @BindView(R.id.note)
    EditText note;
    @BindView(R.id.reason_1)
    TextView reason1;
    /**
     * Selection flag for reason1; reasonTwo and reasonThree do the same for their views, and each
     * flag decides which branch the next click takes.
     */
    boolean reasonOne = false;
    @BindView(R.id.reason_2)
    TextView reason2;
    boolean reasonTwo = false;
    @BindView(R.id.reason_3)
    TextView reason3;
    boolean reasonThree = false;
    @BindView(R.id.reason_4)
    TextView reason4;


    /**
     * Holds the chosen reason text with a "/" separator appended, or stays empty while that reason
     * is unselected.
     */
    String textReason1 = "";
    String textReason2 = "";
    String textReason3 = "";

    String content = "";

    @Override
    protected void build() {
        mBean = getIntent().getParcelableExtra(APPOINTMENT_TIMESET_BEAN);
        doctorRealId = getIntent().getIntExtra(DOCTOR_REAL_ID, 0);
        setTitle("取消排班的原因");
    }

    /**
     * Selecting writes the reason text and the highlighted background. Deselecting clears the
     * text, shows it again as a hint and restores the grey background. The other two handlers
     * follow the same pattern.
     */
    @OnClick(R.id.reason_1)
    public void reasonClick1() {
        if (!reasonOne){
            reason1.setText("排班错误，重新排班");
            textReason1 = "排班错误，重新排班/";
            reasonOne = true;
            reason1.setBackground(ContextCompat.getDrawable(context,R.drawable.corner_26_3072f6));
        }else{
            reason1.setText("");
            textReason1 = "";
            reason1.setHint("排班错误，重新排班");
            reasonOne = false;
            reason1.setBackground(ContextCompat.getDrawable(context,R.drawable.corner_26_f5f5f5));
        }
    }

    @OnClick(R.id.reason_2)
    public void reasonClick2() {
        if (!reasonTwo){
            reason2.setText("由于医生自身原因，无法安排预约");
            textReason2 = "由于医生自身原因，无法安排预约/";
            reasonTwo = true;
            reason2.setBackground(ContextCompat.getDrawable(context,R.drawable.corner_26_3072f6));
        }else {
            reason2.setText("");
            textReason2 = "";
            reason2.setHint("由于医生自身原因，无法安排预约");
            reasonTwo = false;
            reason2.setBackground(ContextCompat.getDrawable(context,R.drawable.corner_26_f5f5f5));
        }
    }

    @OnClick(R.id.reason_3)
    public void reasonClick3() {
        if (!reasonThree){
            reason3.setText("已与患者沟通，暂不进行预约");
            textReason3 = "已与患者沟通，暂不进行预约/";
            reasonThree = true;
            reason3.setBackground(ContextCompat.getDrawable(context,R.drawable.corner_26_3072f6));
        }else{
            reason3.setText("");
            textReason3 = "";
            reason3.setHint("已与患者沟通，暂不进行预约");
            reasonThree = false;
            reason3.setBackground(ContextCompat.getDrawable(context,R.drawable.corner_26_f5f5f5));
        }
    }

    @OnClick(R.id.mConfirmBtn)
    protected void confirmClick() {
       saveData();
    }

    private void saveData() {
        // A whitespace-only note is reset to empty, so it neither counts as a reason nor ends up
        // in content.
        if (note == null || StringUtils.isBlank(note.getText().toString())) {
           note.setText("");
        }
        // For example, reasons one and three selected with no note give reason one's text, "/",
        // reason three's text, "/". Empty content means nothing was chosen.
        content = textReason1 + textReason2 + textReason3 + note.getText().toString();
        if (content.isEmpty()) {
            showAlert("请给出取消排班的原因");
        } else {
            // Without a note the text ends with the "/" separator of the last reason
            if (StringUtils.isBlank(note.getText().toString())){
               // Cutting one character is safe only because the enclosing else guarantees content
               // is non-empty. When a note is present it follows the last separator, and nothing
               // is cut.
               content = content.substring(0,content.length()-1);
            }
            String m = "取消排班后，该排班下所有未完成的程控订单均将取消并给患者全额退款，包括以下状态的订单：待审核、待程控、程控当天。确定取消排班吗？\"";
            // The delete request is sent only from the dialog's confirm action, and mBean must be
            // non-null there since its id is read.
            AlertDialog.showDialog(this, m, () -> {
                ParamMap param = newParam()
                        .addParam("timeset_id", mBean.getId())
                        .addParam("operation_note", content)
                        .addParam("user_id", userId)
                        .addParam("doctor_real_id", doctorRealId)
                        ;
                ant.run(javaPinsDevApiService.deleteAppointmentTimeSet(param), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Screens subscribed to SchedulingEvent on the default EventBus are
                        // notified before the detail screen and this one are closed.
                        EventBus.getDefault().post(new SchedulingEvent());
                        SchedulingDetailActivity.finishActivity();
                        SchedulingCancelActivity.this.finish();
                    }

                    @Override
                    public boolean onAppError(HttpResponse<Object> r) {
                        return false;
                    }
                });
                return true;
            }, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scheduling_cancel;
    }

    /**
     * Supplies both extras that build reads back.
     */
    public static void startActivity(Context context, AppointmentTimeSetBean b, Integer doctorRealId) {
        Intent intent = new Intent(context, SchedulingCancelActivity.class);
        intent.putExtra(APPOINTMENT_TIMESET_BEAN, b);
        intent.putExtra(DOCTOR_REAL_ID, doctorRealId);
        context.startActivity(intent);
    }
}
