// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A one-to-one chat screen for the account in the "account" extra. A subclass gives the layout,
 * sets up its toolbar and makes the chat fragment, which goes into the fragment's container.
 * The input panel's buttons for common phrases, a phone call and a video call call the hooks
 * below, which a subclass fills in.
 */
public abstract class P2PMessageActivity extends AppCompatActivity {

    protected String sessionId;
    protected MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");
        setContentView(getContentViewId());
        initToolBar();
        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commit();
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    protected void initToolBar() {
    }

    public void needExpression() {
    }

    public void callPatient() {
    }

    public void agoraVideoCall() {
    }

    protected abstract int getContentViewId();

    protected abstract MessageFragment fragment();
}
