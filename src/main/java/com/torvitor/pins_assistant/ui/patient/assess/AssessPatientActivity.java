/*
 * Lists how many assessment records a patient has for each numeric code, and opens the record list
 * for a tapped code. build takes the patient from the Intent, pairs each code string with its
 * count TextView, then calls loadData. The response hides rows with no records and hides a whole
 * group when its total is zero. It shows emptyBg when both groups are empty or the request reports
 * an error. Click handlers pass the patient's user_id and one code to AssessRecordActivity.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.data.model.PatientDetail;

import java.util.HashMap;
import java.util.Map;

public class AssessPatientActivity extends BaseNewActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asscess_patient;
    }

    @BindView(R.id.ll_dbs)
    LinearLayout llDbs;
    @BindView(R.id.ll_vns)
    LinearLayout llVns;
    @BindView(R.id.ll_snm)
    LinearLayout llSnm;
    @BindView(R.id.emptyBg)
    TextView emptyBg;
    /**
     * The order must match allGroup, because build pairs index i of both arrays. For example,
     * index 0 is count_201 and maps to the key "201".
     */
    @BindViews({R.id.count_201, R.id.count_203, R.id.count_204, R.id.count_205, R.id.count_206, R.id.count_207, R.id.count_208, R.id.count_209})
    TextView countTextViews[];


    String[] allGroup = {String.valueOf(201), String.valueOf(203), String.valueOf(204), String.valueOf(205), String.valueOf(206), String.valueOf(207), String.valueOf(208), String.valueOf(209)};
    /**
     * dbsGroup and snmGroup split allGroup's codes into two sections, and each section's total
     * decides whether llDbs or llSnm is visible.
     */
    String[] dbsGroup = {String.valueOf(201), String.valueOf(203), String.valueOf(204), String.valueOf(205), String.valueOf(206)};
    String[] snmGroup = {String.valueOf(207), String.valueOf(208), String.valueOf(209)};
    /**
     * Filled in build, keyed by the same code strings that key the response map.
     */
    Map<String, TextView> tvMap = new HashMap<>();

    @Override
    protected void build() {
        setTitle("量表评估");
        patient = (PatientDetail) context.getIntent().getSerializableExtra("PATIENT");
        for (int i = 0; i < allGroup.length; i++) {
            tvMap.put(allGroup[i], countTextViews[i]);
        }
        loadData();
    }

    private void loadData() {
        ant.runForWholeResponse(apiService.getRecordSize(newParam().addParam("user_id", patient.user_id)), new Callback<HttpResponse<Map<String, Integer>>>() {
            @Override
            public void onSuccess(HttpResponse<Map<String, Integer>> response) {
                // errorInfo returns true for an error response. Only emptyBg is shown then, and
                // the rows and groups keep their earlier visibility.
                if (response.errorInfo(context)) {
                    UiUtils.show(emptyBg);
                    return;
                }
                int sumQuantity = 0;
                for (int i = 0; i < dbsGroup.length; i++) {
                    Integer integer = response.data.get(dbsGroup[i]);
                    // Example: counts 201=2, 203=0, 204=1 and the rest 0 give sumQuantity 3. Rows
                    // 201 and 204 are shown, row 203 is hidden, and llDbs is shown.
                    if (integer > 0) {
                        tvMap.get(dbsGroup[i]).setText(integer + "次评估记录");
                        sumQuantity += integer;
                        // The count TextView sits inside a row view, so showing or hiding its
                        // parent toggles the whole row.
                        UiUtils.show((View) tvMap.get(dbsGroup[i]).getParent());
                    } else {
                        UiUtils.hide((View) tvMap.get(dbsGroup[i]).getParent());
                    }
                }
                if (sumQuantity > 0) {
                    UiUtils.show(llDbs);
                } else {
                    UiUtils.hide(llDbs);
                }


                int no2 = 0;
                for (int i = 0; i < snmGroup.length; i++) {
                    Integer integer = response.data.get(snmGroup[i]);
                    if (integer > 0) {
                        tvMap.get(snmGroup[i]).setText(integer + "次评估记录");
                        UiUtils.show((View) tvMap.get(snmGroup[i]).getParent());
                        no2 = no2 + integer;
                    } else {
                        UiUtils.hide((View) tvMap.get(snmGroup[i]).getParent());
                    }
                }

                if (no2 > 0) {
                    UiUtils.show(llSnm);
                } else {
                    UiUtils.hide(llSnm);
                }


                // With the example above, no2 is 0, so llSnm is hidden, but the combined total of
                // 3 hides emptyBg. emptyBg shows only when every count is zero or below.
                if (no2 + sumQuantity > 0) {
                    UiUtils.hide(emptyBg);
                } else {
                    UiUtils.show(emptyBg);
                }
            }
        });
    }

    /**
     * Set in build from the Intent extra and read by every click handler.
     */
    PatientDetail patient;

    @OnClick(R.id.assess_dbs_201)
    protected void clickDbs201() {
        // Each handler below opens AssessRecordActivity for this patient with the code of the
        // tapped row. They differ only in that code.
        AssessRecordActivity.startActivity(context, patient.user_id, 201);
    }

    @OnClick(R.id.assess_dbs_203)
    protected void clickDbs203() {
        AssessRecordActivity.startActivity(context, patient.user_id, 203);

    }

    @OnClick(R.id.assess_dbs_204)
    protected void clickDbs204() {
        AssessRecordActivity.startActivity(context, patient.user_id, 204);

    }

    @OnClick(R.id.assess_dbs_205)
    protected void clickDbs205() {
        AssessRecordActivity.startActivity(context, patient.user_id, 205);

    }

    @OnClick(R.id.assess_dbs_206)
    protected void clickDbs206() {
        AssessRecordActivity.startActivity(context, patient.user_id, 206);

    }


    @OnClick(R.id.assess_snm_207)
    protected void clickSnm207() {
        AssessRecordActivity.startActivity(context, patient.user_id, 207);
    }

    @OnClick(R.id.assess_snm_208)
    protected void clickSnm208() {
        AssessRecordActivity.startActivity(context, patient.user_id, 208);

    }

    @OnClick(R.id.assess_snm_209)
    protected void clickSnm209() {
        AssessRecordActivity.startActivity(context, patient.user_id, 209);

    }

}
