/*
 * Shows one day of a patient's diary: a chart of symptoms and on/off periods, a list of on/off
 * rows, medicine intake, meals and medicine-to-meal timing. build() reads the patient id and an
 * optional start date, sets up four RecyclerViews and the radio listeners, then calls initView().
 * initView() refreshes the date label and the next button, then calls loadData(), whose callback
 * clears and refills five shared lists, sets which sections are visible, feeds the chart and
 * reattaches the four adapters. The date picker, previous and next each change curCalendar in
 * place and then call initView() again, so every path that changes the day goes through the same
 * reload.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.DbsChartView;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.assess.DbsMidicineBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DbsChartMedicine;
import com.torvitor.pins_assistant.data.model.patient.diary.DbsChartOnoff;
import com.torvitor.pins_assistant.data.model.patient.diary.DbsChartSymptom;
import com.torvitor.pins_assistant.data.model.patient.diary.DbsRecordBean;
import com.torvitor.pins_assistant.data.model.patient.diary.EatingBean;
import com.torvitor.pins_assistant.data.model.patient.diary.SubMidicine;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DbsDiaryRecordActivity extends BaseNewActivity {
    /**
     * Intent extra key for a Date to open on; without it the screen starts at the current time.
     */
    private static final String P_CURRENT_DATE = "P_CURRENT_DATE";
    private static final String DOCTOR_ID = "DOCTOR_ID";
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.emptyBg)
    TextView emptyBg;
    @BindView(R.id.recycle_chart)
    RecyclerView recycleChart;
    @BindView(R.id.on_off_time)
    LinearLayout onOffTime;
    @BindView(R.id.chart_image)
    DbsChartView chartImage;
    @BindView(R.id.chartView)
    LinearLayout chartView;
    @BindView(R.id.radio_1)
    RadioButton radio1;
    @BindView(R.id.radio_2)
    RadioButton radio2;
    @BindView(R.id.radio_3)
    RadioButton radio3;
    @BindView(R.id.radio_4)
    RadioButton radio4;
    @BindView(R.id.radio_5)
    RadioButton radio5;
    @BindView(R.id.radio_6)
    RadioButton radio6;
    @BindView(R.id.radioGroup_one)
    RadioGroup radioGroupOne;
    @BindView(R.id.radioGroup_two)
    RadioGroup radioGroupTwo;
    @BindView(R.id.medicine_food)
    LinearLayout medicineFood;
    @BindView(R.id.medicine_detail)
    LinearLayout medicineDetail;
    @BindView(R.id.food_detail)
    LinearLayout foodDetail;
    @BindView(R.id.medicine_food_time)
    TextView medicineFoodTime;
    @BindView(R.id.recycle_medicine_time)
    RecyclerView recycleMedicineTime;
    @BindView(R.id.recycle_medicine_detail)
    RecyclerView recycleMedicineDetail;
    @BindView(R.id.recycle_food_detail)
    RecyclerView recycleFoodDetail;
    @BindView(R.id.nested)
    NestedScrollView nested;
    protected LayoutInflater layoutInflater;
    String patientId;
    /**
     * Taken once, when the activity is constructed, and never updated; every "no future diaries"
     * check compares against this instant.
     */
    Calendar nowTime = Calendar.getInstance();
    /**
     * The day being shown, kept with a time of day; navigation mutates it in place, and loadData
     * sends its full millisecond value.
     */
    Calendar curCalendar;
    Date dateTime;
    DbsRecordBean bean;

    /**
     * Shared between the load callback, which clears and refills them in place, and the adapters,
     * which read them by position; refilling in place keeps the adapters pointing at the same
     * lists.
     */
    List<DbsChartSymptom> dataChart = new ArrayList<>();
    List<DbsChartOnoff> dataOnoff = new ArrayList<>();
    List<DbsChartMedicine> dataMedicine = new ArrayList<>();
    List<EatingBean> dataFood = new ArrayList<>();
    List<SubMidicine> dataSubMidicine = new ArrayList<>();

    /**
     * Passes no date, so build() falls back to the current time.
     */
    public static void startActivity(Context context, String patientId, String doctorId) {
        context.startActivity(
                new Intent(context, DbsDiaryRecordActivity.class)
                        .putExtra("PATIENT_ID", patientId)
                        .putExtra(DOCTOR_ID, doctorId));
    }

    /**
     * The Date travels as a Serializable extra and is read back with getSerializableExtra in
     * build().
     */
    public static void startActivity(Context context, String patientId, Date date) {
        context.startActivity(
                new Intent(context, DbsDiaryRecordActivity.class)
                        .putExtra("PATIENT_ID", patientId)
                        .putExtra(P_CURRENT_DATE, date));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dbs_diary_record;
    }

    @Override
    protected void build() {
        setTitle("帕金森日记记录");
        setTitleRight("详情");
        medicineFoodTime.setText("餐前/后服药(<1h)");
        patientId = getIntent().getStringExtra("PATIENT_ID");
        // Null when the activity was started through the doctor-id overload.
        dateTime = (Date) getIntent().getSerializableExtra(P_CURRENT_DATE);
        curCalendar = Calendar.getInstance();
        //当前的时间如果不是当天的话，当前时间就是传过来的时间
        if (dateTime != null) {
            curCalendar.setTime(dateTime);
        }

        // The three-column grid shows the on/off rows (the adapter attached later reads
        // dataOnoff); nested scrolling is off so each list scrolls with the outer
        // NestedScrollView.
        recycleChart.setLayoutManager(new GridLayoutManager(context, 3));
        recycleChart.addItemDecoration(new RecycleViewDivider(context));
        recycleChart.setNestedScrollingEnabled(false);

        recycleMedicineTime.setLayoutManager(new LinearLayoutManager(context));
        recycleMedicineTime.addItemDecoration(new RecycleViewDivider(context));
        recycleMedicineTime.setNestedScrollingEnabled(false);

        recycleMedicineDetail.setLayoutManager(new LinearLayoutManager(context));
        recycleMedicineDetail.addItemDecoration(new RecycleViewDivider(context));
        recycleMedicineDetail.setNestedScrollingEnabled(false);

        recycleFoodDetail.setLayoutManager(new LinearLayoutManager(context));
        recycleFoodDetail.addItemDecoration(new RecycleViewDivider(context));
        recycleFoodDetail.setNestedScrollingEnabled(false);


        // The right-hand title button opens DbsDiaryActivity for the same day.
        setTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbsRecord();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // First load; it runs before the radio listeners are attached, so whichever radio the
        // layout checks decides the dataset, and with none checked the chart and on/off lists stay
        // empty.
        initView();

        // The two groups act as one choice of six: checking a button in this group clears group
        // two and reloads. clearCheck makes the other group's listener fire with -1, which falls
        // to default and only tracks the event, so there is no second reload.
        radioGroupOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {


                    case R.id.radio_1:
                        if (radio1.isChecked()) {
                            radioGroupTwo.clearCheck();
                            initView();
                        }
                        break;

                    case R.id.radio_2:
                        if (radio2.isChecked()) {
                            radioGroupTwo.clearCheck();
                            initView();
                        }
                        break;
                    case R.id.radio_3:
                        if (radio3.isChecked()) {
                            radioGroupTwo.clearCheck();
                            initView();
                        }
                        break;

                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        // Mirror of the first group: checking radio 4 to 6 clears group one and reloads.
        radioGroupTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {


                    case R.id.radio_4:
                        if (radio4.isChecked()) {
                            radioGroupOne.clearCheck();
                            initView();
                        }
                        break;

                    case R.id.radio_5:
                        if (radio5.isChecked()) {
                            radioGroupOne.clearCheck();
                            initView();
                        }
                        break;
                    case R.id.radio_6:
                        if (radio6.isChecked()) {
                            radioGroupOne.clearCheck();
                            initView();
                        }
                        break;

                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

    }


    /**
     * getTime() returns a new Date, so the other screen cannot change this one's calendar.
     */
    private void DbsRecord() {
        DbsDiaryActivity.startActivity(context, patientId, curCalendar.getTime());
    }

    /**
     * Example: opened with no date, curCalendar is created in build() after the nowTime field
     * initializer ran, so it is slightly later, the >= test holds and next starts disabled; one
     * step back makes it earlier and next is enabled.
     */
    private void initView() {
        tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));
        if (curCalendar.getTimeInMillis() >= nowTime.getTimeInMillis()) {
            tvNext.setTextColor(getResources().getColor(R.color.light_gray));
            tvNext.setEnabled(false);
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.C_1A75D2));
            tvNext.setEnabled(true);
        }
        // If loadData throws, every section is hidden and only the empty background shows.
        try {
            loadData(curCalendar);
        } catch (Exception e) {
            UiUtils.hide(medicineDetail);
            UiUtils.hide(medicineFood);
            UiUtils.hide(onOffTime);
            UiUtils.hide(foodDetail);
            UiUtils.hide(chartView);
            UiUtils.show(emptyBg);
        }

    }

    /**
     * createDate carries the calendar's full epoch milliseconds, time of day included, not a day
     * boundary.
     */
    private void loadData(Calendar calendar) {
        ParamMap params = newParam()
                .addParam("createDate", calendar.getTimeInMillis())
                .addParam("patient_id", patientId);

        ant.run(apiService.getDbsChartData(params), new Callback<DbsRecordBean>() {

            @Override
            public void onSuccess(DbsRecordBean item) {

                // Clearing first means switching day or radio replaces the old rows instead of
                // appending. The medicine, eating and sub lists are added without a null check, so
                // those response fields must be non-null; the symptom and on/off fields are
                // checked one by one.
                dataChart.clear();
                dataOnoff.clear();
                dataSubMidicine.clear();
                dataMedicine.clear();
                dataFood.clear();

                dataMedicine.addAll(item.medicine_list);
                dataFood.addAll(item.eating_list);
                dataSubMidicine.addAll(item.medicine_eat_sub);

                // Only the pair of lists whose suffix matches the checked radio is copied; all
                // other pairs in the response are ignored.
                if (radio1.isChecked()) {
                    if (!(item.symptom_list_jz == null || item.symptom_list_jz.isEmpty())) {
                        dataChart.addAll(item.symptom_list_jz);
                    }
                    if (!(item.onoff_list_jz == null || item.onoff_list_jz.isEmpty())) {
                        dataOnoff.addAll(item.onoff_list_jz);
                    }
                } else if (radio2.isChecked()) {
                    if (!(item.symptom_list_zc == null || item.symptom_list_zc.isEmpty())) {
                        dataChart.addAll(item.symptom_list_zc);
                    }
                    if (!(item.onoff_list_zc == null || item.onoff_list_zc.isEmpty())) {
                        dataOnoff.addAll(item.onoff_list_zc);
                    }
                } else if (radio3.isChecked()) {
                    if (!(item.symptom_list_ydch == null || item.symptom_list_ydch.isEmpty())) {
                        dataChart.addAll(item.symptom_list_ydch);
                    }
                    if (!(item.onoff_list_ydch == null || item.onoff_list_ydch.isEmpty())) {
                        dataOnoff.addAll(item.onoff_list_ydch);
                    }
                } else if (radio4.isChecked()) {
                    if (!(item.symptom_list_btza == null || item.symptom_list_btza.isEmpty())) {
                        dataChart.addAll(item.symptom_list_btza);
                    }
                    if (!(item.onoff_list_btza == null || item.onoff_list_btza.isEmpty())) {
                        dataOnoff.addAll(item.onoff_list_btza);
                    }
                } else if (radio5.isChecked()) {
                    if (!(item.symptom_list_fl == null || item.symptom_list_fl.isEmpty())) {
                        dataChart.addAll(item.symptom_list_fl);
                    }
                    if (!(item.onoff_list_fl == null || item.onoff_list_fl.isEmpty())) {
                        dataOnoff.addAll(item.onoff_list_fl);
                    }
                } else if (radio6.isChecked()) {
                    if (!(item.symptom_list_yd == null || item.symptom_list_yd.isEmpty())) {
                        dataChart.addAll(item.symptom_list_yd);
                    }
                    if (!(item.onoff_list_yd == null || item.onoff_list_yd.isEmpty())) {
                        dataOnoff.addAll(item.onoff_list_yd);
                    }
                }

                // Whether the diary exists alone decides scroll content versus empty background,
                // whatever the lists hold.
                if (!item.diary_is_exist) {
                    UiUtils.hide(nested);
                    UiUtils.show(emptyBg);
                } else {
                    UiUtils.show(nested);
                    UiUtils.hide(emptyBg);
                }

                if (dataOnoff.isEmpty()) {
                    UiUtils.hide(onOffTime);
                } else {
                    UiUtils.show(onOffTime);
                }

                // Hiding medicineFood here and in the food block is overridden by the last block
                // below.
                if (dataMedicine.isEmpty()) {
                    UiUtils.hide(medicineFood);
                    UiUtils.hide(medicineDetail);
                } else {
                    UiUtils.show(medicineDetail);
                }

                if (dataFood.isEmpty()) {
                    UiUtils.hide(foodDetail);
                    UiUtils.hide(medicineFood);
                } else {
                    UiUtils.show(foodDetail);
                }

                // This block runs last, so the final visibility of medicineFood depends only on
                // whether dataSubMidicine has rows.
                if (dataSubMidicine.isEmpty()) {
                    UiUtils.hide(medicineFood);
                } else {
                    UiUtils.show(medicineFood);
                }


                // The chart gets its data before the adapters are set; setting them again on each
                // load rebinds every row against the refilled lists.
                upDataView(dataChart, dataOnoff, dataMedicine);
                recycleChart.setAdapter(adapter);
                recycleMedicineTime.setAdapter(timeAdapter);
                recycleMedicineDetail.setAdapter(MidicineAdater);
                recycleFoodDetail.setAdapter(foodAdapter);

                // Clears selection flags after each load so no on/off row starts highlighted.
                for (int i = 0; i < dataOnoff.size(); i++) {
                    dataOnoff.get(i).check = false;
                }
            }
        });
    }

    /**
     * Looks the chart up by id again; it is the same view bound to chartImage.
     */
    private void upDataView(List<DbsChartSymptom> chartData, List<DbsChartOnoff> dbsList1, List<DbsChartMedicine> medicineList) {
        DbsChartView dbs = findViewById(R.id.chart_image);
        dbs.setData(chartData, dbsList1, medicineList);
    }


    /**
     * Converts "HH:mm" to milliseconds since midnight, e.g. "08:30" gives (8*60+30)*60*1000 =
     * 30,600,000. Text without a colon throws ArrayIndexOutOfBoundsException and non-digits throw
     * NumberFormatException.
     */
    private int getMillsecond(String time) {
        String[] strs = time.split(":");
        int hour = Integer.valueOf(strs[0]);
        int min = Integer.valueOf(strs[1]);
        int mill = (hour * 60 + min) * 60 * 1000;
        return mill;
    }


    /**
     * The picker opens on curCalendar's date. set(year, month, day) keeps curCalendar's time of
     * day, and a pick more than one hour past nowTime is rejected and the old value restored.
     * Example: nowTime 10:00 and curCalendar at 10:05 today; picking tomorrow lands 24h05 later
     * and is refused, while picking today is only five minutes ahead and accepted.
     */
    @OnClick(R.id.tv_date)
    protected void selectDate() {
        new DatePickerDialog(context, 0, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day_of_month) {

                long previousTime = curCalendar.getTimeInMillis();
                curCalendar.set(year, month, day_of_month);
                if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() + 60L * 60 * 1000) {
                    showAlert("不能查看未来的日记");
                    curCalendar.setTimeInMillis(previousTime);
                    return;
                }
                tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));
                initView();
            }
        }, curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH),
                curCalendar.get(Calendar.DAY_OF_MONTH)).show();

        // show() does not block, so this runs before the user picks and sees the old date; the
        // initView() call after a pick sets the button state again.
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() + 1000L * 60 * 60 * 24) {
            tvNext.setEnabled(false);
        } else {
            tvNext.setEnabled(true);
        }
    }

    /**
     * If the shown day is more than a day past nowTime, it jumps back far enough to land before
     * it. Example: 2.5 days ahead gives diff = 2 and a step back of 3 days, ending 0.5 days before
     * nowTime. Otherwise it steps back one day.
     */
    @OnClick(R.id.tv_previous)
    protected void previous() {
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() + 1000L * 60 * 60 * 24) {
            int diff = (int) ((curCalendar.getTimeInMillis() - nowTime
                    .getTimeInMillis()) / (1000L * 60 * 60 * 24));
            curCalendar.add(Calendar.DAY_OF_MONTH, -(diff + 1));
            initView();
        } else {
            curCalendar.add(Calendar.DAY_OF_MONTH, -1);
            initView();
        }
    }

    /**
     * Moves forward only while the shown time is at least 22 hours before nowTime. Example:
     * yesterday at the same clock time is 24 hours back, so it passes and advances to today, where
     * the next press returns early. The 22-hour margin tolerates small clock-time differences
     * between the two calendars.
     */
    @OnClick(R.id.tv_next)
    protected void next() {
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() - 1000 * 60 * 60 * 22) {
            return;
        }
        curCalendar.add(Calendar.DAY_OF_MONTH, 1);
        initView();
    }

    /**
     * On/off rows: the duration is green for "on" and yellow otherwise, time_set is in the second
     * column, and the row background shows the check flag.
     */
    RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diary_on_off_time, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItemCount returns the list size, so with an empty list no bind happens; this only
            // guards a stale position.
            if (dataOnoff.isEmpty()) return;
            DbsChartOnoff bean = dataOnoff.get(position);
            TextView tvOn = holder.get(R.id.tv_time1);
            TextView tvOff = holder.get(R.id.tv_time2);
            tvOn.setText(bean.duration);
            LinearLayout linearLayout = holder.get(R.id.on_off_background);
            if (bean.on) {
                tvOn.setTextColor(UiUtils.getColor(R.color.deep_green));
            } else {
                tvOn.setTextColor(UiUtils.getColor(R.color.yellow1));
            }

            tvOff.setText(bean.time_set);

            if (bean.check) {
                linearLayout.setBackgroundResource(R.color.C_F1F8FF);
            } else {
                linearLayout.setBackgroundResource(R.color.C_FFFFFFFF);
            }
            // The listener captures the bind position; notifyDataSetChanged rebinds every row, so
            // listeners are refreshed after each click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks every other row so at most one row is highlighted at a time.
                    for (int i = 0; i < dataOnoff.size(); i++) {
                        if (i != position) {
                            dataOnoff.get(i).check = false;
                        }
                    }
                    if (bean.check) {
                        bean.check = false;
                    } else {
                        bean.check = true;
                    }
                    // The chart gets the index even when the click unchecked the row.
                    chartImage.setOnoffPosition(position);
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataOnoff.size();
        }


    };

    /**
     * Medicine-to-meal rows: medicine time, eating time and time_sub per SubMidicine, also showing
     * the enclosing section each time a row is bound.
     */
    RecyclerView.Adapter<ViewHolder> timeAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dbs_diary_medicine_food, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView medicine = holder.get(R.id.medicine_time);
            TextView food = holder.get(R.id.food_time);
            TextView time = holder.get(R.id.tv_time);
            LinearLayout linearLayout = holder.get(R.id.medicine_food_date);
            // With the list empty getItemCount is zero and no bind happens, so only the else
            // branch runs in practice.
            if (dataSubMidicine.isEmpty()) {
                UiUtils.hide(medicineFood);
            } else {
                SubMidicine bean = dataSubMidicine.get(position);
                UiUtils.show(medicineFood);
                UiUtils.show(linearLayout);
                medicine.setText(bean.medicine_time);
                food.setText(bean.eat_time);
                time.setText(bean.time_sub);
            }

        }

        @Override
        public int getItemCount() {
            return dataSubMidicine.size();
        }
    };

    /**
     * Medicine rows: eventInfo is parsed as a JSON list of name/dose entries and joined one per
     * line.
     */
    RecyclerView.Adapter<ViewHolder> MidicineAdater = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dbs_diary_medicine_detail, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            if (dataMedicine.isEmpty()) return;
            DbsChartMedicine bean = dataMedicine.get(position);
            String medicine = "";
            try {
                List<DbsMidicineBean> beanList = JsonTools.fromJsonToList(bean.eventInfo, DbsMidicineBean.class);
                // Every entry but the last ends with ";\n" and the last ends with "\n"; e.g.
                // entries A/1 and B/2 give "A,1;\nB,2\n".
                for (int i = 0; i < beanList.size(); i++) {
                    if (i < beanList.size() - 1) {
                        String str = beanList.get(i).name + "," + beanList.get(i).dose + ";\n";
                        medicine += str;
                    } else {
                        String str = beanList.get(i).name + "," + beanList.get(i).dose + "\n";
                        medicine += str;
                    }
                }
            } catch (Exception ex) {
                medicine = bean.eventInfo;
            }
            holder.setText(R.id.medicine_time, bean.eventTime);
            holder.setText(R.id.medicine_type, medicine);
        }

        @Override
        public int getItemCount() {
            return dataMedicine.size();
        }
    };

    /**
     * Meal rows: event time plus description, with "/" when the description is empty; a null
     * eventInfo would throw at isEmpty().
     */
    RecyclerView.Adapter<ViewHolder> foodAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dbs_diary_foodl, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (dataFood.isEmpty()) return;
            EatingBean bean = dataFood.get(position);
            holder.setText(R.id.food_time, bean.eventTime);
            if (bean.eventInfo.isEmpty()) {
                holder.setText(R.id.food_type, "/");
            } else {
                holder.setText(R.id.food_type, bean.eventInfo);
            }

        }

        @Override
        public int getItemCount() {
            return dataFood.size();
        }
    };

}
