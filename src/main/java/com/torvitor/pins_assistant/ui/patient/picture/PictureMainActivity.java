/*
 * Hosts two picture tabs in a ViewPager: pictures uploaded by the current user, and pictures
 * uploaded by the patient. build reads the patient and the doctor id from its own intent. It saves
 * the doctor id under "PICTUREDOCTORID" because PictureFragment reads the id from there and not
 * from an argument. The number of pages and their titles both follow tabNames, so adding a tab
 * means adding its name there and a case in getItem.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.data.model.PatientDetail;

/**
 * 修改/查看 资料页面
 */
public class PictureMainActivity extends BaseNewActivity {


    /**
     * The intent extra key under which callers pass the doctor id.
     */
    public static final String DOCTOR_ID = "DOCTOR_ID";
    PatientDetail patient;
    String doctorId;
    @BindView(R.id.viewpager_content)
    ViewPager viewpagerContent;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private String[] tabNames = {"我上传的", "患者上传的"};

    @Override
    protected void build() {
        patient = (PatientDetail) getIntent().getSerializableExtra("PATIENT");
        doctorId = getIntent().getStringExtra(DOCTOR_ID);

        // The id is saved before the adapter is attached, so fragments created from it read this
        // doctor's id and not a value stored earlier.
        SpTools.saveProp("PICTUREDOCTORID", doctorId);

        setTitle("影像资料");
        // Casts the TabLayout's first child to LinearLayout in order to draw a divider between
        // tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context,R.drawable.selector_click_blue_lightblue));
        viewpagerContent.setAdapter(adapter);
        // Keeps both tab fragments alive when the user switches between them, so neither reloads
        // its data on every switch.
        viewpagerContent.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewpagerContent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_fragment;
    }

    FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // getCount returns 2, so only positions 0 and 1 are requested; any other position
            // would get an empty Fragment.
            switch (position) {
                case 0:
                    return new PictureFragment();
                case 1:
                    return new PatientPictureFragment();
                case 2:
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
            // Indexes tabNames directly, so the title order matches the order of the pages in
            // getItem.
            return tabNames[position];
        }
    };

}
