/*
 * ButterKnife binding for BaseNewActivity. The constructor looks up the five toolbar views in the
 * given root and writes them into the activity's fields, and unbind clears those fields again.
 * ButterKnife.bind(this) in BaseNewActivity.onCreate reaches this class, so the ids must exist in
 * the inflated layout at that point.
 */
package com.torvitor.pins_assistant.app.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class BaseNewActivity_ViewBinding implements Unbinder {
    private BaseNewActivity target;

    @UiThread
    public BaseNewActivity_ViewBinding(BaseNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseNewActivity_ViewBinding(BaseNewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has a different type, so a
        // layout without one of these views fails at bind time.
        target.activityBaseToolbar = Utils.findRequiredViewAsType(source, R.id.activity_base_toolbar, "field 'activityBaseToolbar'", Toolbar.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'leftBtn'", ImageView.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.titleRightView = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRightView'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseNewActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityBaseToolbar = null;
        target.leftBtn = null;
        target.rightBtn = null;
        target.titleView = null;
        target.titleRightView = null;
    }
}
