/*
 * Fills the seven view fields of the confirm dialog from a view hierarchy and clears them in
 * unbind. The one-argument constructor searches the dialog window's decor view, so binding must
 * follow setContentView. The five text fields must be TextViews and the two dividers can be any
 * View. Each lookup throws if its id is missing, so the layout must contain every id, including
 * the neutral button and its divider.
 */
package com.torvitor.pins_assistant.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class AlertDialog_ViewBinding implements Unbinder {
    private AlertDialog target;

    public AlertDialog_ViewBinding(AlertDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlertDialog_ViewBinding(AlertDialog target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", TextView.class);
        target.btnNeutral = Utils.findRequiredViewAsType(source, R.id.btn_neutral, "field 'btnNeutral'", TextView.class);

        target.viewLineBtnNeutral = Utils.findRequiredView(source, R.id.view_line_btn_neutral, "field 'viewLineBtnNeutral'");
        target.viewLineCancel = Utils.findRequiredView(source, R.id.view_line_cancel, "field 'viewLineCancel'");
    }

    @Override
    public void unbind() {
        AlertDialog target = this.target;
        // Throws on a second call, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.contentView = null;
        target.btnCancel = null;
        target.btnOk = null;
        target.btnNeutral = null;
        target.viewLineBtnNeutral =null;
        target.viewLineCancel = null;
    }
}
