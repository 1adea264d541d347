/*
 * Shows a two-tab screen for one patient's scale assessments. build reads the patient from the
 * launching Intent, adds dividers to the tab strip and connects the pager to the tab layout. The
 * anonymous pager adapter is created when the activity object is constructed. It supplies
 * AssessPatientFragment for the first tab and AssessDoctorFragment for the second, and takes the
 * titles from tabNames.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.data.model.PatientDetail;

public class AssessMainActivity extends BaseNewActivity {

    @BindView(R.id.viewpager_content)
    ViewPager viewpagerContent;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    /**
     * Tab titles in page order. Its length sets the page count, so any added title adds a page
     * that getItem must also handle.
     */
    private String[] tabNames = {"患者自评", "医生评分"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_fragment;
    }

    PatientDetail patient;
    @Override
    protected void build() {
        patient = (PatientDetail) getIntent().getSerializableExtra("PATIENT");
        setTitle("量表评估");
        // The TabLayout's first child is the strip holding the tab views. SHOW_DIVIDER_MIDDLE
        // draws dividers only between adjacent tabs, not at the ends.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.selector_click_blue_lightblue));
        viewpagerContent.setAdapter(adapter);
        viewpagerContent.setOffscreenPageLimit(3);
        // This runs after setAdapter, so the tabs are filled from the adapter's page titles.
        tabLayout.setupWithViewPager(viewpagerContent);
    }

    FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AssessPatientFragment();
                case 1:
                    return new AssessDoctorFragment();
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    };
}
