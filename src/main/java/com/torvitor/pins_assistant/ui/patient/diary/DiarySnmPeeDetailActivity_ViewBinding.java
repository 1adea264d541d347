/*
 * Binds the detail screen's single RecyclerView into DiarySnmPeeDetailActivity on construction and
 * clears it on unbind. The base class binds its own views before this class and releases them
 * after.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class DiarySnmPeeDetailActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private DiarySnmPeeDetailActivity target;

  public DiarySnmPeeDetailActivity_ViewBinding(DiarySnmPeeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiarySnmPeeDetailActivity_ViewBinding(DiarySnmPeeDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws IllegalStateException at bind time if the layout lacks recycler_view or that view is
    // not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiarySnmPeeDetailActivity target = this.target;
    // Guards against a second unbind; the target reference is nulled before the activity's field
    // is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
