/*
 * Shows a month grid and the slot list for one chosen day, driven by two calendars held at local
 * midnight: month, always on the 1st, and selected. Each change to either goes through the same
 * steps: rebuild the grid cells, redraw the day header, then send two requests. One request gets
 * per-day booked and total counts for the whole month into dayCounts; the other gets the chosen
 * day's slots. Each reply first checks that the month or day it asked for is still the one shown,
 * so a slow answer never overwrites newer data.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.AppointmentMonthTimeSetBean;
import com.torvitor.pins_assistant.data.model.AppointmentTimeSetBean;
import com.torvitor.pins_assistant.data.model.doctor.DoctorListBean;
import com.torvitor.pins_assistant.data.model.doctor.ScheduleDetail;
import com.torvitor.pins_assistant.data.model.doctor.ShareScheduleBean;

import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A doctor's remote-programming schedule: a month of days with their slot counts, and the slots of
 * the selected day. Adds, opens and shares slots; reloads on a SchedulingEvent.
 */
public class SchedulingSetActivity extends BaseNewActivity {

    /**
     * Intent extra key whose value is the doctor as JSON.
     */
    private static final String DOCTOR_DETAIL = "doctor_detail";
    /**
     * Indexed by (DAY_OF_WEEK + 5) % 7, so index 0 is Monday and 6 is Sunday.
     */
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * The raw extra is kept as well as the parsed bean so share() can pass on the same JSON it
     * received.
     */
    private String doctorDetailJson;
    private DoctorListBean doctor;

    private TextView tvMonth;
    private TextView tvDay;
    private TextView tvEmpty;
    private RecyclerView rvSlots;

    /** First day of the shown month, 00:00. */
    private final Calendar month = Calendar.getInstance();
    /** The selected day, 00:00. */
    private final Calendar selected = Calendar.getInstance();

    /** Cells of the month grid, Monday first; null for the blanks before the 1st. */
    private final List<Date> days = new ArrayList<>();
    /** Booked and total counts per day, keyed by yyyyMMdd. */
    private final Map<String, int[]> dayCounts = new HashMap<>();
    /**
     * The chosen day's slots in server order; cleared on a day change so the old day's rows never
     * sit under the new header.
     */
    private final List<AppointmentTimeSetBean> slots = new ArrayList<>();

    /**
     * Any two times on the same calendar day give the same key, which is how bean start dates find
     * their grid cell and how a month reply is matched to the shown month.
     */
    private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private final SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scheduling_set;
    }

    @Override
    protected void build() {
        doctorDetailJson = getIntent().getStringExtra(DOCTOR_DETAIL);
        doctor = JsonTools.fromJson(doctorDetailJson, DoctorListBean.class);
        // Every later step uses doctor, so the return after finish() is needed when the JSON gives
        // no bean.
        if (doctor == null) {
            showToast("缺少医生信息");
            finish();
            return;
        }
        setTitle("远程排班");
        setTitleRight("分享");
        setTitleRight(v -> share());

        TextView tvDoctor = findViewById(R.id.tv_doctor_name);
        // The two-space gap is added only with a name, so a missing hospital leaves just the
        // doctor's name.
        String hospital = doctor.getHospital_name() == null ? "" : "  " + doctor.getHospital_name();
        tvDoctor.setText(doctor.getDoctor_name() + "医生" + hospital);

        tvMonth = findViewById(R.id.tv_month);
        tvDay = findViewById(R.id.tv_day);
        tvEmpty = findViewById(R.id.tv_empty);
        rvSlots = findViewById(R.id.rv_slots);

        RecyclerView rvMonth = findViewById(R.id.rv_month);
        // Seven columns, one per weekday, matching the Monday-first blanks that buildMonth
        // inserts.
        rvMonth.setLayoutManager(new GridLayoutManager(context, 7));
        rvMonth.setNestedScrollingEnabled(false);
        rvMonth.setAdapter(dayAdapter);

        rvSlots.setLayoutManager(new LinearLayoutManager(context));
        rvSlots.addItemDecoration(new RecycleViewDivider(context));
        rvSlots.setAdapter(slotAdapter);

        findViewById(R.id.tv_month_prev).setOnClickListener(v -> moveMonth(-1));
        findViewById(R.id.tv_month_next).setOnClickListener(v -> moveMonth(1));
        findViewById(R.id.tv_add_schedule).setOnClickListener(v -> addSchedule());

        // Order matters: selected is cut to 00:00 first and month copies it before moving to the
        // 1st, so both sit at midnight and the grid's millisecond equality test against selected
        // can match.
        DateFormatUtils.toDayStart(selected);
        month.setTime(selected.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The grid is built before the loads because buildMonth clears dayCounts, which the month
        // reply fills.
        buildMonth();
        showSelectedDay();
        loadMonth();
        loadDay();
        registerEvent();
    }

    /**
     * Every request carries both doctor ids.
     */
    private ParamMap doctorParam() {
        return newParam()
                .addParam("doctor_id", doctor.getDoctor_id())
                .addParam("doctor_real_id", doctor.getDoctor_real_id());
    }

    private void moveMonth(int offset) {
        // month always sits on the 1st, so adding months never clamps a day; -1 from March 1 gives
        // February 1.
        month.add(Calendar.MONTH, offset);
        // The selection follows to the 1st of the new month, or to today in the current month.
        Calendar today = Calendar.getInstance();
        DateFormatUtils.toDayStart(today);
        if (today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            selected.setTime(today.getTime());
        } else {
            selected.setTime(month.getTime());
        }
        buildMonth();
        showSelectedDay();
        loadMonth();
        loadDay();
    }

    private void buildMonth() {
        tvMonth.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        days.clear();
        // Calendar.MONDAY is 2, so Monday gives 0 blanks and Sunday 6.
        int blanks = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < blanks; i++) {
            days.add(null);
        }
        Calendar c = (Calendar) month.clone();
        // 28 to 31 real days follow the blanks, each at 00:00 because c starts from month.
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            days.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Old counts are dropped so the new month's cells show no status until its reply arrives.
        dayCounts.clear();
        dayAdapter.notifyDataSetChanged();
    }

    private void showSelectedDay() {
        Date date = selected.getTime();
        int week = (selected.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        tvDay.setText((selected.get(Calendar.MONTH) + 1) + "月" + selected.get(Calendar.DAY_OF_MONTH)
                + "日 周" + WEEK_NAMES[week] + (isPast(date) ? "（已过期）" : ""));
    }

    private boolean isPast(Date day) {
        Calendar today = Calendar.getInstance();
        DateFormatUtils.toDayStart(today);
        // Strictly less than today's midnight, so today itself is not past.
        return day.getTime() < today.getTimeInMillis();
    }

    private void loadMonth() {
        Calendar end = (Calendar) month.clone();
        end.add(Calendar.MONTH, 1);
        // The month key is taken when the request is sent; the callback compares it with the month
        // shown when the reply comes back.
        final String monthKey = keyFormat.format(month.getTime());
        ParamMap p = doctorParam()
                .addParam("start_date", month.getTimeInMillis())
                .addParam("end_date", end.getTimeInMillis() - 1);
        ant.run(javaPinsDevApiService.getAppointmentMonthTimeSet(p), new Callback<List<AppointmentMonthTimeSetBean>>() {
            @Override
            public void onSuccess(List<AppointmentMonthTimeSetBean> list) {
                // A late answer for a month that is no longer shown is dropped.
                if (!monthKey.equals(keyFormat.format(month.getTime()))) return;
                dayCounts.clear();
                if (list != null) {
                    for (AppointmentMonthTimeSetBean bean : list) {
                        // Beans without a start date cannot be placed on a day and are skipped.
                        if (bean.getStartDate() == null) continue;
                        String key = keyFormat.format(bean.getStartDate());
                        int[] counts = dayCounts.get(key);
                        if (counts == null) {
                            counts = new int[2];
                            dayCounts.put(key, counts);
                        }
                        // Several beans on one day are summed: 2/5 and 5/5 give {7, 10}, which
                        // later shows as having slots because 7 < 10.
                        counts[0] += bean.getUsageSize() == null ? 0 : bean.getUsageSize();
                        counts[1] += bean.getTotalSize() == null ? 0 : bean.getTotalSize();
                    }
                }
                dayAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadDay() {
        // The day's start is captured so the reply can be thrown away if the user has chosen
        // another day meanwhile.
        final long start = selected.getTimeInMillis();
        Calendar end = (Calendar) selected.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        ParamMap p = doctorParam()
                .addParam("start_date", start)
                .addParam("end_date", end.getTimeInMillis() - 1);
        ant.run(javaPinsDevApiService.getAppointmentTimeSet(p), new Callback<List<AppointmentTimeSetBean>>() {
            @Override
            public void onSuccess(List<AppointmentTimeSetBean> list) {
                if (start != selected.getTimeInMillis()) return;
                slots.clear();
                if (list != null) slots.addAll(list);
                slotAdapter.notifyDataSetChanged();
                // The empty-state hint follows whether the reply left any slots.
                UiUtils.show(tvEmpty, slots.isEmpty());
            }
        });
    }

    private void addSchedule() {
        // Today is allowed, because isPast is strict.
        if (isPast(selected.getTime())) {
            showToast("不能为已过去的日期添加排班");
            return;
        }
        // A copy is passed, so the new screen cannot change selected and later changes here do not
        // reach it.
        AddSchedulingActivity.startActivity(context, (Calendar) selected.clone(),
                doctor.getDoctor_id(), doctor.getDoctor_real_id());
    }

    /**
     * Shares the week (Monday to Sunday) that holds the selected day.
     */
    private void share() {
        Calendar monday = (Calendar) selected.clone();
        // Steps back to Monday: a Thursday (DAY_OF_WEEK 5) moves back (5 + 5) % 7 = 3 days, and a
        // Sunday moves back 6.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar nextMonday = (Calendar) monday.clone();
        nextMonday.add(Calendar.DAY_OF_MONTH, 7);
        // The range ends one millisecond before the next Monday, that is at the last moment of
        // Sunday, and starts with an empty detail list.
        ShareScheduleBean week = new ShareScheduleBean(monday.getTimeInMillis(),
                nextMonday.getTimeInMillis() - 1, WEEK_NAMES[0], monday.get(Calendar.DAY_OF_MONTH),
                monday.getTimeInMillis(), System.currentTimeMillis(), false, new ArrayList<ScheduleDetail>());
        ShareScheduleActivity.Companion.start(context, JsonTools.toString(week), doctorDetailJson);
    }

    @Subscribe
    public void onEvent(SchedulingEvent event) {
        // The grid and selection are left as they are; only the counts and the day's slots are
        // fetched again.
        loadMonth();
        loadDay();
    }

    private final RecyclerView.Adapter<ViewHolder> dayAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater.inflate(R.layout.item_scheduling_day, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Date date = days.get(position);
            TextView num = holder.get(R.id.tv_day_num);
            TextView status = holder.get(R.id.tv_day_status);
            // Holders are reused, so a blank cell must reset text, ring and click listener left by
            // a real day.
            if (date == null) {
                num.setText("");
                num.setBackgroundResource(0);
                status.setText("");
                holder.itemView.setOnClickListener(null);
                return;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            num.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            // Both values are local midnights, so equal milliseconds mean the same day.
            boolean isSelected = date.getTime() == selected.getTimeInMillis();
            boolean past = isPast(date);
            if (isSelected) {
                num.setBackgroundResource(R.drawable.circle_48_3072f6);
                num.setTextColor(Color.WHITE);
            } else {
                num.setBackgroundResource(0);
                num.setTextColor(Color.parseColor(past ? "#939599" : "#313233"));
            }
            int[] counts = dayCounts.get(keyFormat.format(date));
            // A day with no slots, or a total of zero, shows no status.
            if (counts == null || counts[1] <= 0) {
                status.setText("");
            } else {
                status.setText(counts[0] < counts[1] ? "有号" : "约满");
                // Past days and full days share one text color; open days from today on get the
                // other.
                status.setTextColor(Color.parseColor(past || counts[0] >= counts[1] ? "#939599" : "#3072F6"));
            }
            holder.itemView.setOnClickListener(v -> {
                // Tapping the day already chosen does nothing, so its slots are not reloaded.
                if (date.getTime() == selected.getTimeInMillis()) return;
                selected.setTime(date);
                // A full refresh moves the selection ring from the old cell to the new one.
                notifyDataSetChanged();
                showSelectedDay();
                // The old day's slots are cleared at once instead of staying on screen until
                // loadDay answers.
                slots.clear();
                slotAdapter.notifyDataSetChanged();
                loadDay();
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    };

    private final RecyclerView.Adapter<ViewHolder> slotAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater.inflate(R.layout.item_scheduling_slot, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AppointmentTimeSetBean bean = slots.get(position);
            // A missing start or end shows as a placeholder through formatTime rather than
            // failing.
            holder.setText(R.id.tv_slot_time, formatTime(bean.getStart_date()) + " - " + formatTime(bean.getEnd_date()));
            holder.setText(R.id.tv_slot_count, "已约 " + bean.getUsage_size() + "/" + bean.getTotal_size());
            TextView note = holder.get(R.id.tv_slot_note);
            note.setText(bean.getNote());
            // The note row is hidden when the note is null or empty.
            UiUtils.show(note, bean.getNote() != null && !bean.getNote().isEmpty());
            holder.itemView.setOnClickListener(v ->
                    SchedulingDetailActivity.startActivity(context, bean, doctor.getDoctor_real_id()));
        }

        @Override
        public int getItemCount() {
            return slots.size();
        }
    };

    private String formatTime(Date date) {
        return date == null ? "--:--" : hmFormat.format(date);
    }
}
