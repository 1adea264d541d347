/*
 * A centered confirm dialog, 320dp wide, with a title, a message and ok, cancel and neutral
 * buttons bound by ButterKnife in onCreate. The static showDialog helpers call show first, which
 * runs onCreate and binds the views, and only then set text and listeners, so setters called
 * before show would find null views. The ok button asks the OnOkListener whether to close, and the
 * cancel button runs an optional listener and always closes. Every click is reported to the
 * Sensors analytics helper.
 */
package com.torvitor.pins_assistant.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.apache.commons.lang3.StringUtils;

public class AlertDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

    @BindView(R.id.content)
    protected TextView contentView;
    @BindView(R.id.titleView)
    protected TextView titleView;
    @BindView(R.id.btn_cancel)
    protected TextView btnCancel;
    @BindView(R.id.btn_ok)
    protected TextView btnOk;
    @BindView(R.id.btn_neutral)
    protected TextView btnNeutral;

    @BindView(R.id.view_line_btn_neutral)
    protected View viewLineBtnNeutral;

    @BindView(R.id.view_line_cancel)
    protected View viewLineCancel;

    /**
     * Null means the ok button simply dismisses.
     */
    OnOkListener mOnOkListener;
    View.OnClickListener mOnCancelListener;

    public static AlertDialog showDialog(final Activity activity,
                                         CharSequence msg) {
        return showDialog(activity, msg, null, false);
    }

    public static AlertDialog showDialog(final Activity activity,
                                         CharSequence msg, final OnOkListener onOkListener) {
        return showDialog(activity, msg, onOkListener, true);
    }


    /**
     * Cancel visibility is applied after setOnOkListener, so showBtnCancel wins even though a
     * non-null listener would otherwise have shown the cancel button.
     */
    public static AlertDialog showDialog(final Activity activity,
                                         CharSequence msg, final OnOkListener onOkListener, boolean showBtnCancel) {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.show();
        dialog.setMsg(msg);
        dialog.setOnOkListener(onOkListener);
        dialog.showCancelButton(showBtnCancel);
        return dialog;
    }

    public void showCancelButton(boolean show) {
        if (!show) {
            UiUtils.hide(btnCancel);
            UiUtils.hide(viewLineCancel);
        }
        if (show) {
            UiUtils.show(btnCancel);
            UiUtils.show(viewLineCancel);
        }
    }

    /**
     * Leaves cancel-button visibility to the layout unless onOkListener is non-null, in which case
     * setOnOkListener shows it.
     */
    public static AlertDialog showDialog(final Activity activity,
                                         CharSequence title, CharSequence msg,
                                         final OnOkListener onOkListener) {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setOnOkListener(onOkListener);
        return dialog;
    }

    protected AlertDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);

        // Binds the annotated fields after setContentView, since the views exist only once the
        // layout is set.
        ButterKnife.bind(this);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnNeutral.setOnClickListener(this);

        // A transparent window background means only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER_VERTICAL);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = UiUtils.dip2px(getContext(), 320);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * A non-null listener also makes cancel and its divider visible, while a null one leaves their
     * visibility unchanged. setOnOkListener1 stores the listener without touching visibility.
     */
    public void setOnOkListener(OnOkListener listener) {
        this.mOnOkListener = listener;

        if (listener != null) {
            UiUtils.show(btnCancel);
            UiUtils.show(viewLineCancel);
        }

    }

    public void setOnOkListener1(OnOkListener listener) {
        this.mOnOkListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        this.mOnCancelListener = listener;
    }

    public void setMsg(CharSequence msg) {
        contentView.setText(msg);
    }

    /**
     * Renders the HTML and makes its links clickable. A tap on the text closes the dialog before
     * forwarding to clickListener. Returns this for chaining.
     */
    public AlertDialog setHtmlContent(String content, View.OnClickListener clickListener) {
        contentView.setText(Html.fromHtml(content));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.this.dismiss();
                clickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * Besides showing the title, switches the message to a normal typeface and a different color,
     * so a dialog with a title styles its body differently from one without.
     */
    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
        contentView.setTextColor(getContext().getResources().getColor(R.color.C_626466));
        contentView.setTypeface(null, Typeface.NORMAL);
        UiUtils.show(titleView);
    }

    /**
     * Blank or null labels are ignored, keeping the layout's default text; setOkLabel behaves the
     * same way.
     */
    public void setBtnLabel(CharSequence msg) {
        if (StringUtils.isNotBlank(msg)) {
            btnOk.setText(msg);
        }
    }

    public void setBtnCancelLabel(CharSequence msg) {
        if (StringUtils.isNotBlank(msg)) {
            btnCancel.setText(msg);
        }
    }

    public void setOkLabel(CharSequence msg) {
        if (StringUtils.isNotBlank(msg)) {
            btnOk.setText(msg);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (mOnOkListener != null) {
                    boolean isClose = mOnOkListener.callback();
                    // A false result from callback keeps the dialog open.
                    if (isClose) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                // The dialog is dismissed with or without a cancel listener; when one is set, it
                // runs first.
                if (mOnCancelListener != null) {
                    mOnCancelListener.onClick(v);
                    dismiss();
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
