/*
 * Lets the user pick one OnPassageBean entry from a list and bind it to a patient through
 * apiService.setRelationId, with the patient's photo, name, sex and age shown above the list. The
 * fromList extra selects one of two flows. With it, the list is seeded with the parceled bean and
 * the patient is loaded from that bean's patient_id. Without it, the patient is loaded from the
 * patient_id extra, entries are then searched by that patient's name, and the activity listens on
 * EventBus for added entries and a finish event. choosePatient holds the shared selection, which
 * row clicks, the seed or an event set and treatClick reads.
 */
package com.torvitor.pins_assistant.ui.patientSale;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lihang.ShadowLayout;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.FinishBindSaleEvent;
import com.torvitor.pins_assistant.data.model.patient.OnPassageBean;
import com.torvitor.pins_assistant.ui.onpassage.OnPassageSearchActivity;
import com.torvitor.pins_assistant.ui.schedule.Bookends;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreatmentBindSaleActivity extends BaseRecyclerViewActivity<OnPassageBean> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Wraps the base adapter to append the footer; after changing dataList, refresh through this
     * wrapper.
     */
    Bookends<RecyclerView.Adapter<ViewHolder>> mainAdapter;
    /**
     * Rows are highlighted by reference comparison, so a row shows as chosen only when this is the
     * same instance held in dataList.
     */
    OnPassageBean choosePatient;
    @BindView(R.id.faceIcon)
    ImageView faceIcon;
    @BindView(R.id.nameText)
    TextView nameText;
    @BindView(R.id.sex_year)
    TextView sexYear;
    @BindView(R.id.emptyBg)
    LinearLayout emptyBg;
    @BindView(R.id.mText1)
    TextView mText1;
    ShadowLayout mCard1, mCard2, mCard3;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    View footView;
    /**
     * Null until loadPatient succeeds; this is the patient handed to the create screen.
     */
    PatientDetail mDetail;
    String patientId;
    Boolean fromList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_treatment_bind_sale;
    }

    @Override
    protected void build() {
        hideToolbar();
        mTitleTv.setText("关联在途患者");
        mLeftImg.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Read first, because the footer cards and the data flow below both branch on it.
        fromList = getIntent().getBooleanExtra("fromList", false);
        patientId = getIntent().getStringExtra("patient_id");
        mainAdapter = new Bookends<>(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.addItemDecoration(new RecycleViewDivider(context, UiUtils.dip2px(context, 0)));
        // Inflated with no parent, so the root's XML layout params are lost; the next line sets
        // full width and wrapped height.
        footView = LayoutInflater.from(context).inflate(R.layout.layout_sale_search, null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCard1 = footView.findViewById(R.id.mCard1);
        mCard2 = footView.findViewById(R.id.mCard2);
        mCard3 = footView.findViewById(R.id.mCard3);
        // The list flow hides the search and create cards, which leaves only the bind card.
        if (fromList) {
            UiUtils.hide(mCard2);
            UiUtils.hide(mCard3);
        } else {
            UiUtils.show(mCard2);
            UiUtils.show(mCard3);
        }
        footView.findViewById(R.id.mCard2).setOnClickListener(v -> {
            //在途患者的查询
            Intent intent = new Intent(context, OnPassageSearchActivity.class);
            intent.putExtra("fromSaleBind", true);
            TreatmentBindSaleActivity.this.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        footView.findViewById(R.id.mCard1).setOnClickListener(v -> {
            //在途的点击
            treatClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        footView.findViewById(R.id.mCard3).setOnClickListener(v -> {
            //新建在途患者
            Intent intent = new Intent(context, CreatePatientSaleActivity.class);
            intent.putExtra("toCreateSale", mDetail);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The footer is added before the wrapper is set on the RecyclerView, so the first layout
        // already includes it.
        mainAdapter.addFooter(footView);
        recyclerview.setAdapter(mainAdapter);
        if (fromList) {
            // The seed bean becomes both the only row and the selection; because it is the same
            // instance, its radio is drawn as selected.
            choosePatient = getIntent().getParcelableExtra("data");
            dataList.clear();
            dataList.add(choosePatient);
            mainAdapter.notifyDataSetChanged();
            loadPatient(choosePatient.getPatient_id());
            UiUtils.show(mCard1);
            UiUtils.show(mText1);
        } else {
            loadPatient(patientId);
            // Only this flow registers, so onEvent and onEventAdd fire only here.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(FinishBindSaleEvent event) {
        finish();
    }

    private void loadList(PatientDetail detail) {
        ParamMap map = newParam().addParam("seller_id", userId).addParam("key_word", detail.patient_name);
        ant.run(apiService.getSalePatientList(map), new Callback<List<OnPassageBean>>() {
            @Override
            public void onSuccess(List<OnPassageBean> onPassageBeans) {
                // An empty result shows the empty background and hides the bind card and its
                // label; a non-empty result does the reverse.
                if (onPassageBeans.isEmpty()) {
                    UiUtils.show(emptyBg);
                    UiUtils.hide(mCard1);
                    UiUtils.hide(mText1);
                } else {
                    UiUtils.hide(emptyBg);
                    UiUtils.show(mCard1);
                    UiUtils.show(mText1);
                }
                // The list is replaced, not appended, so an earlier choosePatient no longer
                // matches any row instance.
                dataList.clear();
                addDataList(onPassageBeans);
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadPatient(String id) {
        ParamMap paramMap = new ParamMap();
        paramMap.addParam("user_id", id).addParam("doctor_id", userId);
        ant.run(apiService.getPatientInfo(paramMap), new Callback<PatientDetail>() {
            @Override
            public void onSuccess(PatientDetail patientDetail) {
                mDetail = patientDetail;
                updateView(patientDetail);
                // In the non-list flow, the search waits for this response because it needs
                // patient_name.
                if (!fromList) {
                    loadList(patientDetail);
                }
            }
        });
    }

    private void updateView(PatientDetail detail) {
        ImageUtils.displayRound(faceIcon, detail.user_face_url, R.drawable.icon_default_patient);
        // Falls back in two steps: an empty patient_name with user_name "li" gives "无真实姓名(li)",
        // and if user_name is also empty, the patientId extra goes in the brackets.
        String name = "无真实姓名";
        if (detail.patient_name != null && !detail.patient_name.isEmpty()) {
            name = detail.patient_name;
        }
        String shortName = patientId;
        if (detail.user_name != null && !detail.user_name.isEmpty()) {
            shortName = detail.user_name;
        }
        name = name + "(" + shortName + ")";
        nameText.setText(name);
        // The getSex text is followed by three spaces, then the age with 岁 when getAge returns
        // zero or more; any missing part adds an empty string.
        String info = detail.patient_sex != null ? SysUtils.getSex(detail.patient_sex) + "   " : "";
        info += (detail.patient_birthday != null && SysUtils.getAge(detail.patient_birthday) >= 0) ?
                String.valueOf(SysUtils.getAge(detail.patient_birthday)) + "岁" : "";
        sexYear.setText(info);
    }

    /**
     * Delivered on the main thread because it changes views. The bean becomes the selection even
     * when its id is already listed, but it is appended only when its id is new.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAdd(OnPassageBean patientBean) {
        choosePatient = patientBean;
        if (contains(dataList, patientBean)) {
            return;
        }
        UiUtils.hide(emptyBg);
        UiUtils.show(mCard1);
        UiUtils.show(mText1);
        dataList.add(patientBean);
        mainAdapter.notifyDataSetChanged();
    }


    /**
     * Matches on getId() rather than on object identity, so an entry posted twice with the same id
     * is not listed twice.
     */
    private boolean contains(List<OnPassageBean> oldList, OnPassageBean newBean) {
        for (OnPassageBean one : oldList) {
            if (one.getId() == newBean.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void buildAdapterView(ViewHolder holder, OnPassageBean patient, int position) {
        holder.setText(R.id.mNameTv, patient.getName());
        holder.setText(R.id.mPhoneTv, patient.getPatient_tel());
        TextView mInfoTv = holder.get(R.id.mInfoTv);
        TextView mDiseaseTv = holder.get(R.id.mDiseaseTv);
        TextView mDiseaseYearTv = holder.get(R.id.mDiseaseYearTv);

        // A missing value becomes a labeled placeholder, and parts are joined by single spaces;
        // the ID card number goes through SysUtils.setStar with arguments 4 and 4, and a missing
        // one leaves a trailing space.
        String info = (patient.getSex() != null && !patient.getSex().isEmpty()) ? patient.getSex() : "性别：无";
        info = info + " ";
        info += (patient.getBirthday() != null && SysUtils.getAge(patient.getBirthday()) >= 0) ?
                String.valueOf(SysUtils.getAge(patient.getBirthday()) + "岁") : "年龄：无";
        info = info + " ";
        info += patient.getIdcard() != null && !patient.getIdcard().isEmpty() ? SysUtils.setStar(patient.getIdcard(), 4, 4) : "";
        mInfoTv.setText(info);
        List<String> diseaseList = new ArrayList<>();
        String disease = "";
        String diseaseYearStr = "";
        // patient_disease is read as a JSON array of strings, so ["A","B"] shows as A,B; if
        // parsing throws, the raw text is shown instead.
        if (patient.getPatient_disease() != null && !patient.getPatient_disease().isEmpty()) {
            try {
                diseaseList = JsonTools.fromJsonToList(patient.getPatient_disease(), String.class);
                disease = SysUtils.toString(diseaseList, ",");
            } catch (Exception e) {
                disease = patient.getPatient_disease();
            }
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // disease_date is read as a year number and subtracted from the current year, so a value
        // five below it shows 5年. With no date, only 年 is shown, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if (patient.getDisease_date() != null && !patient.getDisease_date().isEmpty()) {
            diseaseYearStr = String.valueOf(year - Integer.parseInt(patient.getDisease_date()));
        }
        mDiseaseTv.setText(disease);
        mDiseaseYearTv.setText(diseaseYearStr + "年");
        View radioView = (View) holder.get(R.id.mRadioIv);
        if (patient == choosePatient) {
            radioView.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_radio_green_select));
        } else {
            radioView.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_radio_green_off));
        }

        // Selecting redraws every row so that the previously chosen radio switches off.
        holder.itemView.setOnClickListener(v -> {
            choosePatient = patient;
            mainAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //绑定所选的在途患者
    protected void treatClick() {
        // A selection is required. In the list flow the patient id comes from the chosen bean,
        // otherwise from the patient_id extra, and the chosen bean's id is sent as
        // sale_patient_id.
        if (choosePatient == null) {
            showToast("请先选择患者");
            return;
        }
        String id = fromList ? choosePatient.getPatient_id() : patientId;
        //执行绑定的接口
        ant.run(apiService.setRelationId(newParam().addParam("doctor_id", userId).addParam("patient_id", id)
                .addParam("sale_patient_id", choosePatient.getId())), new Callback<Object>() {
            @Override
            public void onSuccess(Object bean) {
                // Only the list flow opens the patient's sale info screen; both flows then close
                // this screen.
                if (fromList) {
                    //从列表进入时打开患者详情
                    PatientSaleInfoActivity.startActivity(context, choosePatient.getPatient_id(), userId);
                }
                finish();
            }
        });
    }

    @Override
    protected int getAdapterLayout() {
        return R.layout.item_treatment_bind_saler;
    }

}
