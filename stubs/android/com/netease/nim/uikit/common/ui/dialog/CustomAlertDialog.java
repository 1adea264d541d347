// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A list of choices with an optional title; a tap runs the item's listener and closes the list. */
public class CustomAlertDialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final Context context;
    private String title;
    private final List<String> names = new ArrayList<>();
    private final List<onSeparateItemClickListener> listeners = new ArrayList<>();

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addItem(String name, onSeparateItemClickListener listener) {
        names.add(name);
        listeners.add(listener);
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> listeners.get(which).onClick());
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
