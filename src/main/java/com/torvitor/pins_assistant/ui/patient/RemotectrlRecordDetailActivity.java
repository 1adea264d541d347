/*
 * Shows one remote programming report passed in as a serialized RemotectrlRecord. The page holds
 * the patient line, the complaint, history and advice texts, the hospital, doctor and date, and
 * the doctor's signature image. It also lists the adjusted medicines parsed from a JSON string in
 * the record, and a medicine history fetched by the record's trmtchief_id. build fills the parts
 * that come from the record, then loadData requests the history. When the record carries
 * telemetry, loadData also sends it to a report endpoint chosen by environment and passes the
 * reply to the pulser detail view. The history, parameter and signature sections are shown only
 * once their data arrives.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.config.Environment;
import com.torvitor.pins_assistant.app.network.RemoteSettingUtils;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.LogUtils;
import com.torvitor.pins_assistant.app.utils.PinsLog;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.PulserParam.PulserDetailView;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.RemotectrlMedicine;
import com.torvitor.pins_assistant.data.model.patient.RemotectrlRecord;
import com.torvitor.pins_assistant.data.model.patient.TeleReportBean;
import com.torvitor.pins_assistant.data.model.patient.assess.DbsMidicineBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RemotectrlRecordDetailActivity extends BaseRecyclerViewActivity<RemotectrlMedicine> {
    /**
     * Intent extra key under which the caller puts the RemotectrlRecord; build reads every section
     * from it, so it must be present.
     */
    public static final String P_DATA = "P_DATA";
    @BindView(R.id.zhusu)
    TextView zhusu;
    @BindView(R.id.yizhu)
    TextView yizhu;
    @BindView(R.id.disease_history)
    TextView diseaseHistory;
    @BindView(R.id.hospital_name)
    TextView hospitalName;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.patient_base_info)
    TextView patientBaseInfo;
    @BindView(R.id.mDoctorSign)
    ImageView mDoctorSign;
    @BindView(R.id.mSignCl)
    ConstraintLayout mSignCl;
    @BindView(R.id.param_info)
    ViewGroup paramInfo;
    @BindView(R.id.medicine_title)
    TextView medicineTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.remotectrl_date)
    TextView remotectrlDate;
    @BindView(R.id.pulser_detail)
    PulserDetailView pulserDetail;

    @BindView(R.id.adjust_medicine_title)
    TextView adjustMedicineTitle;
    @BindView(R.id.adjust_medicine_recycler_view)
    RecyclerView adjustMedicineRecyclerView;


    RemotectrlRecord record;

    /**
     * Formats the report date as year/month/day, short weekday, then the hour without zero padding
     * and the minutes, in the device's default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd E H:mm");


    /**
     * Starts empty and may be replaced in build by the parsed list. The adapter reads this field
     * on every call, so it sees the swap without being re-created.
     */
    List<DbsMidicineBean> adjustMedicineDataList = new ArrayList<>(10);

    public RecyclerView.Adapter adjustMedicineAdapter = new RecyclerView.Adapter<ViewHolder>() {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.adapter_remotectrl_adjust_medicine, parent,false);
                return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Joins the non-empty parts with a full-width comma and puts 每次 before the dose. A
            // bean with name A, dose 5mg and no freq gives A，每次5mg; a bean with only freq set
            // gives the freq alone.
            DbsMidicineBean bean = adjustMedicineDataList.get(position);
            String text = "";
            if (bean.name != null && !bean.name.isEmpty()) {
                text = bean.name;
            }
            if (bean.dose != null && !bean.dose.isEmpty()) {
                if (!text.isEmpty()) {
                    text += "，";
                }
                text += "每次" + bean.dose;
            }
            if (bean.freq != null && !bean.freq.isEmpty()) {
                if (!text.isEmpty()) {
                    text += "，";
                }
                text += bean.freq;
            }

            holder.setText(R.id.medicine_info, text);
        }

        @Override
        public int getItemCount() {
            // Reports one row for an empty list. build adds a placeholder before it returns, so
            // the list is not empty when rows are bound.
            if (adjustMedicineDataList.isEmpty()) {
                return 1;
            }
            return adjustMedicineDataList.size();
        }

    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_remotectrl_record_detail;
    }

    @Override
    protected void build() {
        setTitle("远程程控报告详情");
        record = (RemotectrlRecord) getIntent().getSerializableExtra(P_DATA);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        // Handed to the base class, whose rows come from buildAdapterView with getAdapterLayout
        // and whose data is set through setDataList.
        setAdapter(recyclerView);

        adjustMedicineRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adjustMedicineRecyclerView.setNestedScrollingEnabled(false);
        adjustMedicineRecyclerView.setAdapter(adjustMedicineAdapter);

        String adjusting_medicine = record.adjusting_medicine;
        // A null or empty string, or a parse that yields null or no items, leaves the initial
        // empty list in place.
        if (adjusting_medicine != null && adjusting_medicine.length() > 0) {
            List<DbsMidicineBean> tempList = JsonTools.fromJsonToList(adjusting_medicine, DbsMidicineBean.class);
            if (tempList != null && !tempList.isEmpty()) {
                this.adjustMedicineDataList = tempList;
            }
        }

        // Guarantees at least one row: an empty list gets a single bean whose name is 无。, so that
        // row shows only this text.
        if (adjustMedicineDataList.isEmpty()) {
            DbsMidicineBean bean = new DbsMidicineBean();
            bean.setName("无。");
            adjustMedicineDataList.add(bean);
        }

        adjustMedicineAdapter.notifyDataSetChanged();

        // The age comes from the birthday string, parsed to a date and passed on as epoch
        // milliseconds.
        patientBaseInfo.setText(record.patient_name + " " + SysUtils.getSex(record.patient_sex) + " " + SysUtils.getAge(DateFormatUtils.parseDate(record.patient_birthday).getTime()) + "岁");
        zhusu.setText(record.trmtchief_zhusu);
        diseaseHistory.setText(record.trmtchief_detail);
        yizhu.setText(record.trmtchief_yizhu);

        hospitalName.setText(record.hospital_name);
        doctorName.setText(record.doctor_name);
        remotectrlDate.setText(dateFormat.format(record.trmtchief_date));

        loadData();
        String Url;
        // Production reads the signature from the base path and other environments add a test
        // folder; both paths are keyed by doctor_id with a .png suffix.
        if(RemoteSettingUtils.getEnvironment()== Environment.ProductionEnvironment.INSTANCE) {
            Url = "https://assets.example/medicine/pres/signature/" + record.doctor_id + ".png";
        }else{
            Url = "https://assets.example/medicine/pres/signature/test/" + record.doctor_id + ".png";
        }
        initImage(Url);
        PinsLog.log("本地Url:"+Url);
    }

    private void initImage(String Url) {
        // Both callbacks return false, so the image still goes into mDoctorSign. They only toggle
        // the signature block: hidden on failure, shown once loaded.
        Glide.with(context).load(Url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                mSignCl.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mSignCl.setVisibility(View.VISIBLE);
                return false;
            }

        }).into(mDoctorSign);
    }

    //请求数据
    private void loadData() {
        newParam().addParam("trmtchief_id", record.trmtchief_id);
        ant.runForWholeResponse(javaPinsDevApiService.getMedicineHistory(record.trmtchief_id), new Callback<HttpResponse<List<RemotectrlMedicine>>>() {
            @Override
            public void onSuccess(HttpResponse<List<RemotectrlMedicine>> result) {
                // When errorInfo returns true, the callback stops before the list or its title
                // change.
                if (result.errorInfo(context)) {
                    return;
                }

                List<RemotectrlMedicine> list = result.data;
                // The title and the list are shown only for a non-empty history; setDataList runs
                // even when the list is empty.
                if (!list.isEmpty()) {
                    UiUtils.show(medicineTitle);

                    UiUtils.show(recyclerView);
                }
                setDataList(list);
            }
        });


        // Without telemetry, the parameter request is skipped entirely.
        if (record.tele_result == null) {
            return;
        }
        // The telemetry field is a JSON number array decoded to bytes. It is wrapped as the only
        // element of a two-dimensional array and sent, encoded as JSON again, under rawdata.
        byte[] bytes = JsonTools.fromJson(record.tele_result, new TypeToken<byte[]>() {});

        byte[][] arr = {bytes};
        ParamMap param = new ParamMap().addParam("rawdata", JsonTools.toJson(arr));
        // Only the endpoint differs between production and test; the two callbacks are the same.
        if(RemoteSettingUtils.getEnvironment()== Environment.ProductionEnvironment.INSTANCE) {
            ant.runForWholeResponse(apiService.getTeleReport(param), new Callback<TeleReportBean>() {
                @Override
                public void onSuccess(TeleReportBean result) {
                    // Any result_code other than 200 leaves the parameter section untouched.
                    if (result.result_code != 200) {
                        return;
                    }
                    try {
                        String body = result.result_body;
                        body = body.substring(1, body.length() - 1);// 外面多套一层双引号
                        // bytes[1] is passed along with the body. Fewer than two bytes, a null
                        // body, or a body shorter than two characters throws here; the exception
                        // is logged and the section is still shown below.
                        pulserDetail.setParamString(bytes[1], body);
                    } catch (Exception e) {
                        LogUtils.e("解析遥测数据出错", e);
                    }

                    UiUtils.show(paramInfo);
                }
            });
        }else{
            ant.runForWholeResponse(apiService.getTeleReportTest(param), new Callback<TeleReportBean>() {
                @Override
                public void onSuccess(TeleReportBean result) {
                    if (result.result_code != 200) {
                        return;
                    }
                    try {
                        String body = result.result_body;
                        body = body.substring(1, body.length() - 1);// 外面多套一层双引号
                        pulserDetail.setParamString(bytes[1], body);
                    } catch (Exception e) {
                        LogUtils.e("解析遥测数据出错", e);
                    }

                    UiUtils.show(paramInfo);
                }
            });

        }
    }


    @Override
    protected void buildAdapterView(ViewHolder viewHolder, RemotectrlMedicine entity, int position) {
        // Each history row shows the name, a daily dose in mg with the frequency in parentheses,
        // and the description; dose 10 with freq tid renders 每天10mg (tid).
        viewHolder.setText(R.id.medicine_name, entity.measuremed_name);
        viewHolder.setText(R.id.medicine_info, "每天" + entity.measuremed_dose + "mg (" + entity.measuremed_freq +")");
        viewHolder.setText(R.id.medicine_note, entity.measuremed_description);
    }

    @Override
    protected int getAdapterLayout() {
        return R.layout.adapter_remotectrl_medicine;
    }


}
