/*
 * Binds SignListActivity's four view fields to views found by id in a source view, which defaults
 * to the activity's decor view, and clears them again on unbind. The superclass constructor runs
 * first, so its own views are bound before these. findRequiredViewAsType throws if a view is
 * missing or has the wrong type, and its message names the field.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.app.view.curve.CurveView;

public class SignListActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private SignListActivity target;

  public SignListActivity_ViewBinding(SignListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignListActivity_ViewBinding(SignListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDateEffect = Utils.findRequiredViewAsType(source, R.id.tv_date_effect, "field 'tvDateEffect'", TextView.class);
    target.curveView = Utils.findRequiredViewAsType(source, R.id.curve_view, "field 'curveView'", CurveView.class);
    target.tvGraphTip = Utils.findRequiredViewAsType(source, R.id.tv_graph_tip, "field 'tvGraphTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SignListActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvDateEffect = null;
    target.curveView = null;
    target.tvGraphTip = null;

    // This class's fields are nulled before the superclass releases its own bindings.
    super.unbind();
  }
}
