/*
 * Assigns the scroll dialog's four view fields from a view hierarchy and clears them again. The
 * one-argument constructor searches the dialog window's decor view, so it needs the content view
 * set first. Each lookup fails with an exception if its id is missing or the view is not a
 * TextView. unbind nulls the fields and throws if called a second time.
 */
package com.torvitor.pins_assistant.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class AlertDialogScroll_ViewBinding implements Unbinder {
    private AlertDialogScroll target;

    public AlertDialogScroll_ViewBinding(AlertDialogScroll target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlertDialogScroll_ViewBinding(AlertDialogScroll target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
    }

    @Override
    public void unbind() {
        AlertDialogScroll target = this.target;
        // Guards against a second unbind, since target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.content = null;
        target.btnCancel = null;
        target.btnOk = null;
    }
}
