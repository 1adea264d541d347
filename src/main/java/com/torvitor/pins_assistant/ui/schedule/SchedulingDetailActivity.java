/*
 * Shows one schedule slot and the patients booked on it. startActivity passes the slot and the
 * doctor id. build shows the slot from the intent at once, then loadData fetches a fresh slot and
 * the patient list in two independent requests. A static weak reference to the latest opened
 * screen lets finishActivity close it from elsewhere; onDestroy clears it only if it still points
 * here. A SchedulingEvent triggers a deferred reload, which is skipped if the screen is closing by
 * then.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.AppointmentTimeSetBean;
import com.torvitor.pins_assistant.data.model.RemoteTimeListBean;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One schedule slot: its time, counts and note, and the patients booked on it. Cancelling opens
 * SchedulingCancelActivity, which closes this screen through finishActivity().
 */
public class SchedulingDetailActivity extends BaseNewActivity {

    private static final String APPOINTMENT_TIMESET_BEAN = "AppointmentTimeSetBean";
    private static final String DOCTOR_REAL_ID = "kDoctorRealId";

    /**
     * Weak so the static field never keeps a destroyed screen alive. It points to the most
     * recently built screen, and opening another replaces it.
     */
    private static WeakReference<SchedulingDetailActivity> openInstance;

    private AppointmentTimeSetBean mBean;
    private Integer doctorRealId;
    private final List<RemoteTimeListBean> patients = new ArrayList<>();
    private TextView tvEmpty;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA);
    private final SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private final SimpleDateFormat callFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);

    public static void startActivity(Context context, AppointmentTimeSetBean bean, Integer doctorRealId) {
        Intent intent = new Intent(context, SchedulingDetailActivity.class);
        intent.putExtra(APPOINTMENT_TIMESET_BEAN, bean);
        intent.putExtra(DOCTOR_REAL_ID, doctorRealId);
        context.startActivity(intent);
    }

    /**
     * Closes the open detail screen, if any.
     */
    public static void finishActivity() {
        // Works when no screen was ever opened or the screen has already been collected.
        SchedulingDetailActivity activity = openInstance == null ? null : openInstance.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        openInstance = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scheduling_detail;
    }

    @Override
    protected void build() {
        mBean = getIntent().getParcelableExtra(APPOINTMENT_TIMESET_BEAN);
        // A missing or null id reads as 0 and is sent as doctor_real_id.
        doctorRealId = getIntent().getIntExtra(DOCTOR_REAL_ID, 0);
        // Returns before openInstance is set, so finishActivity never targets a screen without a
        // slot.
        if (mBean == null) {
            showToast("排班不存在");
            finish();
            return;
        }
        openInstance = new WeakReference<>(this);
        setTitle("排班详情");

        tvEmpty = findViewById(R.id.tv_patient_empty);
        RecyclerView rvPatients = findViewById(R.id.rv_patients);
        rvPatients.setLayoutManager(new LinearLayoutManager(context));
        rvPatients.addItemDecoration(new RecycleViewDivider(context));
        rvPatients.setAdapter(patientAdapter);

        findViewById(R.id.btn_cancel_schedule).setOnClickListener(v ->
                SchedulingCancelActivity.startActivity(context, mBean, doctorRealId));

        // The intent's copy fills the screen before either response arrives.
        showBean();
        loadData();
        registerEvent();
    }

    private void showBean() {
        Date start = mBean.getStart_date();
        Date end = mBean.getEnd_date();
        ((TextView) findViewById(R.id.tv_detail_date)).setText(start == null ? "" : dateFormat.format(start));
        ((TextView) findViewById(R.id.tv_detail_time)).setText("时间段："
                + (start == null ? "--:--" : hmFormat.format(start)) + " - "
                + (end == null ? "--:--" : hmFormat.format(end)));
        ((TextView) findViewById(R.id.tv_detail_count)).setText("已约 " + mBean.getUsage_size()
                + " 人，共 " + mBean.getTotal_size() + " 个号");
        TextView callTime = findViewById(R.id.tv_detail_call_time);
        callTime.setText(mBean.getCall_time() == null ? "" : "提醒时间：" + callFormat.format(mBean.getCall_time()));
        UiUtils.show(callTime, mBean.getCall_time() != null);
        TextView note = findViewById(R.id.tv_detail_note);
        // The text is set even when the note is empty, but the view is then hidden.
        note.setText("备注：" + mBean.getNote());
        UiUtils.show(note, !TextUtils.isEmpty(mBean.getNote()));
    }

    private void loadData() {
        // The two requests run independently, and their responses may arrive in either order.
        ant.run(javaPinsDevApiService.getTimesetDetail(newParam().addParam("timeset_id", mBean.getId())),
                new Callback<AppointmentTimeSetBean>() {
                    @Override
                    public void onSuccess(AppointmentTimeSetBean bean) {
                        // A null response keeps the intent's slot; a finishing screen skips the
                        // update.
                        if (bean == null || isFinishing()) return;
                        mBean = bean;
                        showBean();
                    }
                });
        ant.run(apiService.getTimeSetPatientList(newParam()
                        .addParam("timeset_id", mBean.getId())
                        .addParam("doctor_real_id", doctorRealId)),
                new Callback<List<RemoteTimeListBean>>() {
                    @Override
                    public void onSuccess(List<RemoteTimeListBean> list) {
                        // The list is replaced whole. A null response leaves it empty and shows
                        // the empty hint.
                        patients.clear();
                        if (list != null) patients.addAll(list);
                        patientAdapter.notifyDataSetChanged();
                        UiUtils.show(tvEmpty, patients.isEmpty());
                    }
                });
    }

    @Subscribe
    public void onEvent(SchedulingEvent event) {
        // Deferred: a cancel posts this event and then closes the screen, which needs no reload.
        getWindow().getDecorView().post(() -> {
            if (!isFinishing() && !isDestroyed()) loadData();
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here, so a newer screen registered since is
        // not lost.
        if (openInstance != null && openInstance.get() == this) {
            openInstance = null;
        }
        super.onDestroy();
    }

    private final RecyclerView.Adapter<ViewHolder> patientAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater.inflate(R.layout.item_scheduling_patient, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RemoteTimeListBean bean = patients.get(position);
            ImageUtils.displayRound((ImageView) holder.get(R.id.iv_patient_face), bean.patient_face_url,
                    R.drawable.icon_default_patient);
            // Falls back to user_name when patient_name is null or empty.
            String name = TextUtils.isEmpty(bean.patient_name) ? bean.user_name : bean.patient_name;
            holder.setText(R.id.tv_patient_name, name == null ? "" : name);
            String date = bean.appointment_date == null ? "" : bean.appointment_date;
            String time = bean.appointment_time == null ? "" : bean.appointment_time;
            // trim drops the joining space when one part is missing, e.g. only a date gives no
            // trailing space.
            holder.setText(R.id.tv_patient_time, (date + " " + time).trim());
            TextView note = holder.get(R.id.tv_patient_note);
            // patient_note wins over note when both are set; with neither, the view is hidden.
            String text = !TextUtils.isEmpty(bean.patient_note) ? bean.patient_note : bean.note;
            note.setText(text);
            UiUtils.show(note, !TextUtils.isEmpty(text));
        }

        @Override
        public int getItemCount() {
            return patients.size();
        }
    };
}
