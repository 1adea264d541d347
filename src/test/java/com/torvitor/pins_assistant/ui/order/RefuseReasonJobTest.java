/*
 * Tests the refusal-reason screen reached from both detail screens. The detail only starts an
 * intent, which the test then starts itself. Reasons are picked by adapter position, and saving
 * sets the order's status to 213 and writes the chosen reasons, comma-joined, into operation_note,
 * with any typed note placed last. Saving requires at least one reason, and the reason at position
 * 5 also requires its own text.
 */
package com.torvitor.pins_assistant.ui.order;

import static com.torvitor.pins_assistant.ui.order.InquiryOrderDetailJobTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Refusing an order with reasons, from the inquiry and the remote-programming detail. */
public class RefuseReasonJobTest extends AppTestBase {

    /** Opens the detail as the queue does, taps 拒绝 and starts the screen it asks for. */
    private RefuseReasonActivity refuseFrom(Class<? extends Activity> detailType, int pendingId, int type) {
        acceptAgreement();
        logIn();
        Activity detail = start(detailType, new Intent().putExtra("pending_id", pendingId).putExtra("type", type));
        waitForText(detail, "订单号码：");
        detail.findViewById(R.id.mRefuseRl).performClick();
        // Starting the screen from the detail's own intent means the refusal screen gets exactly
        // the extras the detail sent.
        Intent intent = nextStarted(detail);
        assertEquals(RefuseReasonActivity.class.getName(), intent.getComponent().getClassName());
        return start(RefuseReasonActivity.class, intent);
    }

    private static void choose(RefuseReasonActivity refuse, int position) {
        RecyclerView reasons = refuse.findViewById(R.id.mRefuseRv);
        reasons.findViewHolderForAdapterPosition(position).itemView.performClick();
        // settle lets the selection redraw, so the next lookup finds a laid-out holder.
        settle();
    }

    private static void save(RefuseReasonActivity refuse) {
        sleep(1100); // the save button ignores a second tap within a second
        refuse.findViewById(R.id.mSaveBtn).performClick();
    }

    @Test
    public void refusingAnInquirySendsTheChosenReasons() {
        RefuseReasonActivity refuse = refuseFrom(InquiryOrderDetailActivity.class, 7001, 501);
        assertTrue(texts(refuse).contains("病情不合适线上问诊/建议面诊"));
        choose(refuse, 0);
        choose(refuse, 3);
        save(refuse);
        // Both chosen reasons end up joined by a comma in operation_note once the status reaches
        // 213.
        waitUntil(() -> order(server, 5001).get("status").getAsInt() == 213);
        assertEquals("医生没时间/已另约时间,病情不合适线上问诊/建议面诊",
                order(server, 5001).get("operation_note").getAsString());
        waitUntil(refuse::isFinishing);
    }

    @Test
    public void refusingARemoteOrderAddsTheNote() {
        RefuseReasonActivity refuse = refuseFrom(RemoteOrderDetailActivity.class, 7201, 503);
        choose(refuse, 1);
        ((EditText) refuse.findViewById(R.id.mNoteEt)).setText("本周已约满");
        save(refuse);
        waitUntil(() -> order(server, 5201).get("status").getAsInt() == 213);
        // For the remote order, the single reason and the typed note are joined by a comma, with
        // the note last.
        assertEquals("预约人数已满/无法安排预约,本周已约满", order(server, 5201).get("operation_note").getAsString());
        waitUntil(refuse::isFinishing);
    }

    @Test
    public void aReasonIsNeededAndOtherNeedsItsText() {
        RefuseReasonActivity refuse = refuseFrom(InquiryOrderDetailActivity.class, 7101, 502);
        save(refuse);
        assertEquals("请选择至少一个拒绝原因", ShadowToast.getTextOfLatestToast());
        choose(refuse, 5);
        save(refuse);
        assertEquals("请填写其他拒绝原因内容", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither failed save reached the server: the order is still 211 and the screen stays
        // open.
        assertEquals(211, order(server, 5101).get("status").getAsInt());
        assertFalse(refuse.isFinishing());
    }
}
