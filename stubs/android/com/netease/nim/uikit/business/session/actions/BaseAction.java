// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** A button under the chat input: an icon, a title and what a tap does. */
public abstract class BaseAction {

    private final int iconResId;
    private final int titleId;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** The chat screen whose button was tapped last. */
    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public abstract void onClick();
}
