/*
 * Binds GroupActViewholder's name, status and info fields to views found by id in the inflated
 * source view. unbind nulls them again.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class GroupActViewholder_ViewBinding implements Unbinder {
    private GroupActViewholder target;

    /**
     * Each lookup is required, so the layout must contain all three ids with TextView types or
     * construction fails.
     */
    public GroupActViewholder_ViewBinding(GroupActViewholder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target reference is cleared before the fields, so a repeated unbind sees null and
        // throws.
        GroupActViewholder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.name = null;
        target.status = null;
        target.info = null;
    }
}
