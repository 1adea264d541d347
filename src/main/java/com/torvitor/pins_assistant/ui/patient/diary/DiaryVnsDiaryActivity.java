/*
 * Shows one patient's VNS diary for a single day: it fetches three lists from the server and
 * renders each in its own RecyclerView section, with a count and a header that hide when the list
 * is empty. Callers open it through startActivity, which puts the patient id, the day and a
 * time-filter flag into the Intent. build reads those extras, requests the patient profile,
 * creates the shared lists, attaches the three adapters and loads the day. Reloads go through
 * loadData, which onResume and AddDiaryEvent also call; it refills the lists in place so the
 * adapters keep their references. On destroy the shown day is posted in a ChangeDiaryEvent.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvitor.pins_assistant.app.utils.DateFormatUtils;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.diary.AddDiaryEvent;
import com.torvitor.pins_assistant.data.model.patient.diary.ChangeDiaryEvent;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsEffectBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsMedicineBean;
import com.torvitor.pins_assistant.data.model.patient.diary.DiaryVnsNoteBean;
import com.torvitor.pins_assistant.data.model.patient.diary.EditInfoEvent;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiaryVnsDiaryActivity extends BaseNewActivity {
    @BindView(R.id.user_base_info) ConstraintLayout userBaseInfo;
    @BindView(R.id.tv_outbreak_time) TextView tvOutbreakTime;
    @BindView(R.id.tv_note_time) TextView tvNoteTime;
    @BindView(R.id.tv_take_medicine_time) TextView tvTakeMedicineTime;
    @BindView(R.id.recycler_view_outbreak) RecyclerView recyclerViewOutbreak;
    @BindView(R.id.recycler_view_note) RecyclerView recyclerViewNote;
    @BindView(R.id.recycler_view_take_medicine) RecyclerView recyclerViewTakeMedicine;
    @BindView(R.id.height) TextView height;
    @BindView(R.id.weight) TextView weight;
    @BindView(R.id.cl_effect) ConstraintLayout clEffect;
    @BindView(R.id.rl_note) RelativeLayout rlNote;
    @BindView(R.id.rl_medicine) RelativeLayout rlMedicine;


    /**
     * Intent extra keys shared by startActivity and build; the patient id travels under the
     * literal key PATIENT_ID instead.
     */
    private static final String P_SHOW_ADD = "P_SHOW_ADD";
    private static final String P_TIME_SHOW = "P_TIME_SHOW";
    private static final String P_CURRENT_DATE = "P_CURRENT_DATE";

    /**
     * Milliseconds since midnight at the moment build ran, derived by timeSplite from nowData.
     */
    long timeDatasecond;
    PatientDetail detail;
    /**
     * Time of day when the activity was built, as HH:mm:ss text; it is the input timeSplite
     * parses.
     */
    String nowData;

    Calendar nowTime = Calendar.getInstance();
    /**
     * Backing lists for the three adapters. They are created in build before the adapters are
     * attached, because getItemCount reads their size, and loadData refills them in place.
     */
    List<DiaryVnsEffectBean> mEffectList;
    List<DiaryVnsNoteBean> mNoteList;
    List<DiaryVnsMedicineBean> mMedicineList;
    /**
     * Day being shown: now unless the Intent carried a date. It is the value loadData queries and
     * onDestroy reports.
     */
    Calendar curCalendar;
    PatientDetail patientDetail;
    boolean showTime;

    /**
     * Effect rows show the event time, the display text, and that entry's own height and weight as
     * integers in a cm/kg line formatted with the default locale.
     */
    RecyclerView.Adapter<ViewHolder> diaryEffectAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diary_vns_effect, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            TextView tvTime = holder.get(R.id.tv_time);
            TextView tvEventInfo = holder.get(R.id.tv_event_info);
            TextView tvInfo = holder.get(R.id.tv_info);
            DiaryVnsEffectBean bean = mEffectList.get(position);
            tvTime.setText(bean.event_time);
            tvEventInfo.setText(bean.show_text_str);
            tvInfo.setText(String.format(Locale.getDefault(), "身高：%dcm，体重：%dkg", mEffectList.get(position).height, mEffectList.get(position).weight));
        }

        @Override
        public int getItemCount() {
            return mEffectList.size();
        }
    };
    /**
     * Note rows reuse the effect item layout but hide the third text line, so only the time and
     * the note text show.
     */
    RecyclerView.Adapter<ViewHolder> diaryNoteAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diary_vns_effect, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            TextView tvTime = holder.get(R.id.tv_time);
            TextView tvEventInfo = holder.get(R.id.tv_event_info);
            TextView tvInfo = holder.get(R.id.tv_info);
            DiaryVnsNoteBean bean = mNoteList.get(position);
            tvTime.setText(bean.event_time);
            tvEventInfo.setText(bean.note);
            tvInfo.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return mNoteList.size();
        }
    };
    /**
     * Medicine rows show the time, the drug name and the dose per intake in mg, plus an
     * adjustment-date line only when change_date is set.
     */
    RecyclerView.Adapter<ViewHolder> diaryMedicineAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diary_vns_medicine, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            TextView tvTime = holder.get(R.id.tv_time);
            TextView tvEventInfo = holder.get(R.id.tv_event_info);
            TextView tvTime2 = holder.get(R.id.tv_time2);
            DiaryVnsMedicineBean bean = mMedicineList.get(position);
            tvTime.setText(bean.time);
            tvEventInfo.setText(bean.name + ",每次" + bean.amount + "mg");
            // Both branches set visibility because holders are recycled; a line hidden for one
            // bean would otherwise stay hidden for the next.
            if (bean.change_date==null){
                tvTime2.setVisibility(View.GONE);
            }else{
                tvTime2.setVisibility(View.VISIBLE);
                tvTime2.setText("最近一次服药调整时间 "+DateFormatUtils.parseYearMonthDay(bean.change_date));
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

    @Override
    protected void build() {
        // A missing extra defaults to true.
        showTime = getIntent().getBooleanExtra(P_TIME_SHOW, true);
        nowData = DateFormatUtils.formatHHmmss(nowTime.getTime());
        // Null when the caller passed no date; curCalendar then stays at the current time.
        Date date = (Date) getIntent().getSerializableExtra(P_CURRENT_DATE);
        // Must run after nowData is assigned, since it parses that string.
        timeSplite();
        setTitleRight(view -> {
            onBackPressed();
        });


        curCalendar = Calendar.getInstance();
        if (date != null) {
            curCalendar.setTime(date);
        }

        // The profile request is separate from the diary load, and its callback only touches the
        // height and weight views.
        showInfo();
        setTitle(DateFormatUtils.formatDateZn(curCalendar.getTime()));
        // The lists must exist before setAdapter below, because the adapters read them for their
        // item counts.
        mEffectList = new ArrayList<>();
        mNoteList = new ArrayList<>();
        mMedicineList = new ArrayList<>();
        recyclerViewOutbreak.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewOutbreak.addItemDecoration(new RecycleViewDivider(context));
        recyclerViewOutbreak.setAdapter(diaryEffectAdapter);
        recyclerViewOutbreak.setNestedScrollingEnabled(false);

        recyclerViewNote.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewNote.addItemDecoration(new RecycleViewDivider(context));
        recyclerViewNote.setAdapter(diaryNoteAdapter);
        recyclerViewNote.setNestedScrollingEnabled(false);

        recyclerViewTakeMedicine.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewTakeMedicine.addItemDecoration(new RecycleViewDivider(context));
        recyclerViewTakeMedicine.setAdapter(diaryMedicineAdapter);
        recyclerViewTakeMedicine.setNestedScrollingEnabled(false);

        SysUtils.registerEvent(this);

        // First load of the day; onResume loads again when the activity resumes.
        loadData(curCalendar);
    }


    public void showInfo() {
        // Looks up the patient named by the PATIENT_ID extra. A non-positive height or weight
        // shows as 0cm or 0kg with no space, while a positive one shows with a space, e.g. 170 cm.
        ant.run(apiService.getUserDetail(getIntent().getStringExtra("PATIENT_ID")), new Callback<PatientDetail>() {
            @Override
            public void onSuccess(PatientDetail data) {
                if (data.patient_height > 0) {
                    height.setText(String.valueOf(data.patient_height) + " " + "cm");
                } else {
                    height.setText("0cm");
                }
                if (data.patient_weight > 0) {
                    weight.setText(String.valueOf(data.patient_weight) + " " + "kg");
                } else {
                    weight.setText("0kg");
                }
            }
        });

    }

    public void timeSplite() {
        // nowData is HH:mm:ss. For example, 14:30:05 gives 14*3600000 + 30*60000 + 5*1000 =
        // 52,205,000 ms. The largest value, 23:59:59, gives 86,399,000, which fits in int
        // arithmetic.
        String[] str = nowData.split(":");
        timeDatasecond = Integer.valueOf(str[0]) * 60 * 60 * 1000 + Integer.valueOf(str[1]) * 60 * 1000 + Integer.valueOf(str[2]) * 1000;
    }



    @Override
    protected void onResume() {
        // Reloads the current day each time the activity resumes, so changes made on other screens
        // show on return; the first resume repeats the load started in build.
        loadData(curCalendar);
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Reports the day last shown, as epoch milliseconds, to subscribers of the default
        // EventBus.
        EventBus.getDefault().post(new ChangeDiaryEvent(curCalendar.getTimeInMillis()));
        super.onDestroy();
    }

    private void loadData(Calendar calendar) {
        // The query is keyed by the shown day and the patient id extra.
        ParamMap map = newParam().addParam("keep_date", calendar.getTime()).addParam("user_id", getIntent().getStringExtra("PATIENT_ID"));
        ant.run(apiService.getVnsDiaryList(map), new Callback<DiaryVnsBean>() {
            @Override
            public void onSuccess(DiaryVnsBean data) {
                // Uses clear and addAll rather than reassigning, because the adapters read these
                // same list objects.
                mEffectList.clear();
                mNoteList.clear();
                mMedicineList.clear();
                mEffectList.addAll(data.vns_effect_list);
                mNoteList.addAll(data.vns_note_list);
                mMedicineList.addAll(data.vns_medicine_list);
                diaryEffectAdapter.notifyDataSetChanged();
                diaryNoteAdapter.notifyDataSetChanged();
                diaryMedicineAdapter.notifyDataSetChanged();
                // A single effect entry whose seizure value is 102 makes the header show 0, though
                // that row is still listed and its section stays visible. Otherwise the count is
                // the list size.
                if (!mEffectList.isEmpty() && mEffectList.size()==1 && mEffectList.get(0).seizure==102){
                    tvOutbreakTime.setText("0");
                }else {
                    tvOutbreakTime.setText(String.format(Locale.getDefault(), "%d", mEffectList.size()));
                }
                tvNoteTime.setText(String.format(Locale.getDefault(), "%d", mNoteList.size()));
                tvTakeMedicineTime.setText(String.format(Locale.getDefault(), "%d", mMedicineList.size()));
                // Each section's header and list hide together when its list is empty and show
                // together otherwise.
                if (mEffectList.size() == 0) {
                    UiUtils.hide(clEffect);
                    UiUtils.hide(recyclerViewOutbreak);
                } else {
                    UiUtils.show(clEffect);
                    UiUtils.show(recyclerViewOutbreak);
                }
                if (mNoteList.size() == 0) {
                    UiUtils.hide(rlNote);
                    UiUtils.hide(recyclerViewNote);
                } else {
                    UiUtils.show(rlNote);
                    UiUtils.show(recyclerViewNote);

                }
                if (mMedicineList.size() == 0) {
                    UiUtils.hide(rlMedicine);
                    UiUtils.hide(recyclerViewTakeMedicine);
                } else {
                    UiUtils.show(rlMedicine);
                    UiUtils.show(recyclerViewTakeMedicine);
                }
            }
        });
    }

    @Subscribe
    public void editInfo(EditInfoEvent event) {
        diaryEffectAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void addDiary(AddDiaryEvent event) {
        loadData(curCalendar);
    }

    /**
     * Puts the patient id, day and time-filter flag into the Intent. currentDate may be null, in
     * which case the screen shows the current day.
     */
    public static void startActivity(Context context, Date currentDate, boolean showTimeFilter, String patientId) {
        Intent intent = new Intent(context, DiaryVnsDiaryActivity.class);
        intent.putExtra("PATIENT_ID", patientId);
        intent.putExtra(P_CURRENT_DATE, currentDate);
        intent.putExtra(P_TIME_SHOW, showTimeFilter);
        context.startActivity(intent);
    }

}
