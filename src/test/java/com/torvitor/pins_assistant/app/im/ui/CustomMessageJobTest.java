/*
 * Stores one received custom message of each kind for PATIENT, then opens the chat and checks the
 * texts the list renders. The kinds are prescription, illness introduction, tips, a coupon, and
 * one the chat does not show. It then counts the SDK's local history again, where two of the seven
 * messages are gone once the chat has displayed them. The stored helper reads that history through
 * the SDK's asynchronous query.
 */
package com.torvitor.pins_assistant.app.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.Test;

import java.util.List;

/** Custom messages in the chat: prescription, illness introduction, tips, coupon, unknown kinds. */
public class CustomMessageJobTest extends ImTestBase {

    /**
     * Queries up to 100 messages older than an empty anchor stamped now, which covers the whole
     * P2P history with the patient in these tests. The SDK answers through a callback, so the list
     * goes into a one-slot array that the test polls until it is filled; a null list from the SDK
     * leaves the slot empty and the wait continuing.
     */
    private static List<IMMessage> stored(String patientId) {
        IMMessage anchor = MessageBuilder.createEmptyMessage(patientId, SessionTypeEnum.P2P, System.currentTimeMillis());
        List<IMMessage>[] out = new List[1];
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                        out[0] = messages;
                    }
                });
        waitUntil(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void showsEachKindOfCustomMessage() {
        logInWithIm();
        // Ages run from 600 down to 100 seconds back, so the messages are stored oldest first in
        // the order written here.
        receivedCustom(PATIENT, "{\"type\":2,\"data\":{\"formulary_id\":7,\"diseases_name\":\"帕金森病\","
                + "\"patient_name\":\"陈建华\",\"doctor_name\":\"王建国\",\"inquiry_id\":5104}}", 600_000);
        // The list fields arrive as JSON arrays inside strings. The medicines render as one
        // newline-joined text, and the disease name is joined by a comma with the years derived
        // from disease_date.
        receivedCustom(PATIENT, "{\"type\":3,\"data\":{\"patient_name\":\"陈建华\",\"patient_sex\":\"男\",\"patient_age\":66,"
                + "\"disease_date\":\"2016\",\"disease_name\":\"[\\\"帕金森病\\\"]\",\"inquiry_content\":\"手抖加重\","
                + "\"medicines\":\"[\\\"多巴丝肼\\\",\\\"普拉克索\\\"]\",\"record_url\":\"[]\",\"question\":\"\","
                + "\"clinic_hospital\":\"华北神经医学中心\",\"clinic_office\":\"神经外科\","
                + "\"other_disease_history\":\"[\\\"高血压\\\"]\",\"medication_history\":\"[]\",\"inquiry_id\":5104}}", 500_000);
        receivedCustom(PATIENT, "{\"type\":4,\"data\":{\"msg\":\"医生已接诊\",\"visible\":true,\"color\":3355443}}", 400_000);
        // This type 6 tip has visible false but names the logged-in assistant's id in
        // visible_user_id. The next tip names the patient's own account and must not show.
        receivedCustom(PATIENT, "{\"type\":6,\"data\":{\"msg\":\"仅助理可见\",\"visible\":false,\"visible_user_id\":\"10001\",\"color\":0}}", 350_000);
        receivedCustom(PATIENT, "{\"type\":4,\"data\":{\"msg\":\"仅患者可见\",\"visible\":false,\"visible_user_id\":\"20005\",\"color\":0}}", 300_000);
        // Prices are in fen: special_price 2000 is 20 off, and cond_limit_price 10000 is the
        // 100-yuan threshold shown as 满100元可用.
        receivedCustom(PATIENT, "{\"type\":8,\"data\":{\"available\":\"1\",\"cond_end_date\":0,\"cond_limit_price\":10000,"
                + "\"cond_module\":1,\"cond_start_date\":0,\"description\":\"\",\"doctor_name\":\"王建国\",\"id\":1,\"name\":\"满减券\","
                + "\"patient_id\":\"20005\",\"patient_name\":\"陈建华\",\"produce_id\":\"\",\"special_price\":2000,\"status\":1,"
                + "\"target_id\":\"\",\"target_type\":1,\"type\":2,\"receive_time\":0}}", 200_000);
        // The last message is the kind the chat does not render; it still counts toward the seven
        // stored.
        receivedCustom(PATIENT, "{\"type\":1,\"data\":{\"score\":5}}", 100_000);
        // All seven are kept until the chat renders them; the later count of five shows what
        // rendering removed.
        assertEquals(7, stored(PATIENT).size());

        List<String> shown = messageTexts(openChat(PATIENT));
        // prescription
        assertTrue(shown.contains("陈建华"));
        assertTrue(shown.contains("诊断：帕金森病"));
        // illness introduction, empty fields as 无
        assertTrue(shown.containsAll(List.of("男", "66岁", "手抖加重", "多巴丝肼\n普拉克索", "帕金森病," + years(2016),
                "高血压", "华北神经医学中心，神经外科")));
        assertTrue(shown.contains("无"));
        // tips: for everyone, for this assistant; one meant for another account is dropped
        assertTrue(shown.containsAll(List.of("医生已接诊", "仅助理可见")));
        assertFalse(shown.contains("仅患者可见"));
        // coupon: 20 yuan off from 100 yuan, for picture-and-text inquiries
        assertTrue(shown.containsAll(List.of("减", "20", "图文问诊券", "满100元可用")));
        // the tip for another account and the unknown kind are removed from the store once shown
        assertEquals(5, stored(PATIENT).size());
    }
}
