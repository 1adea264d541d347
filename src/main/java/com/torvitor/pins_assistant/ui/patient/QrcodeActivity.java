/*
 * Shows the doctor identified by userId as a card with avatar, name and QR code, and offers two
 * actions from a top-right menu: share the card as a picture or save it to the photo gallery.
 * build wires the title bar, starts the asynchronous detail load, and then creates the share
 * window and the menu. Each action snapshots viewGroup into the shared bitmap field at click time,
 * so the picture holds whatever has loaded by then. Saving first passes through a storage
 * permission check.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity;
import com.torvitor.pins_assistant.app.network.networkNew.ResultCallback;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import torvitor.pins_assistant.app.utils.PermissionUtils;
import com.torvitor.pins_assistant.app.utils.SysUtils;
import com.torvitor.pins_assistant.app.view.ShareWindow;
import com.torvitor.pins_assistant.data.model.doctor.DoctorDetail;
import com.torvitor.pins_assistant.ui.schedule.MenuWindow;
import com.torvitor.pins_assistant.wxapi.WXEntryActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QrcodeActivity extends BaseNewActivity {

    @BindView(R.id.doctor_icon)
    ImageView doctorIcon;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.doctor_position)
    TextView doctorPosition;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.doctor_icon2)
    ImageView doctorIcon2;
    @BindView(R.id.qrcode_image)
    ImageView qrcodeImage;
    @BindView(R.id.viewGroup)
    ConstraintLayout viewGroup;


    ShareWindow shareWindow;
    MenuWindow menuWindow;

    /**
     * Overwritten on every share or save, so it holds only the most recent snapshot.
     */
    Bitmap bitmap;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_qrcode;
    }

    @Override
    protected void build() {
        setTitle("我的二维码");
        setTitleRightIcon(R.mipmap.icon_more_blue);
        setTitleRightListener(v -> clickMore());


        // The request is asynchronous, so a share or save tapped before it returns captures the
        // card without the loaded name or images.
        loadData();

        shareWindow = new ShareWindow(context);
        initShareWindow();

        menuWindow = new MenuWindow(context);
        menuWindow.addButton("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                shareWindow.show(flViewContent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        menuWindow.addButton("保存为图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils permissionUtils = new PermissionUtils();
                // Called with the permission outcome. On denial nothing is done and the menu stays
                // open. The listener must return a value, so null is returned in both cases.
                permissionUtils.setListener(result -> {
                    if(result){
                        menuWindow.dismiss();
                        bitmap = SysUtils.getBitmap(viewGroup);

                        MediaStore.Images.Media.insertImage(
                                getContentResolver(), bitmap, "", "");

                        showToast("已存保存到本地相册");
                    }

                    return null;
                });

                // Starts the check; the listener above runs with the outcome, which may come after
                // a system permission prompt.
                permissionUtils.checkPermission(QrcodeActivity.this, permissionUtils.STORAGE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadData() {
        SysUtils.loadDoctorDetail(context, userId, new ResultCallback<DoctorDetail>() {
            @Override
            public void call(DoctorDetail result) {
                ImageUtils.displayRound(doctorIcon, result.face_url, R.drawable.icon_default_doctor);
                doctorName.setText(result.name);
                // The position line is a fixed label, not a field of the loaded detail.
                doctorPosition.setText("示例医疗·医生助理");

                ImageUtils.display(qrcodeImage, result.qrcode_url, R.color.C_FFFFFFFF);
            }
        });
    }

    private void initShareWindow() {
        // Button 1 sends the snapshot to a chat session and button 2 posts it to the timeline.
        // Both dismiss the window before capturing.
        shareWindow.setOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWindow.dismiss();
                bitmap = SysUtils.getBitmap(viewGroup);

                WXEntryActivity.sharePicToWeixinSession(context, bitmap);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        shareWindow.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWindow.dismiss();
                bitmap = SysUtils.getBitmap(viewGroup);
                WXEntryActivity.sharePicToWeixinTimeline(context, bitmap);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }



    /**
     * Also reachable through the title-bar right listener set in build. The menu is anchored to
     * flViewContent, so build must already have created menuWindow.
     */
    @OnClick(R.id.iconRight)
    protected void clickMore(){
        menuWindow.show(flViewContent);
    }
}
