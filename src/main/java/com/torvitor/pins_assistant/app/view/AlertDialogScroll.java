/*
 * A scrolling-message variant of the confirm dialog with a title, a message, and ok and cancel
 * buttons whose views ButterKnife binds in onCreate. showDialog calls show before setting text so
 * the views exist. The ok button closes only when the OnOkListener returns true or no listener is
 * set. Each click is passed to the Sensors analytics helper.
 */
package com.torvitor.pins_assistant.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AlertDialogScroll extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_ok)
    TextView btnOk;


    OnOkListener mOnOkListener;
    View.OnClickListener mOnCancelListener;

    public static AlertDialogScroll showDialog(final Activity activity,
                                               CharSequence title, CharSequence msg,
                                               final OnOkListener onOkListener) {
        AlertDialogScroll dialog = new AlertDialogScroll(activity);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setOnOkListener(onOkListener);
        return dialog;
    }

    protected AlertDialogScroll(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_scroll);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setMsg(CharSequence msg) {
        content.setText(msg);
    }

    public void setOnOkListener(OnOkListener listener) {
        // Unlike the other dialog, setting this listener never changes button visibility.
        this.mOnOkListener = listener;
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (mOnOkListener != null) {
                    boolean isClose = mOnOkListener.callback();
                    if (isClose) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
                break;
            // When a cancel listener is set, the dialog stays open and the listener must dismiss
            // it itself; without one, cancel just closes.
            case R.id.btn_cancel:
                if (mOnCancelListener != null) {
                    mOnCancelListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnOkListener {
        /**
         * @return true 关闭对话框, false 不关闭对话框
         */
        boolean callback();
    }
}
