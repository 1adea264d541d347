/*
 * Shared setup for the chat tests. logInWithIm logs in through the app, then opens and empties the
 * IM SDK's local store for the matching account, and clearIm empties it after every test. received
 * and receivedCustom put incoming patient messages into that store at a chosen age. openChat
 * starts the inquiry chat and waits until it has loaded its inquiry. The view helpers find, tap
 * and read texts by walking the view tree. Tests call logInWithIm before storing messages or
 * opening a chat.
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.im.extension.CustomAttachParser;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat tests: the assistant is logged in and the IM SDK's local store is open and empty. The IM
 * cloud can't be reached, so the SDK's own login (SysUtils.loginIM) never completes; the store is
 * opened for the same account as a completed login opens it. Messages from patients are put into
 * the store as the SDK keeps the ones it receives.
 */
public abstract class ImTestBase extends AppTestBase {
    /** The patient of the seeded inquiry that is being served (status 214, shown as 215). */
    protected static final String PATIENT = "20005";

    protected Intent logInWithIm() {
        acceptAgreement();
        Intent main = logIn();
        // The IM account is the stored user id passed through SysUtils.setDebugSuffix, so it
        // matches the id the logged-in app uses for IM.
        String account = SysUtils.setDebugSuffix(SpTools.getString("KEY_USER_ID"));
        // right after NIMClient.init the SDK may not open it yet: try until it does
        waitUntil(() -> NIMClient.getService(AuthService.class).openLocalCache(account));
        // Cleared after opening, so each test starts from an empty store even if this account's
        // store kept messages from an earlier run.
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
        return main;
    }

    @After
    public void clearIm() {
        // Runs after every test, so stored messages never leak into the next one.
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);
    }

    protected static void received(String from, String text, long agoMillis) {
        IMMessage message = MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, text);
        keep(message, from, agoMillis);
    }

    /** A custom message as its JSON arrives, parsed by the app's parser. */
    protected static void receivedCustom(String from, String json, long agoMillis) {
        // The text body is empty; the attachment built from the JSON by CustomAttachParser carries
        // the content the chat renders.
        IMMessage message = MessageBuilder.createCustomMessage(from, SessionTypeEnum.P2P, "",
                new CustomAttachParser().parse(json));
        keep(message, from, agoMillis);
    }

    private static void keep(IMMessage message, String from, long agoMillis) {
        // Marks the message as incoming, from the patient and delivered, then saves it with time
        // now minus agoMillis; for example, 60_000 dates it one minute back.
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount(from);
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, true, System.currentTimeMillis() - agoMillis);
    }

    protected InquiryMessageActivity openChat(String patientId) {
        // The patient id goes in the account extra. Waiting for checkInquiryBean means the chat
        // has fetched the inquiry it serves, and settle then lets the message list lay out.
        InquiryMessageActivity chat = start(InquiryMessageActivity.class, new Intent().putExtra("account", patientId));
        waitUntil(() -> chat.checkInquiryBean != null);
        settle();
        return chat;
    }

    protected static MessageFragment chatFragment(InquiryMessageActivity chat) {
        return (MessageFragment) chat.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /** The texts of every message of the open chat, scrolling the list from the first to the last. */
    protected static List<String> messageTexts(InquiryMessageActivity chat) {
        // Only rows in view have views, so each position is scrolled to and settled before the
        // layout manager is asked for its view.
        RecyclerView list = chatFragment(chat).messageListPanel.getView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            out.addAll(texts(list.getLayoutManager().findViewByPosition(i)));
        }
        return out;
    }

    /** Taps the visible view that shows exactly this text. */
    protected static void tap(View root, String text) {
        // Fails with the wanted text when nothing visible matches, so a missing button shows up as
        // a clear assertion rather than a null pointer.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\"");
        }
        view.performClick();
    }

    /**
     * Depth-first search that skips any subtree not shown and returns the first TextView whose
     * whole text equals the wanted one. Partial matches don't count, and buttons qualify because
     * Button extends TextView.
     */
    protected static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
