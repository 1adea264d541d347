/*
 * Shows one doctor's patients in a paged list, with two tabs and a filter popup. build wires the
 * views, the row adapter and the refresh and load-more listeners, then starts the first load. A
 * doctor-detail request later adds the tabs, with counts in their labels and click handlers that
 * switch patientType. The filter fields set by the popup and patientType are shared state that
 * every loadData call reads. loadData picks the endpoint from patientType, then either replaces or
 * extends dataList, using the last patient's createdate as the paging cursor.
 */
package com.torvitor.pins_assistant.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.ResultCallback;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.data.model.MyNewPatient;
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail;
import com.torvitor.pins_assistant.data.model.order.SelectPatientTypeBean;
import com.torvitor.pins_assistant.ui.patient.PatientInfoActivity;
import com.torvitor.pins_assistant.ui.patient.SearchPatientActivity;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientListActivity extends BaseNewActivity {
    /**
     * Taken from the intent extra; sent with every list request and passed on to the search and
     * patient-info screens.
     */
    String mDoctorId;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.emptyBg)
    View emptyBg;
    @BindView(R.id.emptyBg1)
    ImageView emptyBg1;
    @BindView(R.id.tv_text_nothing)
    TextView tvTextNothing;
    /**
     * Backs the adapter. A refresh clears it and load-more appends to it, and its last element's
     * createdate is the cursor for the next page.
     */
    List<MyNewPatient> dataList = new ArrayList<>();

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private String[] tabNames = {"关注医生的患者", "诊后患者"};//tab标签名称
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.mTitleTv)
    TextView mTitleTv;

    @BindView(R.id.mSelectTV)
    TextView mSelectTV;

    @BindView(R.id.mSelectImg)
    ImageView mSelectImg;
    @BindView(R.id.mSelectRv)
    RelativeLayout mSelectRv;
    @BindView(R.id.mToolbar)
    ConstraintLayout mToolbar;
    /**
     * showPop recreates this on every click of mSelectRv, so the listeners always belong to the
     * instance on screen.
     */
    SelectPatientTypePopupWindow selectPatientTypePopupWindow;
    @BindView(R.id.mViewBg)
    View mViewBg;
    /**
     * The last filter chosen, null until the first selection. It is handed back to each new popup
     * and read on dismiss to choose the filter icon's look.
     */
    SelectPatientTypeBean selectPatientTypeBean;

    /**
     * Read from SpTools in build. Only the value 11 enables showOperate and the indication badge
     * in the rows.
     */
    int level_id;
    /**
     * 102 loads the outpatient list; 101, or any other value, loads the follower list. Only the
     * tab click handlers change it.
     */
    int patientType = 101;

    /**
     * The doctor_id extra sets mDoctorId, and doctor_name is used only in the title.
     */
    public static void start(Context context, String doctor_id, String doctor_name) {
        Intent intent = new Intent(context, PatientListActivity.class);
        intent.putExtra("doctor_id", doctor_id);
        intent.putExtra("doctor_name", doctor_name);
        context.startActivity(intent);
    }

    /**
     * Passed to the filter popup on each showPop.
     */
    boolean showOperate = false;

    @Override
    protected void build() {
        hideToolbar();
        level_id = SpTools.getInt("KAY_LEVEL_ID");
        mDoctorId = getIntent().getStringExtra("doctor_id");
        if (level_id == 11) {
            showOperate = true;
        } else {
            showOperate = false;
        }


        // This request is asynchronous, and the tabs are created only when it returns non-null
        // data, so until then tabLayout has no tabs.
        SysUtils.loadDoctorDetail(context, mDoctorId, new ResultCallback<DoctorDetail>() {
            @Override
            public void call(DoctorDetail data) {
                showDoctorInfo(data);
            }
        });

        mTitleTv.setText(getIntent().getStringExtra("doctor_name") + "的患者");

        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        findViewById(R.id.mChartIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current patientType, so it searches the same list
                // as the active tab.
                SearchPatientActivity.Companion.start(context, mDoctorId, 0,patientType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The popup receives the last bean, so it can show the previous selection.
        mSelectRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before showAsDropDown below, because showPop is what creates
                // selectPatientTypePopupWindow. The highlighted look set here stays while the
                // popup is open, and onDismiss restores it.
                showPop();
                mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type);
                mSelectTV.setTextColor(Color.parseColor("#3072f6"));
                // Shown while the popup is open; onDismiss sets it back to GONE.
                mViewBg.setVisibility(View.VISIBLE);
                selectPatientTypePopupWindow.showAsDropDown(mToolbar, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new RecycleViewDivider(context));
        // Binds dataList rows; it is the same adapter that loadData notifies after each page.
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View mView = layoutInflater.inflate(R.layout.adapter_doctor_mypatient, parent, false);
                return new ViewHolder(mView);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                MyNewPatient patient = dataList.get(position);
                ImageUtils.displayRound((ImageView) holder.get(R.id.mIv), patient.patient_face_url, R.drawable.icon_default_patient);

                TextView mNameTV = (TextView) holder.get(R.id.nickname_text);
                ImageView mMedicalRecordImg = (ImageView) holder.get(R.id.icon2);
                TextView mSexAgeTv = (TextView) holder.get(R.id.tv_sex_year);
                TextView mStatusNameTv = (TextView) holder.get(R.id.mStatusNameTv);
                TextView mTag_name = (TextView) holder.get(R.id.mTag_name);
                // Missing sex or birthday becomes an empty part. For example, patient_sex "X" with
                // an age of 30 gives "X   30岁", the three spaces separating the two parts.
                String sex = "";
                if (patient.patient_sex == null) {
                    sex = "";
                } else {
                    sex = patient.patient_sex + "   ";
                }
                String age = "";
                if (patient.patient_birthday != null) {
                    age = SysUtils.getAge(patient.patient_birthday) + "岁";
                } else {
                    age = "";
                }
                String name = "";

                if (patient.patient_name != null && !patient.patient_name.isEmpty()) {
                    name = patient.patient_name;

                } else {
                    name = "无真实姓名";
                }

                // The parentheses hold user_name, or patient_id when user_name is null or empty.
                // For example, name "A", empty user_name and patient_id "p1" give "A(p1)".
                mNameTV.setText(name + "(" + (patient.user_name != null && !patient.user_name.isEmpty() ? patient.user_name : patient.patient_id) + ")");
                mSexAgeTv.setText(sex + age);

                // A database_id of 0 selects the no-records icon; any other value selects the view
                // icon.
                if (patient.database_id == 0) {
                    mMedicalRecordImg.setImageResource(R.mipmap.icon_medical_records_no);
                } else {
                    mMedicalRecordImg.setImageResource(R.mipmap.icon_medical_records_view);
                }

                // When both indications are non-empty, DBS wins. The badge shows a short label,
                // while indication keeps the full text for the dialog.
                String indication = "";
                if (level_id == 11) {
                    if ((patient.dbs_indication != null && !patient.dbs_indication.isEmpty()) || (patient.vns_indication != null && !patient.vns_indication.isEmpty())) {
                        UiUtils.show(mStatusNameTv);
                        if ((patient.dbs_indication != null && !patient.dbs_indication.isEmpty())) {
                            mStatusNameTv.setText("DBS手术适应症");
                            indication = patient.dbs_indication;
                        } else {
                            mStatusNameTv.setText("VNS手术适应症");
                            indication = patient.vns_indication;
                        }
                    } else {
                        // The badge is hidden explicitly because holders are recycled, so a badge
                        // shown for an earlier row would otherwise stay visible.
                        UiUtils.hide(mStatusNameTv);
                    }
                } else {
                    UiUtils.hide(mStatusNameTv);
                }
                // Shown or hidden on every bind for the same recycling reason.
                if (patient.response_tag != null && !patient.response_tag.isEmpty()) {
                    UiUtils.show(mTag_name);
                    mTag_name.setText(patient.response_tag);
                } else {
                    UiUtils.hide(mTag_name);
                }


                // The anonymous listener needs an effectively final copy. Capturing it on each
                // bind makes the dialog show this row's text.
                String finalIndication = indication;
                mStatusNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog dialog = AlertDialog.showDialog(context, finalIndication);
                        dialog.showCancelButton(false);
                        dialog.setOkLabel("知道了");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Rebound on every bind, so the click always opens the patient currently shown in
                // this holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PatientInfoActivity.startActivity(context, patient.patient_id, mDoctorId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }
        };
        recyclerview.setAdapter(adapter);

        // The first page: a null cursor with refresh true replaces whatever dataList holds.
        loadData(null, true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(null, true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The cursor is the createdate of the last loaded patient. An empty list has no
                // cursor, so load-more just ends with a toast.
                if (dataList.size() > 0) {
                    loadData(dataList.get(dataList.size() - 1).createdate, false);
                } else {
                    UiUtils.showToast(context, "没有更多数据了");
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void showPop() {
        // The previous selectPatientTypeBean is passed in, so the popup opens with the current
        // filter.
        selectPatientTypePopupWindow = new SelectPatientTypePopupWindow(context, showOperate, selectPatientTypeBean, false);
        selectPatientTypePopupWindow.setMOnSelectPatientType(new OnSelectPatientType() {
            @Override
            public void onSelect(SelectPatientTypeBean bean) {
                selectPatientTypeBean = bean;
                // Below, tags are only added and indications only set, so the earlier choice is
                // cleared first. A popup closed without a choice keeps the filter in force.
                response_tags.clear();
                // Only these five fields are filters; loadData reads them on every request,
                // including load-more.
                dbs_indication = null;
                vns_indication = null;
                // Ticking both contact options or neither sets no relation filter (null); ticking
                // only one sends true or false.
                if (bean.getContact() && bean.getNoContact()) {
                    relation_patient = null;
                } else if (bean.getNoContact()) {
                    relation_patient = false;
                } else if (bean.getContact()) {
                    relation_patient = true;
                } else {
                    relation_patient = null;
                }
                if (bean.getDegree1()) {
                    response_tags.add("一级响应");
                }
                if (bean.getDegree2()) {
                    response_tags.add("二级响应");
                }
                if (bean.getDegree3()) {
                    response_tags.add("三级响应");
                }
                if (bean.getDegree4()) {
                    response_tags.add("四级响应");
                }
                if (bean.getOperation()) {
                    dbs_indication = "DBS手术适应症患者";
                }
                if (bean.getVNS_Operation()) {
                    vns_indication = "VNS手术适应症患者";
                }

                // Dismissing runs onDismiss, which updates the icon from the bean just stored; the
                // list then reloads from the first page with the new filter.
                selectPatientTypePopupWindow.dismiss();
                loadData(null, true);
            }
        });
        selectPatientTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // No selection yet, or a bean with every option unchecked, gives the default icon
                // and colour; any checked option gives the highlighted look.
                if (selectPatientTypeBean == null) {
                    mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type);
                    mSelectTV.setTextColor(Color.parseColor("#292F38"));
                } else {
                    if (!selectPatientTypeBean.getContact() && !selectPatientTypeBean.getNoContact() && !selectPatientTypeBean.getOperation() && !selectPatientTypeBean.getDegree1() && !selectPatientTypeBean.getDegree2() && !selectPatientTypeBean.getDegree3() && !selectPatientTypeBean.getDegree4() && !selectPatientTypeBean.getVNS_Operation()) {
                        mSelectImg.setImageResource(R.drawable.icon_no_select_patient_type);
                        mSelectTV.setTextColor(Color.parseColor("#292F38"));
                    } else {
                        mSelectImg.setImageResource(R.drawable.ic_selcet_patient_type);
                        mSelectTV.setTextColor(Color.parseColor("#3072f6"));
                    }
                }
                mViewBg.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Runs from the doctor-detail callback. It adds the tabs, then sets labels with counts and the
     * click handlers that switch lists.
     */
    public void showDoctorInfo(DoctorDetail data) {
        if (data == null) {
            return;
        }
        // Guards the fixed indices 0 and 1 used below.
        if (tabNames == null || tabNames.length < 2) {
            return;
        }
        // One tab per name, so getTabAt(0) and getTabAt(1) find tabs.
        for (int i = 0; i < tabNames.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // The default names are overwritten with counts; for example, a patient_ol_size of 5 gives
        // "关注医生的患者（5）".
        tabNames[0] = "关注医生的患者（" + data.patient_ol_size + "）";
        tabNames[1] = "诊后患者（" + data.established_patient_size + "）";
        if (tabLayout != null) {
            //给tab标签赋值
            TabLayout.Tab mTabDoc = tabLayout.getTabAt(0);
            if (mTabDoc != null) {
                mTabDoc.setText(tabNames[0]);
                // Sets patientType, then reloads from the first page so the list never mixes rows
                // from both endpoints.
                mTabDoc.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        patientType = 101;
                        loadData(null, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }


            TabLayout.Tab mTabPatient = tabLayout.getTabAt(1);
            if (mTabPatient != null) {
                mTabPatient.setText(tabNames[1]);

                mTabPatient.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        patientType = 102;
                        loadData(null, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        }
    }

    /**
     * Set by the popup's onSelect and sent with every request, so load-more pages keep the same
     * filter as the first page.
     */
    List<String> response_tags = new ArrayList<>();
    Boolean relation_patient = null;
    String dbs_indication = null;
    String vns_indication = null;

    RecyclerView.Adapter<ViewHolder> adapter;

    /**
     * date is the createdate cursor, null for the first page. refresh true replaces dataList;
     * false appends to it and ends load-more instead of refresh.
     */
    public void loadData(Long date, Boolean refresh) {
        ParamMap map = newParam();
        map.addParam("doctor_id", mDoctorId);
        map.addParam("size", 10);
        map.addParam("createdate", date);
        // The tag list is only added when it has entries, whereas the other three filters are
        // added even when null.
        if (response_tags.size() > 0) {
            map.addParam("response_tags", response_tags);
        }
        map.addParam("dbs_indication", dbs_indication);
        map.addParam("relation_patient", relation_patient);
        map.addParam("vns_indication", vns_indication);
        // 102 selects the outpatient endpoint; every other value goes to the follower endpoint.
        if (patientType == 102) {
            ant.run(apiService.getOutPatientList(map), new Callback<List<MyNewPatient>>() {
                @Override
                public void onSuccess(List<MyNewPatient> data) {
                    // Clearing only on refresh keeps the earlier pages when paging.
                    if (refresh) {
                        dataList.clear();
                    }
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    // The empty view and the list are toggled as opposites, and each endpoint sets
                    // its own empty message.
                    UiUtils.show(emptyBg, dataList.isEmpty());
                    tvTextNothing.setText("暂无诊后患者");
                    UiUtils.show(recyclerview, !dataList.isEmpty());
                    // The no-more toast appears only when a load-more request returns an empty
                    // page.
                    if (!refresh && data.isEmpty()) {
                        UiUtils.showToast(context, "没有更多数据了");
                    }
                }

                @Override
                public void onComplete() {
                    // Ends whichever indicator this request's mode started, so the refresh or
                    // load-more spinner stops.
                    if (refresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            });
        } else {
            ant.run(apiService.getFollowerList(map), new Callback<List<MyNewPatient>>() {
                @Override
                public void onSuccess(List<MyNewPatient> data) {
                    if (refresh) {
                        dataList.clear();
                    }
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    UiUtils.show(emptyBg, dataList.isEmpty());
                    tvTextNothing.setText("暂无关注医生的患者");
                    UiUtils.show(recyclerview, !dataList.isEmpty());
                    if (!refresh && data.isEmpty()) {
                        UiUtils.showToast(context, "没有更多数据了");
                    }
                }

                @Override
                public void onComplete() {
                    if (refresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        // The layout holding the ids that the view binding looks up.
        return R.layout.activity_patient_list;
    }
}
