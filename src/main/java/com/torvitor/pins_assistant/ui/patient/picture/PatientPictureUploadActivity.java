/*
 * Lets the user add a note to each chosen local image, then uploads the images one at a time and
 * registers them with the server for a patient and doctor. build reads the image paths from the
 * PICTURES extra and creates one empty note per image. The title-right button starts a background
 * thread that uploads each file through FileUploader and pairs each returned src with its note. On
 * a Looper prepared for that thread it then sends the collected list to addDoctorPicture. On
 * success it posts EventPictureRefresh, quits that looper and finishes; onDestroy also quits the
 * looper if the activity goes away first.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.JsonTools;
import com.torvitor.pins_assistant.app.utils.LogUtils;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.ThreadUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.CommonInput;
import com.torvitor.pins_assistant.app.view.FileUploader;
import com.torvitor.pins_assistant.app.view.recycleView.BaseRecyclerViewActivity;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.pivture.EventPictureRefresh;
import com.torvitor.pins_assistant.ui.schedule.CommonCallback;
import com.torvitor.pins_assistant.ui.schedule.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientPictureUploadActivity extends BaseRecyclerViewActivity<String> {

    public static final String PICTURES = "PICTURES";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    PatientDetail patient;
    String doctorId;
    ProgressDialog progressDialog;

    /**
     * Indexed like dataList; buildAdapterView writes edits here so the upload thread can read them
     * by the same index.
     */
    String[] notes;

    /**
     * volatile because it is written on the upload thread and read in onDestroy on the main
     * thread.
     */
    volatile Looper uploadLooper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_picture_upload;
    }

    @Override
    protected int getAdapterLayout() {
        return R.layout.adapter_patient_picture_upload;
    }

    @Override
    protected void build() {
        patient = (PatientDetail) getIntent().getSerializableExtra("PATIENT");
        doctorId = SpTools.getString("PICTUREDOCTORID");
        setTitle("上传影像资料");
        setTitleRight("开始上传");
        List<String> pictures = getIntent().getStringArrayListExtra(PICTURES);
        // Sized from the extra before dataList is filled from it, so notes and dataList have the
        // same length.
        notes = new String[pictures.size()];
        Arrays.fill(notes, "");

        dataList.addAll(pictures);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, UiUtils.dip2px(context, 20.0F), R.color.C_FFFFFFFF));
        setAdapter(recyclerView);
    }

    @OnClick(R.id.title_right)
    protected void clickTitleRight() {
        progressDialog = showProgressDialog();
        // Filled only by the upload thread and turned into JSON on that same thread.
        List<Map<String, String>> list = new ArrayList<>();
        ThreadUtils.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dataList.size(); i++) {
                    int idx = i + 1;
                    // idx is a one-based copy that the lambda can capture, since the loop variable
                    // i changes.
                    runOnUiThread(() -> progressDialog.setMessage("正在上传第" + idx + "个图片"));

                    String path = dataList.get(i);
                    // The suffix keeps the dot, so "/a/b.jpg" gives ".jpg"; this line is outside
                    // the try, so an exception here is not caught by the handler below.
                    String suffix = path.substring(path.lastIndexOf("."));
                    // The remote name is the current time in milliseconds plus the suffix, for
                    // example remotepc/<millis>.jpg.
                    String remotePath = "remotepc/" + System.currentTimeMillis() + suffix;
                    try {
                        String result = FileUploader.upload(remotePath, path);
                        Map<String, String> map = new HashMap<>();
                        map.put("src", result);
                        map.put("message", notes[i]);
                        list.add(map);
                    } catch (Exception e) {
                        LogUtils.e("上传图片出错",e);
                        runOnUiThread(() -> {
                            progressDialog.dismiss();
                            Toast.makeText(context, "第" + idx + "个图片上传失败", Toast.LENGTH_SHORT).show();
                        });
                        return;
                    }
                }

                runOnUiThread(() -> progressDialog.dismiss());
                // A Looper is prepared for this worker thread, and Looper.loop at the end blocks
                // the thread until quitSafely is called from onSuccess or onDestroy.
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                // Stored in the field so onDestroy can end the loop if the activity is destroyed
                // before the request succeeds.
                uploadLooper = looper;
                ParamMap paramMap = newParam()
                        .addParam("patient_real_id", patient.user_real_id)
                        .addParam("doctor_id", doctorId)
                        .addParam("files", JsonTools.toJson(list));
                ant.run(apiService.addDoctorPicture(paramMap), new Callback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        postEvent(new EventPictureRefresh());
                        // Ends Looper.loop so the worker thread can return, then closes the
                        // screen.
                        looper.quitSafely();
                        finish();
                    }
                });
                Looper.loop();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (uploadLooper != null) {
            uploadLooper.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    protected void buildAdapterView(ViewHolder viewHolder, String s, int position) {

        ImageView imageView = (ImageView) viewHolder.get(R.id.image_view);
        ImageUtils.displayRound(imageView, s, R.mipmap.global_img_default);

        TextView editView = (TextView) viewHolder.get(R.id.text);
        // Each bind reloads this position's note, so a recycled row shows the right text.
        editView.setText(notes[position]);
        // The callback stores the edited text both in the row and in notes[position], where the
        // upload loop reads it.
        CommonInput.setEditEvent(context, editView, 200, new CommonCallback<String>() {
            @Override
            public void callback(String data) {
                editView.setText(data);
                notes[position] = data;
            }
        });

    }
}
