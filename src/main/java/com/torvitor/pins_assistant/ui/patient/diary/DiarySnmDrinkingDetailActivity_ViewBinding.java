/*
 * Binds the single list view of DiarySnmDrinkingDetailActivity and releases it again in unbind.
 * The base binding is set up before it and cleared after it.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class DiarySnmDrinkingDetailActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * Set to null by unbind, which then treats any second call as an error.
   */
  private DiarySnmDrinkingDetailActivity target;

  /**
   * Looks the view up under the window's decor view.
   */
  public DiarySnmDrinkingDetailActivity_ViewBinding(DiarySnmDrinkingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiarySnmDrinkingDetailActivity_ViewBinding(DiarySnmDrinkingDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the layout has no recycler_view or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiarySnmDrinkingDetailActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
