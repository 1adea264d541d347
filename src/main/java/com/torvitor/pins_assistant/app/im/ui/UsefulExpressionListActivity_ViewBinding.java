/*
 * Binds recyclerView and puts a debounced click listener on the add button that calls
 * addUsefulExpression. unbind clears both and can run only once, because target is nulled on the
 * first call.
 */
package com.torvitor.pins_assistant.app.im.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class UsefulExpressionListActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private UsefulExpressionListActivity target;

  private View view2131296347;

  public UsefulExpressionListActivity_ViewBinding(UsefulExpressionListActivity target) {
    // The window decor view is the root, so ids anywhere in the activity layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  public UsefulExpressionListActivity_ViewBinding(final UsefulExpressionListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_useful_expression, "method 'addUsefulExpression'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addUsefulExpression();
      }
    });
  }

  @Override
  public void unbind() {
    UsefulExpressionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The click listener is detached before the view reference is dropped, so the view no longer
    // holds the activity.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;

    super.unbind();
  }
}
