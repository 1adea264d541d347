/*
 * Connects the list screen's recycler view, refresh layout and empty-text view to the fields that
 * `build` uses, and clears them in `unbind`. The lookup, the checks and the once-only `unbind`
 * rule work just as in the detail screen's binding.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RemotectrlRecordListActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private RemotectrlRecordListActivity target;

  @UiThread
  public RemotectrlRecordListActivity_ViewBinding(RemotectrlRecordListActivity target) {
    // Searches the whole window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemotectrlRecordListActivity_ViewBinding(RemotectrlRecordListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws `IllegalStateException` naming the quoted field if a view is missing or of the wrong
    // type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    RemotectrlRecordListActivity target = this.target;
    // A second `unbind` throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
    target.emptyText = null;

    // The parent releases its own views only after this class's fields are cleared.
    super.unbind();
  }
}
