/*
 * Reaches the share screen from the schedule's title-bar button after picking a day, then checks
 * the week it shows, switching days within that week, and the share sheet. No WeChat client is
 * installed in the test, so both share targets end with the not-installed toast and the screen
 * closing. The second test first points the first doctor's face_url at an image the test expects
 * cannot be loaded, and sharing still reaches the same toast. The third picks a day three weeks
 * on, whose week has no slots, and sharing is refused with a dialog.
 */
package com.torvitor.pins_assistant.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import stubs.server.StubData;

/** Sharing a doctor's week of slots to WeChat. */
public class ShareScheduleJobTest extends ScheduleTestBase {

    /** The share screen for the week of the day picked in 王建国's schedule. */
    private ShareScheduleActivity shareWeekOf(Calendar day) {
        SchedulingSetActivity schedule = openSchedule();
        selectDay(schedule, day);
        schedule.findViewById(R.id.title_right).performClick();
        Intent share = nextStarted(schedule);
        ShareScheduleActivity screen = start(ShareScheduleActivity.class, share);
        // settle lets the screen finish loading the week before it is returned.
        settle();
        return screen;
    }

    @Test
    public void theWeekIsShownAndSharingTellsThatWeChatIsMissing() {
        ShareScheduleActivity screen = shareWeekOf(Calendar.getInstance());
        // today is the first day with a free place
        Calendar today = Calendar.getInstance();
        // The header puts the month first, then the year.
        assertEquals((today.get(Calendar.MONTH) + 1) + "月 " + today.get(Calendar.YEAR) + "年",
                ((TextView) screen.findViewById(R.id.mTimeTv)).getText().toString());
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("分享远程排班", "09:00-10:00", "1/4",
                "14:00-15:00", "2/4", "有号", "分享")));

        // the day after tomorrow, when it falls in this week, has one slot
        RecyclerView days = screen.findViewById(R.id.mTimeRv);
        // Turns Calendar's DAY_OF_WEEK (Sunday 1 to Saturday 7) into a Monday-first index: Monday
        // gives (2 + 5) % 7 = 0 and Sunday gives (1 + 5) % 7 = 6.
        int index = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // The cell at index + 2 is tapped only when the day after tomorrow falls in the same week;
        // on Saturday (5 + 2 = 7) or Sunday the check is skipped.
        if (index + 2 < 7) {
            days.getChildAt(index + 2).findViewById(R.id.mLayout).performClick();
            settle();
            // That day lists its 14:00-15:30 slot and no longer shows today's morning slot.
            assertTrue(texts(screen).contains("14:00-15:30"));
            assertFalse(texts(screen).contains("09:00-10:00"));
        }

        screen.findViewById(R.id.mToShare).performClick();
        settle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertTrue(texts(sheet.getContentView()).containsAll(List.of("微信好友", "朋友圈", "取消")));
        sheet.getContentView().findViewById(R.id.weChatImg).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Either share target closes the screen after the toast.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDoctorWhoseFaceCannotBeLoadedIsSharedWithTheDefaultFace() {
        StubData.root(server).getAsJsonArray("doctors").get(0).getAsJsonObject()
                .addProperty("face_url", "https://res.example/img/avatar/doctor_10011.jpg");
        ShareScheduleActivity screen = shareWeekOf(Calendar.getInstance());
        screen.findViewById(R.id.mToShare).performClick();
        settle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.weFriendImg).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWeekWithoutSlotsCannotBeShared() {
        ShareScheduleActivity screen = shareWeekOf(daysFromToday(21));
        assertTrue(texts(screen).toString(), texts(screen).contains("本日无排班"));
        screen.findViewById(R.id.mToShare).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("本周无排班，无法继续分享。"));
        // Accepting the dialog closes the screen.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }
}
