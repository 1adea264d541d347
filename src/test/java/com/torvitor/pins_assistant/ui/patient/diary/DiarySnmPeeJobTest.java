/*
 * Opens the voiding diary from a followed patient's hub and checks the day summary, which lists
 * eight labels followed by their eight values. It also opens the drinking and voiding detail
 * screens launched by the two record lists. The second test steps back two days to a day without a
 * diary, where every value resets to zero and both record lists hide.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.ui.user.FocusPatientDetailActivity;

import org.junit.Test;

import java.util.List;

/** The voiding diary: a day's totals and records, and the drinking and voiding details. */
public class DiarySnmPeeJobTest extends AppTestBase {

    private DiarySnmPeeActivity open() {
        acceptAgreement();
        logIn();
        // as a user opens it: 排尿日记 on the hub of 刘芳, who follows the assistant
        FocusPatientDetailActivity hub = start(FocusPatientDetailActivity.class, new Intent().putExtra("my_focus_id", "20004"));
        waitForText(hub, "排尿日记");
        hub.findViewById(R.id.diary_snm).performClick();
        DiarySnmPeeActivity diary = start(DiarySnmPeeActivity.class, nextStarted(hub));
        // 950mL is today's drinking total, so waiting for it means the day's data is in.
        waitForText(diary, "950mL");
        return diary;
    }

    @Test
    public void dayTotalsOpenTheDrinkingAndVoidingDetails() {
        DiarySnmPeeActivity diary = open();
        // drinking, voided, voids, at night (after 22:30), leaks, catheterisations, drained, average
        assertEquals(List.of("饮水量", "排尿量", "排尿次数", "夜尿次数", "漏尿次数", "导尿次数", "导尿量", "平均排尿量",
                "950mL", "1350mL", "6次", "1次", "2次", "0次", "0mL", "225mL"), texts(diary.findViewById(R.id.cur_situation)));
        assertTrue(texts(diary.findViewById(R.id.times_pee)).containsAll(List.of("更换尿垫次数", "2次")));

        // the record lists open their details
        diary.findViewById(R.id.snm_record_drinking).performClick();
        DiarySnmDrinkingDetailActivity drinking = start(DiarySnmDrinkingDetailActivity.class, nextStarted(diary));
        assertTrue(texts(drinking).containsAll(List.of("饮水记录详情", "白开水", "250mL", "茶", "200mL", "无")));

        diary.findViewById(R.id.snm_record_pee).performClick();
        DiarySnmPeeDetailActivity voiding = start(DiarySnmPeeDetailActivity.class, nextStarted(diary));
        assertTrue(texts(voiding).containsAll(List.of("排尿记录详情", "350mL", "2分", "0分", "否")));
    }

    @Test
    public void aDayWithoutDiaryShowsZerosAndNoRecords() {
        DiarySnmPeeActivity diary = open();
        diary.findViewById(R.id.tv_previous).performClick();
        // Waiting after the first step back lets that load finish before the second tap.
        waitForText(diary, "950mL");
        diary.findViewById(R.id.tv_previous).performClick();
        settle();
        // subList(8, 16) takes the eight values that follow the eight labels.
        assertEquals(List.of("0mL", "0mL", "0次", "0次", "0次", "0次", "0mL", "0mL"),
                texts(diary.findViewById(R.id.cur_situation)).subList(8, 16));
        assertEquals(View.GONE, diary.findViewById(R.id.snm_record_pee).getVisibility());
        assertEquals(View.GONE, diary.findViewById(R.id.snm_record_drinking).getVisibility());
    }
}
