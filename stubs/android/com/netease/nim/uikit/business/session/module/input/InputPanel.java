// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.business.session.module.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.avchatkit.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * The text field with its send button, and under it a row of buttons: common phrases, phone call
 * and video call (the hooks of the hosting P2PMessageActivity), then the session's actions.
 */
public class InputPanel {

    public EditText messageEditText;

    private final MessageFragment fragment;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final LinearLayout view;

    public InputPanel(MessageFragment fragment, String sessionId, SessionTypeEnum sessionType, List<BaseAction> actions) {
        this.fragment = fragment;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        Context context = fragment.requireContext();

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(dp(context, 8), dp(context, 6), dp(context, 8), dp(context, 6));

        LinearLayout inputLine = new LinearLayout(context);
        inputLine.setGravity(Gravity.CENTER_VERTICAL);
        messageEditText = new EditText(context);
        messageEditText.setHint("请输入消息");
        messageEditText.setMaxLines(4);
        inputLine.addView(messageEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> send());
        inputLine.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(inputLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actionLine = new LinearLayout(context);
        actionLine.addView(actionButton(context, "常用语", R.drawable.ic_patient_message, host -> host.needExpression()));
        actionLine.addView(actionButton(context, "电话", R.drawable.ic_patient_call, host -> host.callPatient()));
        actionLine.addView(actionButton(context, "视频", R.drawable.ic_shipinwenzhen, host -> host.agoraVideoCall()));
        // The session's actions sit in one plain row here, beside no emoji or voice input, unlike
        // the NIM UI kit's input panel, which offers both and keeps its actions behind a more
        // button.
        for (BaseAction action : actions) {
            actionLine.addView(actionButton(context, context.getString(action.getTitleId()), action.getIconResId(), host -> {
                action.setActivity(host);
                action.onClick();
            }));
        }
        view.addView(actionLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private interface Hook {
        void run(P2PMessageActivity host);
    }

    /** A titled icon that runs the hook on the hosting chat screen. */
    private TextView actionButton(Context context, String title, int iconResId, Hook hook) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTextColor(Color.parseColor("#606266"));
        button.setGravity(Gravity.CENTER);
        Drawable icon = ContextCompat.getDrawable(context, iconResId);
        if (icon != null) {
            icon.setBounds(0, 0, dp(context, 36), dp(context, 36));
        }
        button.setCompoundDrawables(null, icon, null, null);
        button.setCompoundDrawablePadding(dp(context, 4));
        button.setPadding(dp(context, 12), dp(context, 6), dp(context, 12), dp(context, 6));
        button.setOnClickListener(v -> {
            if (fragment.getActivity() instanceof P2PMessageActivity) {
                hook.run((P2PMessageActivity) fragment.getActivity());
            }
        });
        return button;
    }

    public View getView() {
        return view;
    }

    /** Hides the whole panel and the keyboard. */
    public void hideAll() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        view.setVisibility(View.GONE);
    }

    public void showInput() {
        view.setVisibility(View.VISIBLE);
    }

    /** Sends the typed text as a text message of this session; blank text is not sent. */
    private void send() {
        String text = messageEditText.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        fragment.sendMessage(message);
        messageEditText.setText("");
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
