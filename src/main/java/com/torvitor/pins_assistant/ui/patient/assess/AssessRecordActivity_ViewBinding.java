/*
 * Binds AssessRecordActivity's refresh layout, list, empty text and explanation panel after the
 * base class binds its own views. On unbind it clears these four fields before delegating to the
 * base.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class AssessRecordActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private AssessRecordActivity target;

  public AssessRecordActivity_ViewBinding(AssessRecordActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AssessRecordActivity_ViewBinding(AssessRecordActivity target, View source) {
    // The base binding runs first, so inherited fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    target.imageExplain = Utils.findRequiredViewAsType(source, R.id.image_explain, "field 'imageExplain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AssessRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes a second unbind fail with the IllegalStateException instead of
    // clearing the fields twice.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.emptyText = null;
    target.imageExplain = null;

    // This class's fields are cleared before the base clears its own, the reverse of the binding
    // order.
    super.unbind();
  }
}
