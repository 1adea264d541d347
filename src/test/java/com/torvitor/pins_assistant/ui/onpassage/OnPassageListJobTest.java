/*
 * Exercises the on-passage patient list, its SMS invitation popup, the dialog for linking a
 * patient, the create form and the search screen against the records the test server holds. Every
 * test accepts the agreement and logs in first, because the screens are started directly with a
 * doctor_id extra of 10001 rather than reached by navigation. Results are checked both on screen
 * and in the server's sale_patients, patients and sms collections, so each test proves that a tap
 * reached the server and changed the expected record. The list starts with four records, and
 * creating one adds a fifth with id 5.
 */
package com.torvitor.pins_assistant.ui.onpassage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.view.SearchBar;
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean;
import com.torvitor.pins_assistant.ui.patientSale.CreatePatientSaleActivity;
import com.torvitor.pins_assistant.ui.patientSale.TreatmentBindSaleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubData;

/** The on-passage patient library: list, invite by SMS, link, create, search. */
public class OnPassageListJobTest extends AppTestBase {

    /**
     * Consent and login must come before start. Waiting for four adapter rows ensures the list has
     * loaded before any row is tapped.
     */
    private OnPassageListActivity open() {
        acceptAgreement();
        logIn();
        // started directly with the extra its start() puts
        OnPassageListActivity screen = start(OnPassageListActivity.class, new Intent().putExtra("doctor_id", "10001"));
        waitUntil(() -> screen.mAdapter.getData().size() == 4);
        return screen;
    }

    /**
     * Row is a child index of the RecyclerView, so it counts only the rows currently laid out, not
     * adapter positions. A later row has to be scrolled into view first.
     */
    private static void tapStatus(OnPassageListActivity screen, int row) {
        ((RecyclerView) screen.findViewById(R.id.mOnPassageRv)).getChildAt(row).findViewById(R.id.mStatusTv).performClick();
    }

    /**
     * Returns the server's sale_patients entry whose id field equals the given number. Tests read
     * it and also edit it to change what the server returns.
     */
    private JsonObject record(int id) {
        return StubData.find(server, "sale_patients", "id", id);
    }

    @Test
    public void aPatientNotOnThePlatformIsImportedAndInvitedBySms() {
        OnPassageListActivity screen = open();
        assertTrue(texts(screen).containsAll(List.of("在途患者库", "吴刚", "13700000001", "诊断：帕金森病", "病程：9年", "赵敏")));
        // Only the start of the line is compared, which covers the gender and the age worked out
        // from the 1960 birth year.
        assertTrue(texts(screen).stream().anyMatch(t -> t.startsWith("男 " + age(1960))));
        assertTrue(texts(screen).stream().anyMatch(t -> t.startsWith("短信已发送")));
        // Row 0 belongs to a patient not yet on the platform. Tapping its status opens a popup
        // window rather than a dialog, so the popup is read from the application's latest popup
        // window.
        tapStatus(screen, 0);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(pop).get(0).startsWith("根据该患者的手机号判断，该患者还未进入平台"));
        assertTrue(texts(pop).get(1).contains("张晓晴") && texts(pop).get(1).contains("13700000001"));
        pop.findViewById(R.id.mBtnTv).performClick();
        // Waiting for the toast lets the invite request finish before the server records are
        // inspected.
        waitUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));

        // After the invite, the record has a patient_id and a send_time, the last SMS went to the
        // record's phone number, and the newly imported patient lists 10001 among its followers.
        JsonObject wu = record(1);
        assertFalse(wu.get("patient_id").isJsonNull());
        assertFalse(wu.get("send_time").isJsonNull());
        JsonArray sms = StubData.root(server).getAsJsonArray("sms");
        assertEquals("13700000001", sms.get(sms.size() - 1).getAsJsonObject().get("user_telephone").getAsString());
        JsonObject imported = StubData.find(server, "patients", "patient_id", wu.get("patient_id").getAsString());
        assertTrue("the imported patient follows the assistant", imported.getAsJsonArray("followers").toString().contains("10001"));
    }

    @Test
    public void aFollowerIsOfferedLinkingAndANewRecordCanBeCreated() {
        OnPassageListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.mOnPassageRv);
        // After scrolling, the fourth record is the last laid-out child, which is why the tap
        // below uses getChildCount() - 1.
        list.scrollToPosition(3);
        settle();
        tapStatus(screen, list.getChildCount() - 1);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("根据该患者的手机号判断，该患者已经关注过您，您可以将该病例与该患者关联。"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent bind = nextStarted(screen);
        assertEquals(TreatmentBindSaleActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives fromList set to true and the whole record as a Parcelable under
        // data. Id 4 confirms that the tapped row's record was passed.
        assertTrue(bind.getBooleanExtra("fromList", false));
        assertEquals(4, ((OnPassageBean) bind.getParcelableExtra("data")).getId());

        screen.findViewById(R.id.mCreateSale).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mCreateSaleTv).performClick();
        Intent create = nextStarted(screen);
        assertEquals(CreatePatientSaleActivity.class.getName(), create.getComponent().getClassName());
        // The intent the list produced is started unchanged, so the form sees exactly the extras
        // the app sends.
        CreatePatientSaleActivity form = start(CreatePatientSaleActivity.class, create);
        // Validation reports problems in order: first the empty name, then a seven-digit phone
        // number that is too short to pass.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入患者姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("孙悦");
        ((EditText) form.findViewById(R.id.et_tel)).setText("1370000");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_tel)).setText("13700000009");
        form.findViewById(R.id.rb_female).performClick();
        ((EditText) form.findViewById(R.id.et_disease)).setText("帕金森病，特发性震颤");
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject created = record(5);
        assertEquals("孙悦", created.get("name").getAsString());
        // The disease text is split on the full-width comma and stored as a JSON array string, so
        // the two diseases typed above become a two-element array.
        assertEquals("[\"帕金森病\",\"特发性震颤\"]", created.get("patient_disease").getAsString());
        // The seller id equals the 10001 that was passed as doctor_id.
        assertEquals(10001, created.get("seller_id").getAsInt());

        // A fresh list screen showing five rows proves that the list query returns the new record.
        OnPassageListActivity again = start(OnPassageListActivity.class, new Intent().putExtra("doctor_id", "10001"));
        waitUntil(() -> again.mAdapter.getData().size() == 5);
    }

    @Test
    public void searchFindsByIdCardOrNameAndAsksForAWord() {
        acceptAgreement();
        logIn();
        OnPassageSearchActivity search = start(OnPassageSearchActivity.class, new Intent().putExtra("doctor_id", "10001"));
        EditText word = ((SearchBar) search.findViewById(R.id.mSearchBar)).getMSearchEt();
        // Searching with an empty box shows a dialog asking for a name or ID card number instead
        // of sending a query.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入姓名或身份证号"));
        // This ten-digit fragment of an ID card number matches exactly one record.
        word.setText("5101041972");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.mAdapter.getData().size() == 1);
        assertEquals("郑丽", search.mAdapter.getData().get(0).getName());
        // pulling down asks again
        record(3).addProperty("name", "郑莉");
        ((SmartRefreshLayout) search.findViewById(R.id.mOnPassageSl)).autoRefresh();
        waitUntil(() -> "郑莉".equals(search.mAdapter.getData().get(0).getName()));
        // A name with no match shows the empty-state text.
        word.setText("王五");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText(search, "暂无此在途患者");
    }
}
