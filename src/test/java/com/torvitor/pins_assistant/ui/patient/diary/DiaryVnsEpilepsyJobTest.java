/*
 * Starts the legacy epilepsy diary with a patient id and a doctor id, then walks through days with
 * the previous and next buttons, reading the seizure count each time. Today has 1 seizure,
 * yesterday 0 and the day before 2, and stepping forward again returns to 0. Each wait on the
 * count makes sure a day has loaded before the next tap.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;

import java.util.List;

/** The legacy epilepsy diary: one day's seizures and medicines, day by day. */
public class DiaryVnsEpilepsyJobTest extends AppTestBase {

    @Test
    public void daysShowTheirSeizuresAndMedicines() {
        acceptAgreement();
        logIn();
        // the legacy hubs open it with the patient's and the doctor's id
        DiaryVnsEpilepsyActivity diary = start(DiaryVnsEpilepsyActivity.class,
                new Intent().putExtra("PATIENT_ID", "20003").putExtra("DOCTOR_ID", "10001"));
        waitForText(diary, "丙戊酸钠缓释片,每次500mg");
        TextView seizures = diary.findViewById(R.id.tv_outbreak_time);
        assertEquals("1", seizures.getText().toString());
        assertTrue(texts(diary).containsAll(List.of("08:20", "发作", "身高：178cm，体重：75kg", "左乙拉西坦片,每次500mg")));

        diary.findViewById(R.id.tv_previous).performClick();
        // A day without entries drops the medicine lines and enables the next button, since it is
        // no longer today.
        waitUntil(() -> "0".equals(seizures.getText().toString()));
        assertFalse(texts(diary).contains("丙戊酸钠缓释片,每次500mg"));
        assertTrue(diary.findViewById(R.id.tv_next).isEnabled());

        diary.findViewById(R.id.tv_previous).performClick();
        waitUntil(() -> "2".equals(seizures.getText().toString()));
        assertTrue(texts(diary).containsAll(List.of("14:05", "22:40")));

        diary.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> "0".equals(seizures.getText().toString()));
    }
}
