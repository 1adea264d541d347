/*
 * Shows one patient's voiding diary for a chosen day. It lists the day's urination and drinking
 * entries and a summary row of totals. The shown day lives in curCalendar. The date picker and the
 * previous and next buttons change it and call initView. initView clears the screen with an empty
 * record and then asks the server for that day. When the reply arrives, initData renders it and
 * stores it in diarySnmBean. The two detail buttons read their lists from that stored record. An
 * AddDiaryEvent from the event bus reloads the current day.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.view.CommonBarLayout;
import com.torvitor.pins_assistant.app.view.SnmPeeView;
import com.torvitor.pins_assistant.app.view.SnmRecordView;
import com.torvitor.pins_assistant.data.model.patient.diary.AddDiaryEvent;
import com.torvitor.pins_assistant.data.model.patient.diary.DiarySnmBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class DiarySnmPeeActivity extends BaseNewActivity {
    /**
     * Written into the Intent by startActivity; build never reads this extra.
     */
    private static final String DOCTOR_ID = "DOCTOR_ID";

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.time_sleep)
    CommonBarLayout timeSleep;
    @BindView(R.id.time_get_up)
    CommonBarLayout timeGetUp;
    @BindView(R.id.times_pee)
    CommonBarLayout timesPee;
    @BindView(R.id.cur_situation)
    SnmPeeView curSituation;
    @BindView(R.id.snm_record_pee)
    SnmRecordView snmRecordPee;
    @BindView(R.id.snm_record_drinking)
    SnmRecordView snmRecordDrinking;
    @BindView(R.id.patient_info)
    TextView patientInfo;

    /**
     * The day being shown, shared by the date controls, initView and loadData; it starts as the
     * current date and time in build.
     */
    Calendar curCalendar;
    String patientId;
    /**
     * The last record passed to initData. It can hold the empty placeholder while a request is
     * pending, or null if a reply carried no data.
     */
    private DiarySnmBean diarySnmBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_pee;
    }

    @Override
    protected void build() {
        setTitle("排尿日记");

        // Sent to the server as user_id with every load.
        patientId = getIntent().getStringExtra("PATIENT_ID");
        curCalendar = Calendar.getInstance();
        tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));

        // Registering here lets addDiary receive AddDiaryEvent posts from the event bus.
        SysUtils.registerEvent(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick(R.id.tv_date)
    protected void selectDate() {
        // Months are zero-based in both the picker and Calendar, so the values pass through
        // unchanged.
        DatePickerDialog dpd = new DatePickerDialog(context, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date changes; the time of day from when the screen opened is kept and
                // is sent along with the date.
                curCalendar.set(year, month, dayOfMonth);
                tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));
                initView();
            }
        }, curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH),
                curCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    @OnClick(R.id.tv_previous)
    protected void previous() {
        // Calendar.add carries across month and year ends, so going back from 1 March lands on the
        // last day of February.
        curCalendar.add(Calendar.DATE, -1);
        initView();
    }

    @OnClick(R.id.tv_next)
    protected void next() {
        curCalendar.add(Calendar.DATE, 1);
        initView();
    }

    /**
     * Rendering an empty record first clears the previous day's figures, so they are not shown
     * while the new day's request is pending.
     */
    private void initView() {
        initData(new DiarySnmBean());
        // previous and next change only the calendar, so the date text is refreshed here for every
        // path.
        tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));
        loadData(curCalendar);
    }

    /**
     * A null record is stored but leaves every view as it was. In practice that only comes from a
     * reply without data, and initView has already cleared the screen by then.
     */
    private void initData(DiarySnmBean diarySnmBean) {
        this.diarySnmBean = diarySnmBean;
        if (diarySnmBean == null) {
            return;
        }
        // Stays 0 when no bedtime is known, which turns off night counting below.
        long nightestTime = 0L;
        if (diarySnmBean.getDayinfo() == null) {
            timeGetUp.setTextRight(null);
            timeSleep.setTextRight(null);
            timesPee.setTextRight(null);
        } else {
            DiarySnmBean.DayinfoBean dayinfo = diarySnmBean.getDayinfo();

            if (dayinfo.getGetup_time() != null)
                timeGetUp.setTextRight(DateFormatUtils.STANDED_DF_MMddEHHmm.format(dayinfo.getGetup_time()));

            if (dayinfo.getSleep_time() != null)
                timeSleep.setTextRight(DateFormatUtils.STANDED_DF_MMddEHHmm.format(dayinfo.getSleep_time()));

            // A zero pad count leaves the text untouched, so it does not overwrite what was shown
            // before.
            if (diarySnmBean.getDayinfo().getReplace_pad() != 0)
                timesPee.setTextRight(diarySnmBean.getDayinfo().getReplace_pad() + "次");

            if (diarySnmBean.getDayinfo().getSleep_time() != null)
                nightestTime = diarySnmBean.getDayinfo().getSleep_time().getTime();
        }

        int peeAmount = 0;
        int peeCount = 0;
        int nightPeeCount = 0;
        int seepCount = 0;
        int drainageCount = 0;
        int drainageAmount = 0;

        // Amounts and counts stay 0 when there are no entries, so the summary then shows zeros.
        if (diarySnmBean.getPee() == null || diarySnmBean.getPee().size() == 0) {
            snmRecordPee.setVisibility(View.GONE);
        } else {
            // Clearing first keeps a reload of the same day from adding the rows a second time.
            snmRecordPee.removeAllViews();
            snmRecordPee.setVisibility(View.VISIBLE);
            for (int i = 0; i < diarySnmBean.getPee().size(); i++) {
                DiarySnmBean.PeeBean bean = diarySnmBean.getPee().get(i);
                snmRecordPee.addRecord(DateFormatUtils.STANDED_DF_MMddEHHmm.format(bean.getTime()),
                        String.format(Locale.getDefault(), "%dmL", bean.getAmount()));
                peeAmount += bean.getAmount();
                peeCount++;
                // Records after bedtime count as night urination
                if (nightestTime != 0L && bean.getTime().getTime() > nightestTime) {
                    nightPeeCount++;
                }

                // Counts entries with any seepage or drainage, not the amounts; the drainage
                // volume is summed separately below.
                if (bean.getSeep_amount() > 0) {
                    seepCount++;
                }
                if (bean.getDrainage_amount() > 0) {
                    drainageCount++;
                }
                drainageAmount += bean.getDrainage_amount();
            }
        }

        int drinkAmount = 0;
        if (diarySnmBean.getDrinking() == null || diarySnmBean.getDrinking().size() == 0) {
            snmRecordDrinking.setVisibility(View.GONE);
        } else {
            snmRecordDrinking.removeAllViews();
            snmRecordDrinking.setVisibility(View.VISIBLE);
            for (int i = 0; i < diarySnmBean.getDrinking().size(); i++) {
                DiarySnmBean.DrinkingBean bean = diarySnmBean.getDrinking().get(i);
                snmRecordDrinking.addRecord(DateFormatUtils.STANDED_DF_MMddEHHmm.format(bean.getTime()),
                        String.format(Locale.getDefault(), "%dmL", bean.getAmount()));
                drinkAmount += bean.getAmount();
            }
        }

        // Integer division truncates: entries of 200, 250 and 260 mL give 710 / 3 = 236. With no
        // entries the average stays 0 instead of dividing by zero.
        int averagePeeAmount = 0;
        if (peeCount != 0) averagePeeAmount = peeAmount / peeCount;

        // The eight values are added in this fixed order: drink total, pee total, pee count, night
        // count, seep count, drainage count, drainage total and average.
        curSituation.removeAllViews();
        curSituation.addValue(String.format(Locale.getDefault(), "%dmL", drinkAmount));
        curSituation.addValue(String.format(Locale.getDefault(), "%dmL", peeAmount));
        curSituation.addValue(String.format(Locale.getDefault(), "%d次", peeCount));
        curSituation.addValue(String.format(Locale.getDefault(), "%d次", nightPeeCount));
        curSituation.addValue(String.format(Locale.getDefault(), "%d次", seepCount));
        curSituation.addValue(String.format(Locale.getDefault(), "%d次", drainageCount));
        curSituation.addValue(String.format(Locale.getDefault(), "%dmL", drainageAmount));
        curSituation.addValue(String.format(Locale.getDefault(), "%dmL", averagePeeAmount));
    }

    /**
     * Asks for the day in calendar together with the patient id. It renders only a successful
     * reply and changes nothing on failure.
     */
    private void loadData(Calendar calendar) {
        ParamMap map = newParam()
                .addParam("event_date", calendar.getTime())
                .addParam("user_id", patientId);
        ant.runForWholeResponse(apiService.getSnmDiaryList(map), new Callback<HttpResponse<DiarySnmBean>>() {
            @Override
            public void onSuccess(HttpResponse<DiarySnmBean> response) {
                // When errorInfo reports a failed response, the screen keeps whatever it showed
                // before, usually the empty record set by initView.
                if (response.errorInfo(context)) return;

                // A successful reply with no data reaches initData as null, which keeps the
                // current display.
                initData(response.data);
            }
        });
    }

    /**
     * Returns a configured builder for a year-to-minute picker. Callers must still build and show
     * it, since nothing here does.
     */
    public TimePickerDialog.Builder getTimeDialogBuilder() {
        return new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setThemeColor(ContextCompat.getColor(context, R.color.C_1A75D2))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.gray757575))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.C_1A75D2))
                .setWheelItemTextSize(12);
    }

    @OnClick(R.id.snm_drinking_record)
    protected void snmDrinkingRecord() {
        // The cast requires the stored list to be an ArrayList. A null list is passed through as
        // null.
        DiarySnmDrinkingDetailActivity.startActivity(context, (ArrayList<DiarySnmBean.DrinkingBean>) diarySnmBean.getDrinking());
    }

    @OnClick(R.id.snm_pee_record)
    protected void snmPeeRecord() {
        // Opens the pee detail screen with the same stored record's pee list, under the same cast
        // rule.
        DiarySnmPeeDetailActivity.startActivity(context, (ArrayList<DiarySnmBean.PeeBean>) diarySnmBean.getPee());
    }

    /**
     * Reloads the shown day without clearing it first, so the old figures stay until the reply is
     * rendered.
     */
    @Subscribe
    public void addDiary(AddDiaryEvent event) {
        loadData(curCalendar);
    }

    /**
     * The patient id goes under the literal key that build reads; the doctor id goes under
     * DOCTOR_ID.
     */
    public static void startActivity(Context context, String patientId, String doctorId) {
        Intent intent = new Intent(context, DiarySnmPeeActivity.class);
        intent.putExtra("PATIENT_ID", patientId);
        intent.putExtra(DOCTOR_ID, doctorId);
        context.startActivity(intent);
    }
}
