/*
 * Base screen for activities that share one toolbar layout. onCreate sets the common activity_base
 * layout, inflates the subclass layout from getLayoutId into its content area, binds views with
 * ButterKnife and then calls build. Subclasses adjust the bar through the title and icon setters,
 * run requests through the shared Ant helper and API services, and show a single progress dialog
 * through processShow and processClose. onDestroy releases requestDisposable, the progress dialog
 * and any EventBus registration.
 */
package com.torvitor.pins_assistant.app.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.network.networkNew.Ant;
import com.torvitor.pins_assistant.app.network.networkNew.CallBackNew;
import com.torvitor.pins_assistant.app.im.ui.ParamMap;
import com.torvitor.pins_assistant.app.network.networkNew.ProcessIndicator;
import com.torvitor.pins_assistant.app.network.networkNew.RetrofitTools1;
import com.torvitor.pins_assistant.app.utils.SpTools;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.torvitor.pins_assistant.app.view.AlertDialog;
import com.torvitor.pins_assistant.app.view.CustomProgressDialog;
import com.torvitor.pins_assistant.data.network.APIService;
import com.torvitor.pins_assistant.data.network.JavaPinsDevApiService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseNewActivity extends AppCompatActivity implements ProcessIndicator {
    /**
     * Refers to the activity itself. It is set in onCreate, so it is still null while the fields
     * are being initialized.
     */
    public BaseNewActivity context;
    protected ViewGroup flViewContent;
    protected LayoutInflater layoutInflater;
    @BindView(R.id.activity_base_toolbar)
    protected Toolbar activityBaseToolbar;
    @BindView(R.id.left_btn)
    protected ImageView leftBtn;
    @BindView(R.id.right_btn)
    protected ImageView rightBtn;
    @BindView(R.id.title_view)
    protected TextView titleView;
    @BindView(R.id.title_right)
    protected TextView titleRightView;
    /**
     * Created during construction, with this activity passed in, before onCreate has run.
     */
    protected Ant ant = Ant.build(this);
    CustomProgressDialog customProgressDialog;
    /**
     * The progress dialog's cancel button, cancelHttpRequest and onDestroy all dispose this
     * request. Nothing in this class assigns it, so subclasses must store their request here for
     * those paths to act.
     */
    Disposable requestDisposable;
    protected APIService apiService = RetrofitTools1.createApi(APIService.class);
    protected JavaPinsDevApiService javaPinsDevApiService = RetrofitTools1.createApi(JavaPinsDevApiService.class);
    protected Map<Function, ProgressDialog> progressDialogStash = new HashMap<>(5);
    protected Map<CallBackNew, ProgressDialog> progressDialogNewStash = new HashMap<>(5);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // super.setContentView skips any subclass override and makes activity_base the root. The
        // subclass layout is then attached under content_layout instead of replacing it.
        super.setContentView(R.layout.activity_base);
        this.layoutInflater = LayoutInflater.from(context);
        flViewContent = findViewById(R.id.content_layout);
        LayoutInflater.from(this).inflate(getLayoutId(), flViewContent);
        // Binding runs only after both layouts are inflated. The toolbar fields live in
        // activity_base and the subclass fields live in the inflated layout, so binding earlier
        // would not find them.
        ButterKnife.bind(this);

        // The default back action closes the screen; setTitleBack(listener) replaces it.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNewActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // build is called last so that subclasses can use the bound views and the toolbar.
        build();
    }

    protected abstract int getLayoutId();

    protected abstract void build();

    public void setStatusBarBgColor(@ColorRes int resid) {
        // The status bar colour is set only from API 23 (M); on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(context, resid));
        }
    }

    public void hideToolbar() {
        hide(activityBaseToolbar);
    }

    public void hideTitleBack() {
        hide(leftBtn);
    }

    public void setTitleBack(@DrawableRes int res) {
        leftBtn.setImageResource(res);
    }

    public void setTitleBack(View.OnClickListener clickListener) {
        leftBtn.setOnClickListener(clickListener);
    }

    public void setTitleRightIcon(@DrawableRes int res) {
        rightBtn.setImageResource(res);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public void hideTitleIconRight() {
        hide(rightBtn);
    }

    public void setTitleRightListener(View.OnClickListener onClickListener) {
        rightBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void setTitle(@StringRes int res) {
        titleView.setText(res);
        show(titleView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        show(titleView);
    }

    public void setTitleBackGround(int color) {
        leftBtn.setBackgroundColor(color);
    }

    public void setTitleRightBackGroundColor(int color) {
        titleRightView.setBackgroundColor(color);
    }

    public void setTitleRightView(@StringRes int res) {
        titleRightView.setText(res);
        show(titleRightView);
    }

    public void setTitleRight(CharSequence title) {
        titleRightView.setText(title);
        show(titleRightView);
    }

    public void setTitleRight(View.OnClickListener onClickListener) {
        titleRightView.setOnClickListener(onClickListener);
    }

    /**
     * Shared listener for the cancel button of showProgressDialog. Disposing stops the tracked
     * request, and the null check covers the case where none was started.
     */
    DialogInterface.OnClickListener progressDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int optionNo) {
            if (requestDisposable != null) {
                requestDisposable.dispose();
            }
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, optionNo);
        }
    };

    public void showToast(final @StringRes int message) {
        // Posted to the UI thread so callers on any thread can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(context, message);
            }
        });

    }

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast(context, message);
            }
        });
    }

    public ProgressDialog showProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.shape_progress_blue));
        // Back presses and outside taps are disabled, so the cancel button, which disposes
        // requestDisposable, is the only early way out. After a normal finish, the caller must
        // dismiss the returned dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", progressDialogListener);
        progressDialog.setMessage("通信中，请稍候...");
        progressDialog.show();
        return progressDialog;
    }

    public ParamMap newParam() {
        return new ParamMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guard needed because only subclasses that called registerEvent are subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }

        // Closing the dialog here keeps it from outliving the destroyed window.
        processClose();
    }

    protected void registerEvent() {
        EventBus.getDefault().register(this);
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    protected AlertDialog showAlert(String msg) {
        return AlertDialog.showDialog(context, msg);
    }

    public void cancelHttpRequest() {
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    protected void show(View view) {
        UiUtils.show(view);
    }

    protected void hide(View view) {
        UiUtils.hide(view);
    }

    @Override
    public void processShow() {
        // Any dialog already showing is cancelled first. Repeated calls therefore leave exactly
        // one dialog on screen, and the field always refers to the visible one.
        processClose();
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.setCancelable(false);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.show();
        this.customProgressDialog = customProgressDialog;
    }

    @Override
    public void processClose() {
        // Null until processShow first runs; after cancelling, the field still holds the last
        // dialog.
        if (customProgressDialog != null) {
            customProgressDialog.cancel();
        }
    }

    private long mExitTime = 0L;
    /**
     * Read from shared preferences once, when the activity object is constructed.
     */
    public String userId = SpTools.getString("KEY_USER_ID");

}
