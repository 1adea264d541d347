/*
 * Shows one patient's diary entries for a single day and lets the user move between days. build
 * reads the patient id and an optional start date from the intent and attaches the list. initView
 * then labels the date, enables or disables the next control and calls loadData, which fetches
 * that day's entries from apiService and refills dataList. The anonymous adapter draws each entry
 * as a timeline row, choosing a label and colour by category and flattening the JSON event info
 * into text; tapping a row shows that text in a scrolling dialog. The date picker, previous and
 * next all change the shared curCalendar and then re-run initView.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialogScroll;
import com.torvitor.pins_assistant.app.view.CircleRing;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.patient.assess.DbsMidicineBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryListBean;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DbsDiaryActivity extends BaseNewActivity {

    /**
     * Intent extra key for the optional starting date; the patient id travels under the literal
     * "PATIENT_ID" key instead.
     */
    private static final String P_CURRENT_DATE = "P_CURRENT_DATE";
    String patientId;
    @BindView(R.id.patient_info)
    TextView patientInfo;
    @BindView(R.id.emptyBg)
    TextView emptyBg;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.time_view)
    RelativeLayout timeView;
    /**
     * The day being shown. selectDate, previous and next change it in place, and loadData sends
     * its moment, including the time of day, as keep_date.
     */
    Calendar curCalendar;
    /**
     * nowTime is captured once, when the activity is created, and never refreshed, so every
     * future-date check except the date dialog's compares against that moment rather than the
     * live clock.
     */
    Calendar nowTime = Calendar.getInstance();
    @BindView(R.id.nested)
    NestedScrollView nested;
    /**
     * Backing list for diaryAdapter. It is created in build before any load, and each successful
     * load replaces its contents in place, so the adapter always reads this same list object.
     */
    private List<DiaryListBean> dataList;

    /**
     * No date extra is put, so build starts curCalendar at the moment build runs.
     */
    public static void startActivity(Context context, String patientId) {
        Intent intent = new Intent(context, DbsDiaryActivity.class);
        intent.putExtra("PATIENT_ID", patientId);
        context.startActivity(intent);
    }

    /**
     * The date is put as a Serializable. build reads it back and, when it is non-null, starts
     * curCalendar at that exact instant, time of day included.
     */
    public static void startActivity(Context context, String patientId, Date date) {
        Intent intent = new Intent(context, DbsDiaryActivity.class);
        intent.putExtra("PATIENT_ID", patientId);
        intent.putExtra(P_CURRENT_DATE, date);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_diary;
    }

    @Override
    protected void build() {
        setTitle("帕金森日记");
        patientId = getIntent().getStringExtra("PATIENT_ID");

        // A missing extra gives null here, which leaves curCalendar at the current time.
        Date date = (Date) getIntent().getSerializableExtra(P_CURRENT_DATE);
        curCalendar = Calendar.getInstance();
        if (date != null) {
            curCalendar.setTime(date);
        }

        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context));
        // diaryAdapter is a field initializer, so it already exists when build attaches it.
        recyclerView.setAdapter(diaryAdapter);

        initView();
        UiUtils.hide(timeView);
    }

    /**
     * Rebuilds the screen for curCalendar. Opened without a date, curCalendar is set in build just
     * after nowTime was captured, so it is at or after nowTime and the next control starts
     * disabled.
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
        // INVISIBLE keeps the list's layout space. The success callback shows it again only when
        // the day has entries.
        recyclerView.setVisibility(View.INVISIBLE);
        loadData(curCalendar);
    }

    /**
     * Sends the Date object as keep_date together with user_id. Only onSuccess is handled here, so
     * a failed request leaves the previous list in place and the list stays invisible.
     */
    private void loadData(Calendar calendar) {
        ant.run(apiService.getDiaryList(newParam()
                .addParam("keep_date", calendar.getTime())
                .addParam("user_id", patientId)), new Callback<List<DiaryListBean>>() {
            @Override
            public void onSuccess(List<DiaryListBean> listData) {
                // An empty day hides both the scroll container and the list and shows the emptyBg
                // text. A non-empty day reverses all three.
                if (listData.isEmpty()) {
                    UiUtils.hide(recyclerView);
                    UiUtils.hide(nested);
                    UiUtils.show(emptyBg);
                } else {
                    UiUtils.hide(emptyBg);
                    UiUtils.show(nested);
                    UiUtils.show(recyclerView);
                }
                // Clearing and refilling, rather than assigning a new list, keeps the adapter
                // reading the same list object before it is notified.
                dataList.clear();
                dataList.addAll(listData);
                diaryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Renders each diary entry as a timeline row. The dash flags on the ring link the rows
     * visually, and the category picks the colour and the label prefix.
     */
    RecyclerView.Adapter<ViewHolder> diaryAdapter = new RecyclerView.Adapter<ViewHolder>() {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_diary, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            TextView tvTime = (TextView) holder.get(R.id.tv_time);
            TextView tvEventInfo = (TextView) holder.get(R.id.tv_event_info);
            TextView blankview = (TextView) holder.get(R.id.blankview);
            CircleRing circleRing = (CircleRing) holder.get(R.id.dash_circle);

            final DiaryListBean bean = dataList.get(position);

            // The first row has no top dash and the last row has no bottom dash. A list with one
            // entry takes the first branch, so its top dash is off and its bottom dash is on.
            if (position == 0) {
                circleRing.setDashTop(false);
                circleRing.setDashBottom(true);
            } else if (position == dataList.size() - 1) {
                circleRing.setDashBottom(false);
                circleRing.setDashTop(true);
            } else {
                circleRing.setDashTop(true);
                circleRing.setDashBottom(true);
            }

            tvTime.setText(bean.getEventTime());
            String str = "";
            // Category 4 event info is parsed as a list of DbsMidicineBean, and each item becomes
            // "name,dose;\n", the last one included. Two items A/1 and B/2 give "A,1;\nB,2;\n". If
            // parsing throws, the raw event info is shown instead.
            if (bean.getCategory() == 4) {
                try {
                    List<DbsMidicineBean> dbsMidicineBeans = JsonTools.fromJsonToList(bean.getEventInfo(), DbsMidicineBean.class);
                    for (int i = 0; i < dbsMidicineBeans.size(); i++) {
                        DbsMidicineBean beans = dbsMidicineBeans.get(i);
                        String name = beans.name + "," + beans.dose + ";\n";

                        str = str + name;
                    }

                } catch (Exception e) {
                    str = bean.getEventInfo();
                }

                blankview.setBackgroundResource(R.color.C_FF6E80);
                circleRing.setCircleColor(getResources().getColor(R.color.C_FF6E80));
                tvEventInfo.setText("服药：" + str);

            } else if (bean.getCategory() == 2) {
                // Category 2 uses the event info as plain text without parsing. When it is null or
                // empty, only the label is shown.
                if (bean.getEventInfo() != null && !bean.getEventInfo().isEmpty()) {
                    blankview.setBackgroundResource(R.color.purple);
                    circleRing.setCircleColor(getResources().getColor(R.color.purple));
                    tvEventInfo.setText("吃饭：" + bean.getEventInfo());
                } else {
                    blankview.setBackgroundResource(R.color.purple);
                    circleRing.setCircleColor(getResources().getColor(R.color.purple));
                    tvEventInfo.setText("吃饭");
                }
            } else {
                // Every other category is parsed as a list of JSON objects with optional symptom,
                // position array, degree and change. Non-empty parts are joined with commas and
                // entries with semicolons. For example,
                // [{"symptom":"s","position":["a","b"],"degree":"d"},{"change":"c"}] gives
                // "s,a,b,d;c".
                try {
                    List<JsonObject> jsonObjectList = JsonTools.fromJsonToList(bean.getEventInfo(), JsonObject.class);

                    for (int i = 0; i < jsonObjectList.size(); i++) {
                        JsonObject jsonObject = jsonObjectList.get(i);
                        // 从JSON对象中提取值（如果属性存在）
                        String symptom = jsonObject.has("symptom") ? jsonObject.get("symptom").getAsString() : null;
                        String degree = jsonObject.has("degree") ? jsonObject.get("degree").getAsString() : null;
                        String change = jsonObject.has("change") ? jsonObject.get("change").getAsString() : null;
                        String[] positions = new String[0];
                        if (jsonObject.has("position")) {
                            JsonArray positionArray = jsonObject.get("position").getAsJsonArray();
                            positions = new String[positionArray.size()];
                            for (int j = 0; j < positionArray.size(); j++) {
                                positions[j] = positionArray.get(j).getAsString();
                            }
                        }

                        StringBuilder singleResult = new StringBuilder();

                        // 拼接症状、位置、程度、变化（如果值非null且不为空）
                        if (symptom != null && !symptom.isEmpty()) {
                            singleResult.append(symptom);
                        }
                        if (positions.length > 0) {
                            // A comma goes in only if something is already in the result, so an
                            // entry whose only part is position has no leading comma.
                            if (singleResult.length() > 0) singleResult.append(",");
                            StringBuilder positionResult = new StringBuilder();

                            for (String posValue : positions) {
                                if (positionResult.length() > 0) {
                                    positionResult.append(",");
                                }
                                positionResult.append(posValue);
                            }

                            singleResult.append(positionResult.toString());
                        }
                        if (degree != null && !degree.isEmpty()) {
                            if (singleResult.length() > 0) singleResult.append(",");
                            singleResult.append(degree);
                        }
                        if (change != null && !change.isEmpty()) {
                            if (singleResult.length() > 0) singleResult.append(",");
                            singleResult.append(change);
                        }

                        // 将单个结果与前一个结果合并
                        String resultStr = singleResult.toString();
                        // A semicolon is added only between entries, so the last entry ends
                        // without one.
                        if (i < jsonObjectList.size() - 1) {
                            resultStr += ";"; // 每个结果之间用分号隔开
                        }

                        str = str + resultStr;
                    }


                } catch (Exception e) {
                    // Any failure, whether unparsable JSON or a field of the wrong type, falls
                    // back to showing the raw event info as is.
                    str = bean.getEventInfo();
                }

                // Categories 1 and 6 show a fixed suffix when the flattened text is empty.
                // Categories 3 and 5 always show their label plus the text. Category 5 reuses
                // category 6's colour.
                if (bean.getCategory() == 1) {
                    if (str.isEmpty()) {
                        blankview.setBackgroundResource(R.color.yellow);
                        circleRing.setCircleColor(getResources().getColor(R.color.yellow));
                        tvEventInfo.setText("起床：无");
                    } else {
                        blankview.setBackgroundResource(R.color.yellow);
                        circleRing.setCircleColor(getResources().getColor(R.color.yellow));
                        tvEventInfo.setText("起床：" + str);
                    }

                } else if (bean.getCategory() == 3) {
                    blankview.setBackgroundResource(R.color.light_blue);
                    circleRing.setCircleColor(getResources().getColor(R.color.light_blue));
                    tvEventInfo.setText("症状：" + str);

                } else if (bean.getCategory() == 6) {
                    if (str.isEmpty()) {
                        blankview.setBackgroundResource(R.color.green3);
                        circleRing.setCircleColor(getResources().getColor(R.color.green3));
                        tvEventInfo.setText("睡觉：无");
                    } else {
                        blankview.setBackgroundResource(R.color.green3);
                        circleRing.setCircleColor(getResources().getColor(R.color.green3));
                        tvEventInfo.setText("睡觉：" + str);
                    }

                } else if (bean.getCategory() == 5) {
                    blankview.setBackgroundResource(R.color.green3);
                    circleRing.setCircleColor(getResources().getColor(R.color.green3));
                    tvEventInfo.setText("锻炼：" + str);
                }
            }

            // The click handler rebuilds the text for the dialog rather than reading it from the
            // row. The dialog title is the event time followed by the category name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unlike the row text, the dialog text leaves the separator off the last
                    // medicine item. Items A/1 and B/2 give "A,1;\nB,2".
                    if (bean.getCategory() == 4) {
                        String str = "";
                        try {
                            List<DbsMidicineBean> dbsMidicineBeans = JsonTools.fromJsonToList(bean.getEventInfo(), DbsMidicineBean.class);
                            for (int i = 0; i < dbsMidicineBeans.size(); i++) {
                                DbsMidicineBean beans = dbsMidicineBeans.get(i);
                                String name;
                                if (i < dbsMidicineBeans.size() - 1) {
                                    name = beans.name + "," + beans.dose + ";\n";
                                    str = str + name;
                                } else {
                                    name = beans.name + "," + beans.dose;
                                    str = str + name;
                                }
                            }

                        } catch (Exception e) {
                            str = bean.getEventInfo();
                        }

                        AlertDialogScroll.showDialog(context, bean.getEventTime() + " " + bean.getCategoryName(), str, new AlertDialogScroll.OnOkListener() {
                            @Override
                            public boolean callback() {
                                return true;
                            }
                        });

                    } else if (bean.getCategory() == 2) {

                        // Category 2 shows the raw event info in the dialog, with no empty-text
                        // handling.
                        AlertDialogScroll.showDialog(context, bean.getEventTime() + " " + bean.getCategoryName(), bean.getEventInfo(), new AlertDialogScroll.OnOkListener() {
                            @Override
                            public boolean callback() {
                                return true;
                            }
                        });
                    } else {
                        // Same flattening as the row text for the other categories, including the
                        // fallback to the raw text when parsing fails.
                        String str = "";
                        try {
                            List<JsonObject> jsonObjectList = JsonTools.fromJsonToList(bean.getEventInfo(), JsonObject.class);

                            for (int i = 0; i < jsonObjectList.size(); i++) {
                                JsonObject jsonObject = jsonObjectList.get(i);
                                // 从JSON对象中提取值（如果属性存在）
                                String symptom = jsonObject.has("symptom") ? jsonObject.get("symptom").getAsString() : null;
                                String degree = jsonObject.has("degree") ? jsonObject.get("degree").getAsString() : null;
                                String change = jsonObject.has("change") ? jsonObject.get("change").getAsString() : null;
                                String[] position = new String[0];
                                if (jsonObject.has("position")) {
                                    JsonArray positionArray = jsonObject.get("position").getAsJsonArray();
                                    position = new String[positionArray.size()];
                                    for (int j = 0; j < positionArray.size(); j++) {
                                        position[j] = positionArray.get(j).getAsString();
                                    }
                                }

                                StringBuilder singleResult = new StringBuilder();

                                // 拼接症状、位置、程度、变化（如果值非null且不为空）
                                if (symptom != null && !symptom.isEmpty()) {
                                    singleResult.append(symptom);
                                }
                                if (position.length > 0) {
                                    if (singleResult.length() > 0) singleResult.append(",");
                                    StringBuilder positionResult = new StringBuilder();

                                    for (String posValue : position) {
                                        if (positionResult.length() > 0) {
                                            positionResult.append(",");
                                        }
                                        positionResult.append(posValue);
                                    }

                                    singleResult.append(positionResult.toString());
                                }
                                if (degree != null && !degree.isEmpty()) {
                                    if (singleResult.length() > 0) singleResult.append(",");
                                    singleResult.append(degree);
                                }
                                if (change != null && !change.isEmpty()) {
                                    if (singleResult.length() > 0) singleResult.append(",");
                                    singleResult.append(change);
                                }

                                // 将单个结果与前一个结果合并
                                String resultStr = singleResult.toString();
                                if (i < jsonObjectList.size() - 1) {
                                    resultStr += ";"; // 每个结果之间用分号隔开
                                }

                                str = str + resultStr;
                            }


                        } catch (Exception e) {
                            str = bean.getEventInfo();
                        }

                        AlertDialogScroll.showDialog(context, bean.getEventTime() + " " + bean.getCategoryName(), str, new AlertDialogScroll.OnOkListener() {
                            @Override
                            public boolean callback() {
                                return true;
                            }
                        });
                    }
                    // Reports the click to the analytics library after the dialog has been shown.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    };

    /**
     * Opens the picker on curCalendar's date. The listener checks the chosen day against the live
     * clock rather than nowTime, and only an accepted date changes curCalendar and reloads.
     */
    @OnClick(R.id.tv_date)
    protected void selectDate() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, 0,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // c keeps the current time of day, so picking today gives about the
                        // current time and passes, while picking tomorrow is about 24 h ahead and
                        // is refused.
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        // Allows one hour of slack. Today passes because c is about now, while
                        // tomorrow is about 24 h ahead, exceeds the hour, and is refused with an
                        // alert.
                        if (c.getTimeInMillis() - 3600 * 1000 > Calendar.getInstance().getTimeInMillis()) {
                            showAlert("不能查看未来的日记");
                            return;
                        }

                        // Only year, month and day change, so curCalendar keeps its existing time
                        // of day.
                        curCalendar.set(year, monthOfYear, dayOfMonth);
                        tvDate.setText(DateFormatUtils.formatDateZn(curCalendar.getTime()));
                        initView();
                    }
                }, curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH), curCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

        // This runs as soon as the dialog is shown, before any date is picked, so it uses the date
        // already in curCalendar. next is disabled when that date is within 24 h before nowTime or
        // later.
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() - 24 * 60 * 60 * 1000) {
            tvNext.setEnabled(false);
        } else {
            tvNext.setEnabled(true);
        }
    }

    /**
     * Moves back one day. If curCalendar is more than a day after nowTime, it instead jumps back
     * by the whole days between them plus one. For example, nowTime plus 2.5 days gives (2.5 days
     * / 1 day) truncated to 2, plus 1 is 3, which lands at nowTime minus 0.5 day.
     */
    @OnClick(R.id.tv_previous)
    protected void previous() {
        if (curCalendar.getTimeInMillis() > nowTime.getTimeInMillis() + 24 * 60 * 60 * 1000) {
            int intervalDays = (int) ((curCalendar.getTimeInMillis() - nowTime.getTimeInMillis()) / (24 * 60 * 60 * 1000)) + 1;
            curCalendar.add(Calendar.DATE, -intervalDays);
            initView();
            return;
        }
        curCalendar.add(Calendar.DATE, -1);
        initView();
    }

    @OnClick(R.id.tv_next)
    protected void next() {

        // This refuses a step that would put the shown day after nowTime's day. For example, any
        // moment on the day before nowTime moves to nowTime's day, while nowTime's day stays put.
        Calendar startOfToday = (Calendar) nowTime.clone();
        DateFormatUtils.toDayStart(startOfToday);
        if (curCalendar.getTimeInMillis() >= startOfToday.getTimeInMillis())
            return;

        // Adding a calendar day keeps the time of day. initView then refreshes the next control
        // and reloads the list.
        curCalendar.add(Calendar.DATE, 1);
        initView();
    }

}
