/*
 * Connects SearchTreamentActivity to its layout. The search input becomes a field whose editor
 * actions go to onEditorAction, the list becomes a field, and the cancel button calls clickCancel.
 * The views with listeners are kept so unbind can detach them, and unbind may run only once.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.ui.schedule.ClearableEditText;

public class SearchTreamentActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private SearchTreamentActivity target;

  private View searchInputView;

  private View cancelBtnView;

  public SearchTreamentActivity_ViewBinding(SearchTreamentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchTreamentActivity_ViewBinding(SearchTreamentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_input, "field 'searchInput' and method 'onEditorAction'");
    target.searchInput = Utils.castView(view, R.id.search_input, "field 'searchInput'", ClearableEditText.class);
    searchInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(v, actionId, event);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'clickCancel'");
    cancelBtnView = view;
    // Debounced, so a rapid second tap on cancel does not call clickCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SearchTreamentActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.recyclerview = null;

    ((TextView) searchInputView).setOnEditorActionListener(null);
    searchInputView = null;
    // Detaching the listeners drops their captured references to the activity.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;

    super.unbind();
  }
}
