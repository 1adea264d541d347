/*
 * Adds a spacer view to a container and lets its height be changed afterwards.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.utils.UiUtils;

/**
 * 空白的间隔view
 */
public class BlankViewholder {
    View view;

    public BlankViewholder(ViewGroup root) {
        // Inflating against root without attaching gives the view layout params from root, which
        // setHeight depends on; the view is then added by hand.
        view = LayoutInflater.from(root.getContext()).inflate(R.layout.view_pulser_blank, root, false);
        ButterKnife.bind(this, view);
        root.addView(view);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height argument passes through UiUtils.dip2px with the view's context before it is
        // stored.
        params.height = UiUtils.dip2px(view.getContext(), height);
        view.setLayoutParams(params);
    }
}
