/*
 * Binds FunctionListViewholder's name, status and recyclerView fields to views found by id in the
 * inflated source view. unbind nulls those fields and the target.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class FunctionListViewholder_ViewBinding implements Unbinder {
    private FunctionListViewholder target;

    /**
     * Each lookup is required, so a missing id or a view of the wrong type fails here rather than
     * at first use.
     */
    public FunctionListViewholder_ViewBinding(FunctionListViewholder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FunctionListViewholder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.name = null;
        target.status = null;
        target.recyclerView = null;
    }
}
