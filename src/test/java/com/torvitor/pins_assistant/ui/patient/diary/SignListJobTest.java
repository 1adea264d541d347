/*
 * Checks the improvement curve screen, started with a patient id. It loads the marks and shows the
 * newest mark's note, and a tap on the curve switches the note and date to the tapped mark. A
 * patient without marks shows the empty tip and a blank date.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The post-operative improvement curve (nothing starts it): a tapped point shows its note. */
public class SignListJobTest extends AppTestBase {

    /**
     * Sends a down event and then an up event 50 ms apart, at x and at the view's vertical middle.
     * The view must already be laid out; otherwise its height is 0 and y becomes 0.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theNewestMarkIsCheckedAndATapChecksAnother() {
        acceptAgreement();
        logIn();
        SignListActivity curve = start(SignListActivity.class, new Intent().putExtra("P_PATIENT_ID", "20001"));
        TextView note = curve.findViewById(R.id.tv_date_effect);
        waitUntil(() -> "效果很好，减少了用药".equals(note.getText().toString()));
        assertEquals(View.GONE, curve.findViewById(R.id.tv_graph_tip).getVisibility());

        // the leftmost point is the oldest mark, 56 days ago
        tap(curve.findViewById(R.id.curve_view), 1);
        assertEquals("术后第二个月，震颤明显减轻", note.getText().toString());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -56);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()),
                ((TextView) curve.findViewById(R.id.tv_date)).getText().toString());

        SignListActivity none = start(SignListActivity.class, new Intent().putExtra("P_PATIENT_ID", "20002"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_graph_tip).getVisibility());
        // With no mark to select, the date label stays empty.
        assertEquals("", ((TextView) none.findViewById(R.id.tv_date)).getText().toString());
    }
}
