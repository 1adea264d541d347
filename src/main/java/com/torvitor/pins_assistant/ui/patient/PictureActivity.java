/*
 * Shows one image full screen and locked to portrait, with pinch zoom. The path and an editable
 * flag arrive as intent extras, and the image is loaded into the bound view once binding is done.
 * Both the back button and the right icon close the screen. The right icon is made visible only
 * when the editable extra is true.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.ImageUtils;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.PinchImageView;

public class PictureActivity extends AppCompatActivity{
    public static final String P_PATH = "path";
    public static final String P_POSITION = "position"; //查看大图时，当前页
    public static final String P_EDITABLE = "editable";

    @BindView(R.id.imageView)
    PinchImageView imageView;
    String path;
    int position;

    @BindView(R.id.iconRight)
    ImageView iconRight;
    boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        path = getIntent().getStringExtra(P_PATH);
        // The field's current value, 0 on a new instance, is the fallback when the extra is
        // absent.
        position = getIntent().getIntExtra(P_POSITION, position);
        editable = getIntent().getBooleanExtra(P_EDITABLE, false);


        setContentView(R.layout.activity_common_picture);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; imageView and iconRight are null before this call.
        ButterKnife.bind(this);


        if (editable) {
            UiUtils.show(iconRight);
        }


        ImageUtils.displayNoScaleType(imageView, path);
    }

    @OnClick(R.id.leftBtn)
    public void onLeftBtnClicked() {
        finish();
    }

    @OnClick(R.id.iconRight)
    public void onIconRightClicked() {
        finish();
    }
}
