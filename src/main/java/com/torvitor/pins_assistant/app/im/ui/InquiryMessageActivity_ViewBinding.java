/*
 * Connects InquiryMessageActivity's annotated view fields to views looked up under a root view, by
 * default the window's decor view. Left-button clicks are routed to clickLeftBtn through a
 * debouncing listener. unbind reverses this by nulling each field and removing the click listener,
 * and it may be called only once.
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class InquiryMessageActivity_ViewBinding implements Unbinder {
    private InquiryMessageActivity target;

    private View leftBtnView;

    public InquiryMessageActivity_ViewBinding(InquiryMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws an exception naming the field if the id is missing or the view
     * has the wrong type, so the layout must contain all nine views.
     */
    public InquiryMessageActivity_ViewBinding(final InquiryMessageActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'clickLeftBtn'");
        target.leftBtn = Utils.castView(view, R.id.left_btn, "field 'leftBtn'", ImageView.class);
        // Kept so unbind can detach the click listener from the same view after leftBtn is nulled.
        leftBtnView = view;
        // Debouncing drops rapid repeat clicks, so a quick burst of taps calls clickLeftBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLeftBtn();
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.iconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconRight'", ImageView.class);
        target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
        target.activityBaseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'activityBaseToolbar'", Toolbar.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InquiryMessageActivity target = this.target;
        // A second unbind fails here because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftBtn = null;
        target.titleView = null;
        target.iconRight = null;
        target.titleRight = null;
        target.tvEndDate = null;
        target.activityBaseToolbar = null;
        target.contentLayout = null;
        target.button = null;
        target.buttonLayout = null;

        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
    }
}
