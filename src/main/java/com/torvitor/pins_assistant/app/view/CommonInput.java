package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvitor.pins_assistant.ui.schedule.CommonCallback;

/**
 * Makes a TextView editable through a small input dialog.
 */
public class CommonInput {

    /**
     * Tapping textView opens a dialog whose field starts with the view's text and holds at most
     * maxLen characters. OK passes the entered text to callback; cancel changes nothing. The view
     * itself is limited to maxLen as well.
     */
    public static void setEditEvent(final Context context, final TextView textView, final int maxLen,
                                    final CommonCallback<String> callback) {
        final InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLen)};
        textView.setFilters(filters);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(context);
                editText.setFilters(filters);
                editText.setText(textView.getText());
                editText.setSelection(editText.length());
                editText.setHint(textView.getHint());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        context.getResources().getDisplayMetrics());
                editText.setPadding(padding, padding / 2, padding, padding / 2);
                new android.app.AlertDialog.Builder(context)
                        .setTitle(textView.getHint())
                        .setView(editText)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            if (callback != null) {
                                callback.callback(editText.getText().toString());
                            }
                        })
                        .show();
            }
        });
    }
}
