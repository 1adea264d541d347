/*
 * A fragment whose build only makes the empty-state placeholder view visible; it loads and shows
 * no assessment data of its own.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.widget.TextView;

import butterknife.BindView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewFragment;
import com.torvitor.pins_assistant.app.utils.UiUtils;

public class AssessDoctorFragment extends BaseNewFragment {
    @BindView(R.id.emptyBg)
    TextView emptyBg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asscess_patient;
    }


    @Override
    protected void build() {
        UiUtils.show(emptyBg);

    }

}
