/*
 * Builds an AlertDialog around an EditText of at least three lines and shows it. The OK button's
 * listener is replaced after show, so the dialog closes only when the listener accepts the text.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A dialog with a title and a multi-line text field. OK hands the text to the listener and closes
 * the dialog only when the listener returns true; cancel just closes it.
 */
public class InputDialog {

    public interface OnOkListener {
        boolean callback(String data);
    }

    public static void showDialog(Activity activity, String title, final OnOkListener listener) {
        // For a null or finishing activity the method returns without showing anything, and the
        // listener is never called.
        if (activity == null || activity.isFinishing()) return;
        final EditText editText = new EditText(activity);
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 20dp of side padding, with half of that at the top and none at the bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                activity.getResources().getDisplayMetrics());
        FrameLayout container = new FrameLayout(activity);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(container)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // getButton returns null until the dialog is shown, so this call must come first.
        dialog.show();
        // Set after show, so a false answer keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // With no listener, OK just closes the dialog.
            if (listener == null || listener.callback(editText.getText().toString())) {
                dialog.dismiss();
            }
        });
    }
}
