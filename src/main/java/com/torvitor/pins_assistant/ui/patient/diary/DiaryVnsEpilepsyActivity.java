/*
 * Shows one day of a patient's epilepsy diary. The header shows height and weight from the
 * launching intent, followed by a list of seizure entries with their count and a list of
 * medication entries. build() reads the extras, sets up both lists and fetches the starting day.
 * previous(), next() and the date dialog move curCalendar and then go through initView(), which
 * refreshes the date label and the next button before refetching. loadData() refills the two
 * shared lists in place and notifies the adapters. EventBus events either redraw the seizure list
 * or refetch the current day.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.diary.AddDiaryEvent;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsEffectBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsMedicineBean;
import com.torvitor.pins_assistant.data.model.patient.diary.EditInfoEvent;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class DiaryVnsEpilepsyActivity extends BaseNewActivity {

    public String patientId, patient_height, patient_weight;
    private static final String DOCTOR_ID = "DOCTOR_ID";
    private static final String HEIGHT = "HEIGHT";
    private static final String WIGHT = "WIGHT";
    private static final String P_CURRENT_DATE = "P_CURRENT_DATE";
    //用户
    @BindView(R.id.patient_info)
    TextView patientInfo;
    //日期控件
    @BindView(R.id.tv_date)
    TextView tvDate;
    //发作时间次数
    @BindView(R.id.tv_outbreak_time)
    TextView tvOutbreakTime;
    //发作列表
    @BindView(R.id.recycler_view_outbreak)
    RecyclerView recyclerViewOutbreak;
    //服药情况列表
    @BindView(R.id.recycler_view_take_medicine)
    RecyclerView recyclerViewTakeMedicine;

    //上一天
    @BindView(R.id.tv_previous)
    TextView tvPrevious;

    @BindView(R.id.tv_next)
    TextView tvNext;

    //身高、体重
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.weight)
    TextView weight;

    /**
     * Captured once when the activity is created and never refreshed; the "no future dates"
     * checks below, except the date dialog, compare against this instant, not the live clock.
     */
    Calendar nowTime = Calendar.getInstance();
    //当前显示的时间
    Calendar curCalendar;
    /**
     * Starting day from the P_CURRENT_DATE extra; null when the activity is launched without one,
     * in which case curCalendar stays at the current day and time.
     */
    Date date;
    /**
     * Backing data for the two adapters, refilled in place by loadData(); both are null until
     * build() creates them.
     */
    List<DiaryVnsEffectBean> mEffectList;
    List<DiaryVnsMedicineBean> mMedicineList;

    @Override
    protected void build() {

        //绘制页面
        setTitle("癫痫日记");

        //获取日记页面的信息
        patientId = getIntent().getStringExtra("PATIENT_ID");
        patient_height=getIntent().getStringExtra(HEIGHT);
        patient_weight=getIntent().getStringExtra(WIGHT);
        height.setText(patient_height + "cm");
        weight.setText(patient_weight + "kg");
        date = (Date) getIntent().getSerializableExtra(P_CURRENT_DATE);
        //初始化时间和日期
        curCalendar = Calendar.getInstance();
        if (date != null) {
            curCalendar.setTime(date);
        }
        tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));

        // The adapters are field initializers that read these lists on every count and bind, so
        // the lists must exist before the setAdapter calls below.
        mEffectList = new ArrayList<>();
        mMedicineList = new ArrayList<>();
        //初始化发作列表
        recyclerViewOutbreak.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewOutbreak.addItemDecoration(new RecycleViewDivider(context));
        //初始化服药列表
        recyclerViewTakeMedicine.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewTakeMedicine.addItemDecoration(new RecycleViewDivider(context));
        recyclerViewTakeMedicine.setNestedScrollingEnabled(false);

        recyclerViewOutbreak.setAdapter(diaryEffectAdapter);
        recyclerViewTakeMedicine.setAdapter(diaryMedicineAdapter);
        recyclerViewTakeMedicine.setNestedScrollingEnabled(false);

        // Registers this activity so that the @Subscribe methods editInfo and addDiary receive
        // EventBus posts.
        SysUtils.registerEvent(this);

        loadData(curCalendar);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //点击日期
    @OnClick(R.id.tv_date)
    protected void selectDate() {
        // Opens on the day currently shown; months are zero-based in both DatePickerDialog and
        // Calendar, so the values pass straight through.
        new DatePickerDialog(context,
                0,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);
                        // The picked day carries the current time of day, so it minus one hour is
                        // still before the current time for today but after it for tomorrow (now + 24h - 1h
                        // = now + 23h), which is rejected.
                        long c = cal.getTimeInMillis() - 3600000;
                        if (c > Calendar.getInstance().getTimeInMillis()) {
                            showAlert("不能查看未来的日记");
                            return;
                        }
                        // Only the date fields change, so curCalendar keeps its own time of day,
                        // which the later comparisons against nowTime use.
                        curCalendar.set(year, month, dayOfMonth);
                        tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));
                        initView();
                    }
                },
                curCalendar.get(Calendar.YEAR),
                curCalendar.get(Calendar.MONTH),
                curCalendar.get(Calendar.DAY_OF_MONTH)).show();
        // Runs as soon as the dialog is shown, before any date is picked, so it reflects the day
        // displayed when the dialog opened: next stays enabled unless that day is more than 24
        // hours past nowTime.
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() + (1000 * 60 * 60 * 24)) {
            tvNext.setEnabled(false);
        } else {
            tvNext.setEnabled(true);
        }
    }

    //点击上一天
    @OnClick(R.id.tv_previous)
    protected void previous() {
        // Steps back one day, except when the shown day lies more than 24 hours after nowTime;
        // then it jumps back by the whole days of the gap plus one. For example, a 50 hour gap
        // gives 50/24 = 2, plus 1 = 3 days, landing 22 hours before nowTime.
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() + (1000 * 60 * 60 * 24)) {
            long curTime = curCalendar.getTimeInMillis();
            long nowTime2 = nowTime.getTimeInMillis();
            int num = (int) ((curTime - nowTime2) / (1000 * 60 * 60 * 24)) + 1;
            curCalendar.add(Calendar.DATE, -num);
            initView();
        } else {
            curCalendar.add(Calendar.DATE, -1);
            initView();
        }
    }

    //点击下一天
    @OnClick(R.id.tv_next)
    protected void next() {
        // Advances only while the shown day is at least 22 hours before nowTime: a day shown at
        // yesterday's clock time (24 hours back) moves to today, while today itself returns
        // unchanged.
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() - (1000 * 60 * 60 * 22)) {
            return;
        }
        curCalendar.add(Calendar.DATE, 1);
        initView();
    }

    private void initView() {
        tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));
        // Next is disabled once the shown instant reaches nowTime; since day steps keep the time
        // of day, yesterday at the same clock time sits 24 hours earlier and stays enabled.
        if (curCalendar.getTimeInMillis() >= nowTime.getTimeInMillis()) {
            tvNext.setEnabled(false);
        } else {
            tvNext.setEnabled(true);
        }
        loadData(curCalendar);
    }

    //配置页面数据
    private void loadData(Calendar calendar) {

        // The request carries the shown day's Date and the patient id, and one response fills both
        // lists.
        ParamMap paramMap = newParam()
                .addParam("event_date", calendar.getTime())
                .addParam("user_id", patientId);
        ant.runForWholeResponse(apiService.getVnsDiaryList(paramMap),
                new Callback<HttpResponse<DiaryVnsBean>>() {
                    @Override
                    public void onSuccess(HttpResponse<DiaryVnsBean> response) {
                        // When errorInfo returns true the method stops, so the lists and the count
                        // keep the previously loaded day's data.
                        if (response.errorInfo(context)) {
                            return;
                        }
                        // Clearing and refilling the same list objects keeps each adapter's count
                        // matched to its data before the notify calls redraw them.
                        mEffectList.clear();
                        mMedicineList.clear();
                        mEffectList.addAll(response.data.vns_effect_list);
                        mMedicineList.addAll(response.data.vns_medicine_list);
                        diaryEffectAdapter.notifyDataSetChanged();
                        diaryMedicineAdapter.notifyDataSetChanged();
                        //更新当前发作表的列表头
                        tvOutbreakTime.setText(String.format(Locale.getDefault(), "%d", mEffectList.size()));
                    }
                });
    }

    //编辑完成刷新发作列表
    @Subscribe()
    public void editInfo(EditInfoEvent event) {
        // Only redraws the current seizure entries without any request, so it shows whatever the
        // objects already in mEffectList now hold.
        diaryEffectAdapter.notifyDataSetChanged();
    }

    //更新项目
    @Subscribe()
    public void addDiary(AddDiaryEvent event) {

        // Refetches the day currently shown so that a newly added entry appears.
        loadData(curCalendar);
    }

    //发作情况的适配器
    RecyclerView.Adapter<ViewHolder> diaryEffectAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_diary_vns_effect, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            TextView tvTime = (TextView) holder.get(R.id.tv_time);
            TextView tvEventInfo = (TextView) holder.get(R.id.tv_event_info);
            TextView tvInfo = (TextView) holder.get(R.id.tv_info);

            DiaryVnsEffectBean diaryVnsEffectBean = mEffectList.get(position);
            tvTime.setText(diaryVnsEffectBean.event_time);
            tvEventInfo.setText(diaryVnsEffectBean.event_info);
            // Each row shows the height and weight stored on that entry, not the header values
            // taken from the intent.
            tvInfo.setText(String.format(Locale.getDefault(),"身高：%dcm，体重：%dkg",mEffectList.get(position).height,mEffectList.get(position).weight));
        }

        @Override
        public int getItemCount() {
            return mEffectList.size();
        }
    };

    //用药情况适配器
    RecyclerView.Adapter<ViewHolder> diaryMedicineAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_diary_vns_medicine, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView tvTime = (TextView) holder.get(R.id.tv_time);
            TextView tvEventInfo = (TextView) holder.get(R.id.tv_event_info);
            TextView tvTime2 = (TextView) holder.get(R.id.tv_time2);

            DiaryVnsMedicineBean diaryVnsMedicineBean = mMedicineList.get(position);
            tvTime.setText(diaryVnsMedicineBean.time);
            tvEventInfo.setText(diaryVnsMedicineBean.name + ",每次" + diaryVnsMedicineBean.amount + "mg");
            // Both branches set visibility because rows are recycled; GONE collapses the line
            // instead of leaving a blank gap.
            if (diaryVnsMedicineBean.change_date == null) {
                tvTime2.setVisibility(View.GONE);
            } else {
                tvTime2.setVisibility(View.VISIBLE);
                tvTime2.setText("最近一次服药调整时间 " + DateFormatUtils.parseYearMonthDay(diaryVnsMedicineBean.change_date));
            }
        }

        @Override
        public int getItemCount() {
            return mMedicineList.size();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_epilepsy;
    }


    /**
     * 跳转至此，显示今天的数据
     */
    public static void startActivity(Context context, String patientId, String doctorId) {
        // No date extra is set, so build() starts on the current day.
        Intent intent = new Intent(context, DiaryVnsEpilepsyActivity.class);
        intent.putExtra("PATIENT_ID", patientId);
        intent.putExtra(DOCTOR_ID, doctorId);
        context.startActivity(intent);
    }

    /**
     * 跳转至此，显示指定日期的数据
     */
    public static void startActivity(Context context, String patientId, Date date) {
        Intent intent = new Intent(context, DiaryVnsEpilepsyActivity.class);
        intent.putExtra("PATIENT_ID", patientId);
        // build() reads this back with getSerializableExtra as the starting day.
        intent.putExtra(P_CURRENT_DATE, date);
        context.startActivity(intent);
    }
    /**
     * 携带身高体重跳转至此，显示今天的数据
     */
    public static void startActivity(Context context, String patientId,String height,String weight) {
        Intent intent = new Intent(context, DiaryVnsEpilepsyActivity.class);
        intent.putExtra("PATIENT_ID", patientId);
        // These two extras are the values build() writes into the height and weight header fields.
        intent.putExtra(HEIGHT,height);
        intent.putExtra(WIGHT,weight);
        context.startActivity(intent);
    }
}
