/*
 * Shows a patient's pictures in a two-column grid, each with a caption, a download button and tap
 * and long-press actions. build reads the patient from the host activity's intent and a doctor id
 * from SpTools, sets up the grid, then loadData fetches the pictures by the patient's user_id. The
 * adapter reads dataList, which loadData clears and refills in place before notifying it. Tapping
 * a row opens PatientPicturePreviewActivity with the whole list and the tapped position. The
 * download button and the long-press menu both start a save of the picture's file_src through
 * DownloadUtils.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewFragment;
import com.torvitor.pins_assistant.app.network.networkNew.Callback;
import com.torvitor.pins_assistant.app.network.networkNew.HttpResponse;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.utils.DownloadUtils;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.recycleView.GridSpacingItemDecoration;
import com.torvitor.pins_assistant.app.view.recycleView.ViewHolder;
import com.torvitor.pins_assistant.data.model.PatientDetail;
import com.torvitor.pins_assistant.data.model.patient.pivture.PictureBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PatientPictureFragment extends BaseNewFragment {

    PatientDetail patient;
    /**
     * Cleared and refilled rather than replaced, so the adapter and the click handlers always read
     * the current contents.
     */
    ArrayList<PictureBean> dataList = new ArrayList<>();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public RecyclerView.Adapter adapter = new RecyclerView.Adapter<ViewHolder>() {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.adapter_patient_picture, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Listeners are set again on every bind and capture this position's data, so a
            // recycled holder does not keep an older row's handlers.
            PictureBean data = dataList.get(position);
            ImageView imageView = (ImageView) viewHolder.get(R.id.image_view);
            RelativeLayout downloadBtn = (RelativeLayout) viewHolder.get(R.id.download_btn);
            ImageUtils.displayRound(imageView, data.file_src, R.mipmap.global_img_default);
            viewHolder.setText(R.id.text, data.message);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PatientPicturePreviewActivity.class);
                    // The whole list is passed along with the tapped index and P_EDIT set to
                    // false, not just the one picture.
                    intent.putExtra("P_PICTURE", dataList);
                    intent.putExtra("P_POSITION", position);
                    intent.putExtra("P_EDIT", false);
                    // doctorId is read in build, which runs before loadData fills any row that
                    // could be clicked.
                    intent.putExtra("DOCTOR_ID", doctorId);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the save and shows a please-wait toast at once, before the save has
                    // finished.
                    DownloadUtils.save(context, data.file_src);
                    UiUtils.showToast(context, "保存中，请稍候...");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CustomAlertDialog dialog = new CustomAlertDialog(context);
                    dialog.addItem("保存", new CustomAlertDialog.onSeparateItemClickListener() {
                        @Override
                        public void onClick() {
                            DownloadUtils.save(context, data.file_src);
                            UiUtils.showToast(context, "保存中，请稍候...");
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    };
    String doctorId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_picture;
    }

    @Override
    protected void build() {
        // Requires the host activity to have been started with a PatientDetail under PATIENT;
        // loadData dereferences patient.user_id.
        patient = (PatientDetail) context.getIntent().getSerializableExtra("PATIENT");
        doctorId = SpTools.getString("PICTUREDOCTORID");
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Spacing of 10dp between the two columns, converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, UiUtils.dip2px(context, 10.0F), false));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        ParamMap paramMap = newParam().addParam("patient_id", patient.user_id);
        ant.runForWholeResponse(apiService.getPatientPicture(patient.user_id), new Callback<HttpResponse<List<PictureBean>>>() {
            @Override
            public void onSuccess(HttpResponse<List<PictureBean>> httpEntity) {
                // errorInfo is checked first; when it returns true the response counts as an error
                // and the list is left as it was.
                if (httpEntity.errorInfo(context)) return;

                // An empty result hides the grid but does not clear dataList, so items loaded
                // earlier stay in the adapter while it is hidden.
                if (httpEntity.data.isEmpty()) {
                    UiUtils.hide(recyclerView);
                } else {
                    UiUtils.show(recyclerView);
                    dataList.clear();
                    dataList.addAll(httpEntity.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
