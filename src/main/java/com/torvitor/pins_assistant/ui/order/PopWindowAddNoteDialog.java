/*
 * A full-window dialog for entering a note, with a live character counter that starts from any
 * preset text. When the user confirms, non-blank text goes to the caller's OnOkListener and the
 * dialog closes; blank text shows a toast instead. show(...) does not display this instance: it
 * builds a fresh dialog from this one's context and text, then hands it the listener. Lifecycle,
 * visibility and click events are also reported to the Sensors Data tracker.
 */
package com.torvitor.pins_assistant.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PopWindowAddNoteDialog extends DialogFragment implements View.OnClickListener{

    private EditText mNoteEt;
    private TextView mConfirmBtn;
    private TextView mNumberEt;
    private ConstraintLayout mPopCl;
    /**
     * Receives the confirmed note. While it is null, tapping confirm does nothing except report
     * the click, and the dialog stays open.
     */
    OnOkListener mOnOkListener;
    /**
     * Used only as the context for the blank-note toast.
     */
    private Context mContext;
    /**
     * Preset note text. It must be non-null by the time the view is built, because the counter
     * reads its length unconditionally.
     */
    private String mSearchString;


    private View view;

    /** The system rebuilds a shown dialog (after a rotation, say) through this constructor. */
    public PopWindowAddNoteDialog() {
    }

    public PopWindowAddNoteDialog(Context context, String searchString){
        mContext = context;
        mSearchString = searchString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        // A rebuilt dialog has lost its text and the old screen's listener, so it closes; the
        // screen opens a new one on the next tap.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Tapping outside the card cancels the dialog. requireNonNull throws if the fragment has
        // no dialog at this point.
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(true);

        view = inflater.inflate(R.layout.popwindow_add_note, container, false);
        mNoteEt = view.findViewById(R.id.mNoteEt);
        mConfirmBtn = view.findViewById(R.id.mConfirmBtn);
        mNumberEt = view.findViewById(R.id.mNumberEt);
        mPopCl = view.findViewById(R.id.mPopCl);
        ImageView mCloseImg = view.findViewById(R.id.mCloseImg);

        // A transparent, unpadded window that fills the screen lets the inflated layout place the
        // visible card itself.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.C_00000000);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity= Gravity.CENTER;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        mNoteEt.setFocusable(true);
        mNoteEt.setFocusableInTouchMode(true);

        mConfirmBtn.setOnClickListener(this);

        if (!TextUtils.isEmpty(mSearchString)){
            mNoteEt.setText(mSearchString);
        }
        // The counter starts at the preset length, so a preset of "abc" shows 3 before any typing.
        mNumberEt.setText(String.valueOf(mSearchString.length()));

        mNoteEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count covers the whole field after each edit, not only the changed span.
                mNumberEt.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }


    public void show(FragmentActivity fragmentActivity, OnOkListener onOkListener) {

        // The new dialog receives this instance's context and text as they are now. The activity
        // is stored on this instance only afterwards.
        PopWindowAddNoteDialog orderPopupWindow = new PopWindowAddNoteDialog(mContext, mSearchString);
        mContext = fragmentActivity;
        orderPopupWindow.show(fragmentActivity.getSupportFragmentManager(), "");
        // show() only schedules the fragment transaction, so the listener is already attached
        // before the dialog's views can be clicked.
        orderPopupWindow.setOnOkListener(onOkListener);
    }

    public interface OnOkListener {
        void callback(String text);
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        mOnOkListener = onOkListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mConfirmBtn: {
                if (mOnOkListener != null) {
                    String noteString = mNoteEt.getText().toString();
                    // isBlank also rejects whitespace-only input. For example, "   " shows the
                    // toast and keeps the dialog open.
                    if (TextUtils.isEmpty(noteString) || StringUtils.isBlank(noteString)){
                       UiUtils.showToast(mContext,"请填写补充信息");
                   }else {
                        mOnOkListener.callback(mNoteEt.getText().toString());
                        dismiss();
                    }
                }
            } break;
            default:
                break;
        }
        // This runs after every click this listener receives, whether or not the note was
        // accepted.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override from here on calls the framework first and then forwards the
        // same event to the Sensors Data fragment tracker for page-view statistics.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
