/*
 * Connects SchedulingCancelActivity's view fields and click handlers to its layout, and undoes
 * that on unbind. The constructor looks up each required view by id and assigns it to the activity
 * field. For reason_1..3 and the confirm button it also installs a DebouncingOnClickListener that
 * calls the matching activity method, while reason_4 only gets its field. The clicked views are
 * kept so unbind can detach their listeners.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class SchedulingCancelActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private SchedulingCancelActivity target;

  private View reason1ClickView;

  private View reason2ClickView;

  private View reason3ClickView;

  private View confirmClickView;

  @UiThread
  public SchedulingCancelActivity_ViewBinding(SchedulingCancelActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchedulingCancelActivity_ViewBinding(final SchedulingCancelActivity target,
      View source) {
    // Base-class bindings are made first.
    super(target, source);

    this.target = target;

    View view;
    // The findRequiredView helpers fail at bind time when an id is missing from the layout,
    // instead of leaving a null field.
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reason_1, "field 'reason1' and method 'reasonClick1'");
    target.reason1 = Utils.castView(view, R.id.reason_1, "field 'reason1'", TextView.class);
    reason1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonClick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_2, "field 'reason2' and method 'reasonClick2'");
    target.reason2 = Utils.castView(view, R.id.reason_2, "field 'reason2'", TextView.class);
    reason2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonClick2();
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_3, "field 'reason3' and method 'reasonClick3'");
    target.reason3 = Utils.castView(view, R.id.reason_3, "field 'reason3'", TextView.class);
    reason3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonClick3();
      }
    });
    target.reason4 = Utils.findRequiredViewAsType(source, R.id.reason_4, "field 'reason4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mConfirmBtn, "method 'confirmClick'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    SchedulingCancelActivity target = this.target;
    // A second unbind call is rejected. target is cleared before the fields, so the binding holds
    // no activity reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.note = null;
    target.reason1 = null;
    target.reason2 = null;
    target.reason3 = null;
    target.reason4 = null;

    // Listeners are removed so the retained views no longer call into the activity.
    reason1ClickView.setOnClickListener(null);
    reason1ClickView = null;
    reason2ClickView.setOnClickListener(null);
    reason2ClickView = null;
    reason3ClickView.setOnClickListener(null);
    reason3ClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;

    // Base bindings are released last, reversing the constructor's order.
    super.unbind();
  }
}
