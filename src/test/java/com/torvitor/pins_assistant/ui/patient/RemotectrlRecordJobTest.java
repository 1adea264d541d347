/*
 * Reaches the remote-control reports the way a user does. The patient hub is started, its reports
 * row is tapped once it has a listener, and the resulting intent starts the list; a row tap
 * likewise starts the detail. The tests check medicines and stimulator parameters on one- and
 * two-electrode reports, that parameters are hidden when telemetry is missing or unreadable, and
 * the empty note for a patient with no reports. The unknown-model case is made by editing a stub
 * report in place and restarting the list.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.server.StubData;

/** Remote-control reports of a patient, each with its medicines and the stimulator's parameters. */
public class RemotectrlRecordJobTest extends AppTestBase {

    /** The reports list, from the patient's page as the "远程程控报告" row opens it. */
    private RemotectrlRecordListActivity openList(String databaseId, String doctorId, int doctorRealId) {
        // Login comes first because the hub must load the record before its reports row works.
        acceptAgreement();
        logIn();
        MyPatientDetailActivity patient = start(MyPatientDetailActivity.class, new Intent()
                .putExtra("my_database_id", databaseId).putExtra("doctor_id", doctorId).putExtra("doctor_real_id", doctorRealId));
        View reports = patient.findViewById(R.id.patient_remotectrl);
        // The row gets its listener only after the record loads; a tap before that would start
        // nothing.
        waitUntil(reports::hasOnClickListeners);
        reports.performClick();
        return start(RemotectrlRecordListActivity.class, nextStarted(patient));
    }

    private RemotectrlRecordDetailActivity open(RemotectrlRecordListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Scrolling and idling first lets the recycler bind the holder, since
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        RemotectrlRecordDetailActivity detail = start(RemotectrlRecordDetailActivity.class, nextStarted(list));
        // settle lets the detail load its report before its texts are read.
        settle();
        return detail;
    }

    @Test
    public void reportsShowMedicinesAndStimulatorParameters() {
        RemotectrlRecordListActivity list = openList("4001", "10011", 2011);
        waitForText(list, "术后首次开机程控");
        assertTrue(texts(list).containsAll(List.of("王建国 华北神经医学中心", "左侧肢体震颤加重两周", "双侧肢体僵硬，步态冻结")));

        RemotectrlRecordDetailActivity one = open(list, 0);
        assertTrue(texts(one).containsAll(List.of("张伟 男 " + age(1958), "左侧肢体震颤加重两周", "多巴丝肼片，每次125mg，每日3次",
                "每天375mg (每日3次)", "盐酸普拉克索片", "G101-1", "SN12045678", "2.8V", "130Hz", "启动时间 3 秒")));

        // a two-electrode stimulator: left and right sides, one after the other
        List<String> two = texts(open(list, 1));
        assertTrue(two.containsAll(List.of("G102-2", "2.5V", "2.2V", "145Hz", "开 10 分钟 / 关 20 分钟")));
        // A left heading must come before the last right heading, so the sides are shown left
        // first.
        assertTrue(two.indexOf("左侧") < two.lastIndexOf("右侧"));
    }

    @Test
    public void noParametersWithoutReadableTelemetry() {
        RemotectrlRecordListActivity list = openList("4001", "10011", 2011);
        waitForText(list, "术后首次开机程控");
        RemotectrlRecordDetailActivity none = open(list, 2);
        assertTrue(texts(none).contains("术后首次开机程控"));
        // The report at position 2 has no readable telemetry, so the parameter block is gone while
        // the rest of the report is shown.
        assertEquals(View.GONE, none.findViewById(R.id.param_info).getVisibility());

        // a stimulator model the parser does not know
        StubData.find(server, "remote_records", "trmtchief_id", "9001")
                .addProperty("tele_result", "[90, 40, 0, 1, 2, 3, 1, 1, 28, 6, 26, 40, 0, 0, 0, 3, 20]");
        // A new list started with the same intent fetches the edited record.
        RemotectrlRecordListActivity again = start(RemotectrlRecordListActivity.class, list.getIntent());
        waitForText(again, "术后首次开机程控");
        RemotectrlRecordDetailActivity unknown = open(again, 0);
        // The complaint text still appears, showing the report loaded even though its parameters
        // were withheld.
        assertTrue(texts(unknown).contains("左侧肢体震颤加重两周"));
        assertEquals(View.GONE, unknown.findViewById(R.id.param_info).getVisibility());
    }

    @Test
    public void aPatientWithoutReportsSeesTheEmptyNote() {
        RemotectrlRecordListActivity list = openList("4007", "10013", 2013);
        settle();
        // With no reports, the recycler is hidden and the note is shown instead.
        assertEquals(View.GONE, list.findViewById(R.id.recyclerview).getVisibility());
        assertTrue(texts(list).contains("暂无可查看的远程程控报告"));
    }
}
