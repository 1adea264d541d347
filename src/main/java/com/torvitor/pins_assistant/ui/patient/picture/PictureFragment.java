/*
 * Shows the pictures fetched for one patient and doctor in a two-column grid, and lets the user
 * add more by camera or from the gallery. build reads the patient from the host activity's intent
 * and the doctor id from SpTools under "PICTUREDOCTORID", where PictureMainActivity saves it. It
 * then fetches the list and registers for events, so an EventPictureRefresh fetches the list
 * again. Both buttons ask for permission and then run the same checks: the patient has an id, the
 * last fetch succeeded, and fewer than MAX_SIZE pictures exist. The chosen paths come back through
 * onActivityResult, which hands them to PatientPictureUploadActivity. dataList is shared by the
 * adapter, the preview launcher and those limit checks.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewFragment;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.app.view.imageselector.utils.ImageSelector;
import com.torvitor.pins_assistant.app.view.recycleView.GridSpacingItemDecoration;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.pivture.EventPictureRefresh;
import com.torvitor.pins_assistant.data.model.patient.pivture.PictureBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import torvitor.pins_assistant.app.utils.PermissionUtils;

/**
 * 修改/查看 资料页面
 */
public class PictureFragment extends BaseNewFragment {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result; any
     * other code is ignored there.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int IMAGE_SELECT_REQUEST_CODE = 102;
    PatientDetail patient;
    String doctorId;
    @BindView(R.id.btn_1)
    TextView btn1;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Backs the grid. A successful non-empty fetch replaces its contents, and the whole list goes
     * to the preview screen.
     */
    ArrayList<PictureBean> dataList = new ArrayList<>();
    /**
     * The upper limit on pictures per patient, checked before capture or selection; it also bounds
     * how many images the gallery may return.
     */
    private static final int MAX_SIZE = 10;

    /**
     * Becomes true only after a fetch returns without error info and is never set back to false
     * here. The buttons refuse to start until it is true, so the MAX_SIZE check never runs against
     * a list that was never loaded.
     */
    boolean success;

    @Override
    protected void build() {
        // The host activity is expected to carry the patient under "PATIENT", the same extra that
        // PictureMainActivity reads.
        patient = (PatientDetail) context.getIntent().getSerializableExtra("PATIENT");
        doctorId = SpTools.getString("PICTUREDOCTORID");

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, UiUtils.dip2px(context, 10), false));

        recyclerView.setAdapter(adapter);

        // With an id of zero or less nothing is fetched, so success stays false. Later button taps
        // then stop at the id check (for zero) or at the network-error toast (for a negative id).
        if (patient.user_real_id > 0) {
            loadData();
        } else {
            UiUtils.showToast(context, "患者没有开通识别卡");
        }
        // Registered after the first load so that onUpload can trigger later reloads.
        SysUtils.registerEvent(this);
    }

    public RecyclerView.Adapter adapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = layoutInflater.inflate(R.layout.adapter_patient_picture, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PictureBean bean = dataList.get(position);

            ImageUtils.displayRound((ImageView) holder.get(R.id.image_view), bean.file_src, R.mipmap.global_img_default);
            holder.setText(R.id.text, bean.message);
            // Each cell hides its download button in this list.
            holder.get(R.id.download_btn).setVisibility(View.GONE);

            // A tap opens the preview with the full list and the tapped index, so the preview can
            // page through every picture.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, PatientPicturePreviewActivity.class);
                intent.putExtra("PATIENT", patient);
                intent.putExtra("P_PICTURE", dataList);
                intent.putExtra("P_POSITION", position);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    };

    private void loadData() {
        ParamMap p = newParam()
                .addParam("patient_real_id", patient.user_real_id)
                .addParam("doctor_id", doctorId);
        ant.runForWholeResponse(apiService.getDoctorPicture(p), new Callback<HttpResponse<List<PictureBean>>>() {
            @Override
            public void onSuccess(HttpResponse<List<PictureBean>> response) {
                // When errorInfo reports an error, the method returns early and leaves success and
                // dataList unchanged.
                if (response.errorInfo(context)) return;
                success = true;
                // An empty result only hides the grid; dataList keeps whatever an earlier fetch
                // put into it.
                if (response.data.isEmpty()) {
                    UiUtils.hide(recyclerView);
                } else {
                    UiUtils.show(recyclerView);
                    dataList.clear();
                    dataList.addAll(response.data);
                    // The whole list was swapped, so the adapter is told that the entire data set
                    // changed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.btn_1)
    protected void clickBtn1() {
        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.setListener(isPermission -> {
            if (isPermission) {
                // The checks run in order: the patient must have an id, the list must have loaded,
                // and the limit must not be reached. The first one that fails shows its message
                // and stops.
                if (patient.user_real_id == 0) {
                    AlertDialog.showDialog(context, "患者没有开通识别卡")
                            .showCancelButton(false);
                    return null;
                }
                if (!success) {
                    showToast(R.string.network_error);
                    return null;
                }
                if (dataList.size() >= MAX_SIZE) {
                    showToast("最多可以上传" + MAX_SIZE + "张图片");
                    return null;
                }
                // CameraActivity is expected to return a single image path under "path" (see
                // onActivityResult).
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("P_FEATURE", 257);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
            return null;
        });
        // The listener above runs with the outcome; when permission is refused, nothing happens.
        permissionUtils.checkPermission(getActivity(), permissionUtils.CAMERA_STORAGE);

    }

    @OnClick(R.id.btn_2)
    protected void clickBtn2() {
        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.setListener(isPermission -> {
            if (isPermission) {
                if (patient.user_real_id == 0) {
                    AlertDialog.showDialog(context, "患者没有开通识别卡")
                            .showCancelButton(false);
                    return null;
                }
                if (!success) {
                    showToast(R.string.network_error);
                    return null;
                }
                if (dataList.size() >= MAX_SIZE) {
                    showToast("最多可以上传" + MAX_SIZE + "张图片");
                    return null;
                }
                // The number of pictures still allowed, capped at 6 per selection. For example, 3
                // existing pictures give 7, which is capped to 6; 8 existing give 2.
                int count = MAX_SIZE - dataList.size();

                if (count > 6) count = 6;

                // this here is the fragment, because a lambda does not rebind this, so the result
                // is delivered to this fragment's onActivityResult.
                ImageSelector.builder()
                        .useCamera(false)
                        .setMediaType(1)
                        .setMaxSelectCount(count)
                        .start(this, IMAGE_SELECT_REQUEST_CODE);
            }
            return null;
        });
        permissionUtils.checkPermission(getActivity(), permissionUtils.STORAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any request code is examined.
        if (resultCode != Activity.RESULT_OK) return;
        ArrayList<String> imagePathList = null;
        if (requestCode == REQUEST_CAMERA) {
            String path = data.getStringExtra("path");
            // The camera returns one path, which is wrapped in a list so both sources share the
            // upload step below.
            imagePathList = new ArrayList<>(6);
            imagePathList.add(path);
        } else if (requestCode == IMAGE_SELECT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                imagePathList = data.getStringArrayListExtra("select_result");
            }
        } else {
            return;
        }
        // If the gallery returns no list, or returns an empty selection, nothing is uploaded.
        if (imagePathList == null || imagePathList.isEmpty()) return;
        // The upload itself happens in PatientPictureUploadActivity; this grid reloads when an
        // EventPictureRefresh is posted.
        Intent intent = new Intent(context, PatientPictureUploadActivity.class);
        intent.putExtra("PATIENT", patient);
        intent.putStringArrayListExtra("PICTURES", imagePathList);
        startActivity(intent);
    }

    @Subscribe
    public void onUpload(EventPictureRefresh event) {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture;
    }
}
