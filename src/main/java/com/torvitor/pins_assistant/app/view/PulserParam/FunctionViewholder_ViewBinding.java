/*
 * Binds FunctionViewholder's name, status and info fields to views found by id in the inflated
 * source view. unbind reverses this.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class FunctionViewholder_ViewBinding implements Unbinder {
    private FunctionViewholder target;

    /**
     * findRequiredViewAsType fails at once if an id is absent or has the wrong view type, so all
     * three fields are non-null after construction.
     */
    public FunctionViewholder_ViewBinding(FunctionViewholder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    }

    @Override
    public void unbind() {
        FunctionViewholder target = this.target;
        // A second unbind finds target already null and throws, and it does not try to clear the
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.name = null;
        target.status = null;
        target.info = null;
    }
}
