/*
 * Point-to-point chat screen an assistant uses with a patient, adding a custom toolbar and
 * server-backed actions to the NIM P2PMessageActivity. Each onResume re-queries the inquiry state,
 * caches the returned CheckInquiryBean and posts it on EventBus. Calling the patient, opening
 * orders and the inquiry reply reset all read that cached bean and do nothing while it is still
 * null. Starting a video call, or an established AV call reported by the observer, triggers
 * setReply, which resets reply state through one or both server endpoints depending on relation_id
 * and isFormRemote. EventBus and AV-chat observation are registered in onCreate and released in
 * onDestroy.
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.avchatkit.module.SimpleAVChatStateObserver;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.AddToExpression;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.VideoCallActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.ProcessIndicator;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.utils.ImUtils;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.data.model.CheckInquiryBean;
import com.torvitor.pins_assistant.data.network.APIService;
import com.torvitor.pins_assistant.ui.order.PendingOrderListActivity;
import com.torvitor.pins_assistant.ui.schedule.InputDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 点对点聊天界面
 */
public class InquiryMessageActivity extends P2PMessageActivity implements ProcessIndicator, AddToExpression {

    /**
     * Request code shared by needExpression and onActivityResult to recognise the expression
     * picker's result.
     */
    private static final int REQUEST_EXPRESSION_CODE = 1;

    /**
     * Starts the screen without relation_id, so onCreate reads 0 and setReply resets both the
     * inquiry and the remote reply state.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.setClass(context, InquiryMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * relation_id and isFormRemote decide which reply endpoints setReply calls; all extras are
     * also forwarded to the fragment by fragment().
     */
    public static void start(Context context, String account, int relation_id, boolean isFormRemote) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("relation_id", relation_id);
        intent.putExtra("is_from_remote", isFormRemote);
        intent.setClass(context, InquiryMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * These field initialisers run at construction, before onCreate, so preferences are read and
     * the request helpers built once per activity instance.
     */
    int level_id = SpTools.getInt("KAY_LEVEL_ID", 0);
    Ant ant = Ant.build(this);
    APIService apiService = RetrofitTools1.createApi(APIService.class);

    @BindView(R.id.base_toolbar)
    Toolbar activityBaseToolbar;
    @BindView(R.id.left_btn)
    ImageView leftBtn;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.icon_right)
    ImageView iconRight;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.button_layout)
    LinearLayout buttonLayout;
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;
    /**
     * Copied from the base class's sessionId in initToolBar and used as the patient id in every
     * request; null before that.
     */
    String patientId;
    int relation_id;
    boolean isFormRemote;
    /**
     * Last inquiry state from getInquiry; null until the first request succeeds and replaced on
     * each onResume.
     */
    public CheckInquiryBean checkInquiryBean;
    /**
     * Kept so onActivityResult can reach the input panel's edit text.
     */
    InquiryMessageFragment fragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read after super.onCreate; relation_id defaults to 0 and is_from_remote to
        // false when absent.
        super.onCreate(savedInstanceState);
        relation_id = getIntent().getIntExtra("relation_id", 0);
        isFormRemote = getIntent().getBooleanExtra("is_from_remote", false);
        // Paired with the unregister calls in onDestroy; without them the activity would keep
        // receiving events and AV-chat callbacks after it is destroyed.
        SysUtils.registerEvent(this);
        AVChatManager.getInstance().observeAVChatState(avchatStateObserver, true);
    }

    private boolean needNotifyStart = false;
    private boolean hasSendNotice = false;


    /**
     * Logged-in assistant's id, sent as doctor_id, user_id or visitor_id in the requests below.
     */
    String mAssistantId = SpTools.getString("KEY_USER_ID");

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysUtils.unRegisterEvent(this);
        if (avchatStateObserver != null)
            AVChatManager.getInstance().observeAVChatState(avchatStateObserver, false);
    }

    /**
     * Initialised at declaration, so it is non-null when onCreate registers it; once a call is
     * established it resets reply state just as agoraVideoCall does.
     */
    private SimpleAVChatStateObserver avchatStateObserver = new SimpleAVChatStateObserver() {
        @Override
        public void onCallEstablished() {
            setReply();
        }
    };

    @Override
    protected void initToolBar() {
        // The @BindView fields are null before this call, so setTitle and the toolbar code depend
        // on it having run.
        ButterKnife.bind(this);
        patientId = sessionId;
        titleRight.setText("结束问诊");
        // Starts greyed out and not clickable; nothing in this class makes it clickable again.
        titleRight.setTextColor(Color.parseColor("#C1C1C1"));
        titleRight.setClickable(false);

    }


    @Override
    public void setTitle(CharSequence title) {
        // Writes the title into the custom toolbar instead of the window title, and also reveals
        // titleRight.
        titleView.setText(title);
        UiUtils.show(titleView);
        UiUtils.show(titleRight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so checkInquiryBean is refreshed after the dialer, a
        // call or another screen.
        UiUtils.hide(titleRight);
        getInquiry();
    }


    private void getInquiry() {
        // user_level is sent as a fixed 10 here, not the stored level_id that uploadPhone sends.
        ParamMap map = new ParamMap()
                .addParam("doctor_id", mAssistantId)
                .addParam("patient_id", patientId)
                .addParam("user_level", 10);
        ant.run(apiService.checkInquiry(map), new Callback<CheckInquiryBean>() {
            @Override
            public void onSuccess(CheckInquiryBean checkInquiryBean) {
                InquiryMessageActivity.this.checkInquiryBean = checkInquiryBean;
                // Stores the result before posting, so any subscriber reading this activity's
                // checkInquiryBean sees the new value; onEvent(CheckInquiryBean) below receives
                // this same post.
                EventBus.getDefault().post(checkInquiryBean);
            }
        });
    }


    @Subscribe
    public void onEvent(VideoCallActivity.VideoCallMessageEvent event) {
        // Adds the message carried by the event, posted from VideoCallActivity, to the list panel
        // of the base class's messageFragment.
        messageFragment.messageListPanel.addMessage(event.message);
    }

    @Subscribe
    public void onEvent(CheckInquiryBean checkInquiryBean) {
    }


    @Override
    protected MessageFragment fragment() {

        // Reuses all launch extras (account, relation_id, is_from_remote) as fragment arguments
        // and adds the session type; both start methods supply extras, so getExtras is non-null.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        fragment = new InquiryMessageFragment();
        fragment.setArguments(arguments);
        // content_layout is the bound contentLayout view that hosts the fragment.
        fragment.setContainerId(R.id.content_layout);
        return fragment;
    }

    @OnClick(R.id.left_btn)
    protected void clickLeftBtn() {
        finish();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_inpuiry_session;
    }

    public void setReply() {
        // relation_id 5 with isFormRemote true resets only the remote reply; 5 with false resets
        // only the inquiry reply; 0 or below resets both.
        if (relation_id > 0) {
            if (isFormRemote)
                setRemoteReplay();
            else
                setInquiryReplay();
        } else {
            setInquiryReplay();
            setRemoteReplay();
        }
    }


    private void setInquiryReplay() {
        // Needs inquiry_id from the fetched bean, so before getInquiry succeeds the reset is
        // silently skipped.
        if (checkInquiryBean == null) return;
        ParamMap map = new ParamMap().addParam("user_id", mAssistantId).addParam("patient_id", patientId);
        ant.run(apiService.assistantSetReply(checkInquiryBean.inquiry_id), new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }


    private void setRemoteReplay() {
        //远程重置回复
        ParamMap map = new ParamMap().addParam("user_id", mAssistantId).addParam("patient_id", patientId);
        // Keyed only by assistant and patient ids, so unlike setInquiryReplay it runs even before
        // the inquiry state has loaded.
        ant.run(apiService.assistantRemoteSetReply(map), new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    public void callPatient() {
        // Does nothing until the inquiry state loads; with no stored telephone it only shows a
        // toast.
        if (checkInquiryBean == null) return;
        if (TextUtils.isEmpty(checkInquiryBean.user_telephone)) {
            UiUtils.showToast(this, "患者暂时没有填写联系方式");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // user still places the call.
        Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + checkInquiryBean.user_telephone));
        try {
            startActivity(phoneCallIntent);
            // Reached only when startActivity did not throw, so a visit is recorded only if a
            // dialer opened; any exception, such as no dialer app, shows a toast instead.
            uploadPhone();
        } catch (Exception e) {
            UiUtils.showToast(this, "无法拨打电话");
        }
    }

    private void uploadPhone() {
        // Records a type 1 visit with the current epoch milliseconds as its start time;
        // visitor_user_level is the stored level, 0 if none was saved.
        ParamMap map = new ParamMap().addParam("type", 1)
                .addParam("patient_id", patientId)
                .addParam("visitor_id", mAssistantId)
                .addParam("visitor_user_level", level_id)
                .addParam("return_visit_start_date", System.currentTimeMillis());//回访开始时间
        ant.run(apiService.returnVisit(map), new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    public void needExpression() {
        // Opens the list in selection mode; the picked text comes back through onActivityResult
        // under REQUEST_EXPRESSION_CODE.
        Intent intent = new Intent(this, UsefulExpressionListActivity.class);
        intent.putExtra("com.torvitor.pinsdoctor.EXTRA_SELECT_EXPRESSION", true);
        startActivityForResult(intent, REQUEST_EXPRESSION_CODE);
    }

    public void agoraVideoCall() {
        Intent intent = new Intent(this, VideoCallActivity.class);
        // Channel name is CALL_ followed by the current epoch milliseconds; the same value goes to
        // VideoCallActivity, the push request and the custom notification, so all three refer to
        // one channel.
        String channel = "CALL_" + System.currentTimeMillis();
        intent.putExtra("channel", channel);
        intent.putExtra("patientId", patientId);
        // Passes whatever bean is cached, which is null if the inquiry state has not loaded yet.
        intent.putExtra("checkInquiryBean", checkInquiryBean);
        startActivity(intent);
        ParamMap map = new ParamMap();
        map.addParam("doctor_id", SpTools.getString("KEY_USER_ID"));
        map.addParam("patient_id", patientId);
        map.addParam("channel", channel);
        // Sent through Ant.fly with this activity rather than the shared ant instance; the empty
        // callback ignores the result.
        Ant.fly(InquiryMessageActivity.this, apiService.pushVideoCall(map), new Callback<Object>() {
            @Override
            public void onSuccess(Object obj) {
            }
        });
        ImUtils.INSTANCE.sendVideoCallCustomNotification(patientId, channel,"call");
        // Resets reply state as soon as the call is started; the AV observer may call setReply
        // again when a call is established.
        setReply();
    }

    public void checkInquiry() {
        // Opens the pending order list pre-searched by the patient's name; skipped until the
        // inquiry state loads.
        if (checkInquiryBean == null) return;
        Intent intent = new Intent(this, PendingOrderListActivity.class);
        intent.putExtra("mSearchString", checkInquiryBean.patient_name);
        startActivity(intent);
    }

    private ProgressDialog mProgressDialog;

    @Override
    public void processShow() {
        // A new dialog is created on each call, replacing the reference to any earlier one, so
        // processClose dismisses only the latest.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.shape_progress_blue));
        // Back presses and outside touches cannot close it; only the cancel button or processClose
        // can.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The handler only reports the click to Sensors Data analytics; the dialog's own
                // button handling closes it.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        mProgressDialog.setMessage("通信中，请稍候...");
        mProgressDialog.show();
    }

    @Override
    public void processClose() {
        // Assumes processShow ran first; mProgressDialog is null until then.
        mProgressDialog.dismiss();
    }


    @Override
    public void addToExpression(String content) {

        // Rejects blank text, including whitespace only; content must be non-null.
        if (TextUtils.isEmpty(content.trim())) {
            //输入内容为空
            UiUtils.showToast(this, "请设置有效内容");
            return;
        }
        // Length is checked on the untrimmed text, so surrounding spaces count: 50 characters are
        // accepted, 51 are rejected.
        if (content.length() > 50) {
            //常用语超过50字不保存
            UiUtils.showToast(this, "常用语字数大于50字，无法添加成功");
            return;
        }
        ParamMap map = new ParamMap()
                .addParam("doctor_id", mAssistantId)
                .addParam("common_word", content);
        ant.run(apiService.addCommonWord(map), new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                UiUtils.showToast(InquiryMessageActivity.this, "添加常用语成功");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed pick from needExpression; a cancelled picker returns another
        // result code and is ignored.
        if (requestCode == REQUEST_EXPRESSION_CODE && resultCode == RESULT_OK) {
            String expression = data.getStringExtra("com.torvitor.pinsdoctor.EXTRA_EXPRESSION");
            EditText mInputEditText = fragment.inputPanel.messageEditText;
            // Appends rather than replaces: text "Hi " plus picked "see you" gives "Hi see you",
            // then the cursor moves to the end.
            mInputEditText.setText(mInputEditText.getText().toString() + expression);
            mInputEditText.requestFocus();
            mInputEditText.setSelection(mInputEditText.getText().toString().length());
        }
    }

    public void complain() {
        InputDialog.showDialog(this, "请填写内容",
                new InputDialog.OnOkListener() {
                    @Override
                    public boolean callback(String content) {
                        // Blank input shows a toast and returns false; otherwise the trimmed note
                        // is sent and true is returned without waiting for the response.
                        if (StringUtils.isBlank(content)) {
                            UiUtils.showToast(
                                    InquiryMessageActivity.this, "请填写内容");
                            return false;
                        }
                        ParamMap param = new ParamMap()
                                .addParam("note", content.trim())
                                .addParam("user_id", mAssistantId);
                        ant.run(apiService.addFeedback(param), new Callback<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                UiUtils.showToast(
                                        InquiryMessageActivity.this, "感谢您的反馈，我们将努力做到更好！");
                            }
                        });
                        return true;
                    }
                });
    }
}
