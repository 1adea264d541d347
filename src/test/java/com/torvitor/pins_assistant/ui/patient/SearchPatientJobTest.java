/*
 * Checks the older patient search for a doctor, started with a sale flag and a patient type.
 * Typing into the search bar's inner field runs the query. The first test opens a match in the
 * patient hub and checks that a new word typed after paging starts again from the first page. The
 * second uses fromSale 1 and type 101 to check that only followers match, that an empty word
 * clears the results, and that a row opens the sale detail.
 */
package com.torvitor.pins_assistant.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvitor.pins_assistant.AppTestBase;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.view.SearchBar;
import com.torvitor.pins_assistant.ui.patientSale.PatientSaleInfoActivity;

import org.junit.Test;

import java.util.List;

/** The legacy search of a doctor's patients: by name, and opening one. */
public class SearchPatientJobTest extends AppTestBase {

    /**
     * fromSale and patientType are passed through unchanged; each test picks them to select the
     * mode.
     */
    private SearchPatientActivity open(int fromSale, int patientType) {
        acceptAgreement();
        logIn();
        // as PatientListActivity starts it
        return start(SearchPatientActivity.class, new Intent().putExtra("doctor_id", "10012")
                .putExtra("fromSale", fromSale).putExtra("patientType", patientType));
    }

    /**
     * Sets the text on the bar's own EditText, so the screen's listener runs the search.
     */
    private static void type(SearchPatientActivity screen, String word) {
        ((SearchBar) screen.findViewById(R.id.mSearchBar)).getMSearchEt().setText(word);
    }

    @Test
    public void aNameFindsThePatientWhoOpensInItsHub() {
        SearchPatientActivity screen = open(0, 102);
        type(screen, "李");
        // Only one patient matches this word.
        waitUntil(() -> screen.mAdapter.getData().size() == 1);
        assertTrue(texts(screen).containsAll(List.of("李秀英(秀英)", "DBS手术适应症", "二级响应")));
        ((RecyclerView) screen.findViewById(R.id.mSearchRv)).getChildAt(0).performClick();
        Intent info = nextStarted(screen);
        assertEquals(PatientInfoActivity.class.getName(), info.getComponent().getClassName());
        // The hub receives the patient's id and the doctor id the search was started with.
        assertEquals("20002", info.getStringExtra("patient_id"));
        assertEquals("10012", info.getStringExtra("doctor_id"));

        // after loading more, a new word starts again from the first page
        ((SmartRefreshLayout) screen.findViewById(R.id.mSearchSl)).autoLoadMore();
        // After loading more, a new word must replace the list rather than append to it; a single
        // row holding the new match shows the page was reset.
        settle();
        type(screen, "王");
        waitUntil(() -> "王磊".equals(screen.mAdapter.getData().get(0).patient_name));
        assertEquals(1, screen.mAdapter.getData().size());
    }

    @Test
    public void followersOnlyNoMatchAndClearedWordsAndSaleMode() {
        SearchPatientActivity screen = open(1, 101);
        // 李秀英 has a case record with the doctor but does not follow him
        type(screen, "李");
        waitForText(screen, "暂未搜索到患者");
        type(screen, "王");
        waitUntil(() -> screen.mAdapter.getData().size() == 1);
        type(screen, "");
        // An empty word clears the list rather than listing everyone.
        waitUntil(() -> screen.mAdapter.getData().isEmpty());
        type(screen, "磊");
        waitUntil(() -> screen.mAdapter.getData().size() == 1);
        ((RecyclerView) screen.findViewById(R.id.mSearchRv)).getChildAt(0).performClick();
        Intent sale = nextStarted(screen);
        assertEquals(PatientSaleInfoActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("20003", sale.getStringExtra("patient_id"));
        // In sale mode the sale detail gets doctor_id 10001, not the 10012 this screen was started
        // with.
        assertEquals("10001", sale.getStringExtra("doctor_id"));
    }
}
