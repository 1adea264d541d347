/*
 * Lets the user add a remote schedule slot for the day carried in the launching Intent's Calendar:
 * how many slots to release, a start and end time of day, a reminder offset, a note, and an option
 * to repeat on the same weekday for four weeks. build reads the extras and fills the header. The
 * start and end pickers store {hour, minute} pairs after isBeforeNow turns away times already
 * past. complete puts those pairs onto the Calendar's date, checks the count and a 30-minute
 * minimum span, and sends the request through ant. A successful save posts SchedulingEvent on
 * EventBus and closes the screen.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.codbking.widget.OnSureLisener;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.app.view.codbking.DatePickDialog;
import com.torvitor.pins_assistant.app.view.codbking.DateType;
import com.torvitor.pins_assistant.data.model.LoginBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AddSchedulingActivity extends BaseNewActivity {

    private static final String CALENDAR = "Calendar";
    private static final String DOCTOR_ID = "doctor_id";
    private static final String DOCTOR_REAL_ID = "doctor_real_id";

    /**
     * Doctor identifiers from the Intent. The two-argument startActivity leaves doctorId null and
     * doctorRealId 0, and in that case complete takes the doctor id from the stored login info.
     */
    String doctorId;
    Integer doctorRealId;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.img_Subtraction)
    TextView imgSubtraction;
    @BindView(R.id.img_add)
    TextView imgAdd;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_remind_time)
    ConstraintLayout rlRemindTime;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.mScheduleTimeTv)
    TextView mScheduleTimeTv;
    @BindView(R.id.moreScheduleTv)
    TextView moreScheduleTv;
    @BindView(R.id.moreScheduleImg)
    ImageView moreScheduleImg;
    Calendar mCalendar;

    /**
     * Hours subtracted from the start time to get the reminder time. The menu built in
     * initRemindMenu sets it to 1, 2, 3 or 24.
     */
    private int remindIndex = 1;
    MenuWindow menuWindow;
    TimeSelectDialog timeSelectDialog;
    /**
     * Last value parsed from etCount by the plus and minus buttons; it is also the field's initial
     * text.
     */
    private int etDoctorCount = 1;
    /**
     * {hour, minute} pairs chosen in the pickers. initView resets both to {0, 0} so that complete
     * can always read index 0 and 1.
     */
    private int[] startTimeArray = new int[]{};
    private int[] endTimeArray = new int[]{};
    /**
     * Toggled by clickWeek and sent as is_repeat.
     */
    boolean four_week_select = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_scheduling;
    }

    @Override
    protected void build() {
        // Requires the CALENDAR extra: both startActivity overloads put one, and
        // mCalendar.getTime() below would fail without it.
        doctorId = getIntent().getStringExtra(DOCTOR_ID);
        doctorRealId = getIntent().getIntExtra(DOCTOR_REAL_ID, 0);
        mCalendar = (Calendar) getIntent().getSerializableExtra(CALENDAR);

        Date date = mCalendar.getTime();
        mScheduleTimeTv.setText(DateFormatUtils.formatDateZn(date) + " " + DateFormatUtils.getNewWeek(date));
        moreScheduleTv.setText("近 4 周均是如此（每" + DateFormatUtils.getWeek(date) + "）");

        setTitle("添加远程排班");
        setTitleBack(R.mipmap.icon_cancel);
        etCount.setText(String.valueOf(etDoctorCount));
        // Places the cursor after the last digit.
        etCount.setSelection(String.valueOf(etDoctorCount).length());
        initRemindMenu();
        initView();
        // Sends the title-bar back button through onBackPressed, so both soft keyboards are hidden
        // before finish.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    @Override
    public void onBackPressed() {
        UiUtils.hideInputMethod(context, etCount);
        UiUtils.hideInputMethod(context, etNote);
        finish();
    }

    /**
     * Both times start at 00:00, so saving without picking either gives a zero-length span, which
     * complete rejects. The keyboard opens on the count field for immediate entry.
     */
    private void initView() {
        startTimeArray = new int[]{0,0};
        endTimeArray = new int[]{0,0};
        tvStartTime.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        tvEndTime.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        UiUtils.showInputMethod(context, etCount);
    }

    @OnClick(R.id.img_Subtraction)
    protected void clickSub() {
        try {
            etDoctorCount = Integer.parseInt(etCount.getText().toString());
        } catch (NumberFormatException e) {
            etDoctorCount = 0;
        }
        if (etDoctorCount > 1) {
            etCount.setEnabled(true);
            etDoctorCount--;
            etCount.setText(String.valueOf(etDoctorCount));
            etCount.setSelection(String.valueOf(etDoctorCount).length());
        } else {
            etCount.setEnabled(false);
        }
    }

    @OnClick(R.id.img_add)
    protected void clickAdd() {
        try {
            etDoctorCount = Integer.parseInt(etCount.getText().toString());
        } catch (NumberFormatException e) {
            etDoctorCount = 0;
        }
        etCount.setEnabled(true);
        etDoctorCount++;
        etCount.setText(String.valueOf(etDoctorCount));
        etCount.setSelection(String.valueOf(etDoctorCount).length());
    }

    /**
     * Writes the start pair and then the end pair onto mCalendar's date, so mCalendar is left
     * holding the end time. isBeforeNow reads only year, month and day from it, so that leftover
     * does not affect later checks. Seconds and milliseconds are zeroed, so the span and the sent
     * timestamps fall on whole minutes.
     */
    private void complete() {
        mCalendar.set(Calendar.HOUR_OF_DAY, startTimeArray[0]);
        mCalendar.set(Calendar.MINUTE, startTimeArray[1]);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        Date startDate = mCalendar.getTime();

        mCalendar.set(Calendar.HOUR_OF_DAY, endTimeArray[0]);
        mCalendar.set(Calendar.MINUTE, endTimeArray[1]);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        Date endDate = mCalendar.getTime();

        // An empty or non-numeric count becomes 0 and stops the save with an alert asking for a
        // count.
        int count;
        try {
            count = Integer.parseInt(etCount.getText().toString());
        } catch (Exception e) {
            count = 0;
        }
        if (count <= 0) {
            AlertDialog.showDialog(context, "请添加放号数").setOkLabel("好的");
            return;
        }

        // Requires at least 30 minutes (1,800,000 ms) from start to end. For example, 09:00 to
        // 09:20 gives 1,200,000 ms and is rejected. An end before the start gives a negative span
        // and is rejected as well.
        if (endDate.getTime() - startDate.getTime() < 30 * 60 * 1000) {
            AlertDialog.showDialog(context, "结束时间至少大于开始时间30分钟，请修改").setOkLabel("好的");
            return;
        }

        // Works on a clone so mCalendar stays unchanged. With a start of 10:00 and remindIndex 24,
        // the reminder falls at 10:00 on the previous day.
        Calendar callCalendar = (Calendar) mCalendar.clone();
        callCalendar.setTime(startDate);
        callCalendar.add(Calendar.HOUR_OF_DAY, -remindIndex);
        Date callDate = callCalendar.getTime();

        String note = etNote.getText().toString();

        ParamMap param = newParam();
        // When the Intent has no doctor id, the id comes from the login JSON stored under
        // KEY_LOGIN_INFO.
        if (!TextUtils.isEmpty(doctorId)) {
            param.addParam("doctor_id", doctorId);
        } else {
            LoginBean loginBean = JsonTools.fromJson(SpTools.getString("KEY_LOGIN_INFO"), LoginBean.class);
            param.addParam("doctor_id", loginBean.getDoctor_id());
        }
        // Start and end are sent as epoch milliseconds.
        param.addParam("start_date", startDate.getTime());
        param.addParam("end_date", endDate.getTime());
        param.addParam("total_size", count);
        param.addParam("call_time", callDate);
        param.addParam("note", note);
        param.addParam("is_repeat", four_week_select);
        param.addParam("doctor_real_id", doctorRealId);
        // On success, SchedulingEvent is posted for EventBus subscribers before the screen closes.
        // On an app-level error, the server message is shown as a toast and the screen stays open
        // for edits.
        ant.run(javaPinsDevApiService.addAppointmentTimeSet(param), new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                EventBus.getDefault().post(new SchedulingEvent());
                finish();
            }

            @Override
            public boolean onAppError(HttpResponse<Object> response) {
                showToast(response.message);
                return true;
            }
        });

    }

    /**
     * Each button sets the label and remindIndex to the same offset in hours, then dismisses the
     * menu.
     */
    private void initRemindMenu() {
        menuWindow = new MenuWindow(context);
        menuWindow.addButton("提前一小时", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRemindTime.setText("提前一小时");
                remindIndex = 1;
                menuWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        menuWindow.addButton("提前二小时", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRemindTime.setText("提前二小时");
                remindIndex = 2;
                menuWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        menuWindow.addButton("提前三小时", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRemindTime.setText("提前三小时");
                remindIndex = 3;
                menuWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        menuWindow.addButton("提前一天", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRemindTime.setText("提前一天");
                remindIndex = 24;
                menuWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        timeSelectDialog = new TimeSelectDialog(context);
    }

    /**
     * Hides the keyboard and moves focus from the count field to llCount before showing the menu
     * over flViewContent.
     */
    @OnClick(R.id.rl_remind_time)
    protected void clickRemindTime(View view) {
        UiUtils.hideInputMethod(context, etCount);
        view.requestFocus();
        etCount.clearFocus();
        llCount.requestFocus();
        menuWindow.show(flViewContent);
    }

    @OnClick(R.id.tv_start_time)
    protected void clickStartTime(View view) {
        UiUtils.hideInputMethod(context, etCount);
        view.requestFocus();
        etCount.clearFocus();
        llCount.requestFocus();
        // The picker is typed TYPE_SCHEDULE, and its start date is today with the hour set to 0.
        // Only the hour and minute of the picked Date are kept, because complete places them on
        // mCalendar's day. A time already past on that day is refused with a toast, and the
        // previous start stays.
        DatePickDialog dialog = new DatePickDialog(context);
        dialog.setType(DateType.TYPE_SCHEDULE);
        Date mdate = new Date();
        mdate.setHours(0);
        dialog.setStartDate(mdate);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                int hour = date.getHours();
                int minute = date.getMinutes();
                if (isBeforeNow(new int[]{hour, minute})) {
                    UiUtils.showToast(context, "选择时间不能小于当前时间");
                } else {
                    startTimeArray = new int[]{hour, minute};
                    tvStartTime.setText(String.format(
                            Locale.getDefault(), "%02d:%02d",
                            startTimeArray[0],
                            startTimeArray[1]
                    ));
                }
            }
        });
        dialog.show();
    }


    @OnClick(R.id.tv_end_time)
    protected void clickEndTime(View view) {
        UiUtils.hideInputMethod(context, etCount);
        view.requestFocus();
        etCount.clearFocus();
        llCount.requestFocus();
        // Uses the same picker and past-time check as clickStartTime. The end is not compared with
        // the start here; complete does that.
        DatePickDialog dialog = new DatePickDialog(context);
        dialog.setType(DateType.TYPE_SCHEDULE);
        Date mdate = new Date();
        mdate.setHours(0);
        dialog.setStartDate(mdate);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                int hour = date.getHours();
                int minute = date.getMinutes();
                if (isBeforeNow(new int[]{hour, minute})) {
                    UiUtils.showToast(context, "选择时间不能小于当前时间");
                } else {
                    endTimeArray = new int[]{hour, minute};
                    tvEndTime.setText(String.format(
                            Locale.getDefault(), "%02d:%02d",
                            endTimeArray[0],
                            endTimeArray[1]
                    ));
                }
            }
        });
        dialog.show();
    }


    /**
     * Compares mCalendar's date with today. A later day returns false for any time and an earlier
     * day returns true for any time. On the same day, a time counts as past only when it is
     * strictly before the current minute: with now at 14:30, both 14:30 and 15:00 return false and
     * 14:29 returns true. Input that is null or not two elements returns false.
     */
    private boolean isBeforeNow(int[] timeArray) {
        if (timeArray != null && timeArray.length == 2) {
            int calendarYear = mCalendar.get(Calendar.YEAR);
            int calendarMonth = mCalendar.get(Calendar.MONTH);
            int calendarDate = mCalendar.get(Calendar.DAY_OF_MONTH);

            Calendar nowCalendar = Calendar.getInstance();
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH);
            int nowDate = nowCalendar.get(Calendar.DAY_OF_MONTH);
            int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = nowCalendar.get(Calendar.MINUTE);

            if (calendarYear > nowYear) {
                return false;
            }
            if (calendarYear == nowYear) {
                if (calendarMonth > nowMonth) {
                    return false;
                }
                if (calendarMonth == nowMonth) {
                    if (calendarDate > nowDate) {
                        return false;
                    }
                    if (calendarDate == nowDate) {
                        if (nowHour < timeArray[0]) {
                            return false;
                        } else if (nowHour == timeArray[0]) {
                            if (nowMinute <= timeArray[1]) {
                                return false;
                            }
                        }
                    }
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Flips four_week_select and swaps the check icon to match.
     */
    @OnClick(R.id.mFourWeekCl)
    protected void clickWeek() {
        four_week_select = !four_week_select;
        if (four_week_select) {
            moreScheduleImg.setImageResource(R.drawable.ic_schedule_select);
        } else {
            moreScheduleImg.setImageResource(R.drawable.ic_schedule_no_select);
        }
    }

    private int getMillsecond(String str) {
        int millsecond = 0;
        String[] dt = str.split(":");
        int hour = Integer.valueOf(dt[0]);
        int minute = Integer.valueOf(dt[1]);
        millsecond = ((hour * 60) + minute) * 60 * 1000;
        return millsecond;
    }

    @OnClick(R.id.btn_button)
    public void addSchedule() {
        complete();
    }

    /**
     * Opens the screen for the signed-in user's own schedule; no doctor extras are put.
     */
    public static void startActivity(Context context, Calendar mCalendar) {
        Intent intent = new Intent(context, AddSchedulingActivity.class);
        intent.putExtra(CALENDAR, mCalendar);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a given doctor. doctorRealId may be null, and build then reads it back
     * as 0.
     */
    public static void startActivity(Context context, Calendar mCalendar, String doctorId, Integer doctorRealId) {
        Intent intent = new Intent(context, AddSchedulingActivity.class);
        intent.putExtra(CALENDAR, mCalendar);
        intent.putExtra(DOCTOR_ID, doctorId);
        intent.putExtra(DOCTOR_REAL_ID, doctorRealId);
        context.startActivity(intent);
    }
}
