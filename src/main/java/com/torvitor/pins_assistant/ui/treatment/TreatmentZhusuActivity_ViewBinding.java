/*
 * Connects TreatmentZhusuActivity's fields and handlers to its layout. Both duration labels get
 * click listeners that call openContinueTime. The duration field gets a focus listener that
 * forwards to onFocusChange, and the panel button a click listener that calls closeContinueTime.
 * The remaining views are only looked up and cast. unbind clears every field, removes the
 * listeners from the four kept views and may be called only once.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.app.view.SetSymptomView;

public class TreatmentZhusuActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private TreatmentZhusuActivity target;

  /**
   * Each kept view is one that received a listener, held so that unbind can detach it.
   */
  private View view2131298069;

  private View view2131298070;

  private View view2131296665;

  private View view2131296544;

  public TreatmentZhusuActivity_ViewBinding(TreatmentZhusuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TreatmentZhusuActivity_ViewBinding(final TreatmentZhusuActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The four tag groups have no handlers here; they are only looked up and cast.
    target.ssvSite = Utils.findRequiredViewAsType(source, R.id.ssv_site, "field 'ssvSite'", SetSymptomView.class);
    target.ssvSymptom = Utils.findRequiredViewAsType(source, R.id.ssv_symptom, "field 'ssvSymptom'", SetSymptomView.class);
    target.ssvLevel = Utils.findRequiredViewAsType(source, R.id.ssv_level, "field 'ssvLevel'", SetSymptomView.class);
    target.ssvChange = Utils.findRequiredViewAsType(source, R.id.ssv_change, "field 'ssvChange'", SetSymptomView.class);
    view = Utils.findRequiredView(source, R.id.tv_continue_time, "field 'tvContinueTime' and method 'openContinueTime'");
    target.tvContinueTime = Utils.castView(view, R.id.tv_continue_time, "field 'tvContinueTime'", TextView.class);
    view2131298069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContinueTime();
      }
    });
    // Uses the same handler as the label above, so tapping either the label or the value opens the
    // panel.
    view = Utils.findRequiredView(source, R.id.tv_continue_time_value, "field 'tvContinueTimeValue' and method 'openContinueTime'");
    target.tvContinueTimeValue = Utils.castView(view, R.id.tv_continue_time_value, "field 'tvContinueTimeValue'", TextView.class);
    view2131298070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContinueTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_continue_time, "field 'etContinueTime' and method 'onFocusChange'");
    target.etContinueTime = Utils.castView(view, R.id.et_continue_time, "field 'etContinueTime'", EditText.class);
    view2131296665 = view;
    // The focus listener is a plain one with no debouncing, so every gain or loss of focus reaches
    // the activity.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_time_btn, "field 'continueTimeBtn' and method 'closeContinueTime'");
    target.continueTimeBtn = Utils.castView(view, R.id.continue_time_btn, "field 'continueTimeBtn'", TextView.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeContinueTime();
      }
    });
    // The panel and the note field are only looked up; the activity shows, hides and focuses them
    // itself.
    target.continueTimeLayout = Utils.findRequiredViewAsType(source, R.id.continue_time_layout, "field 'continueTimeLayout'", RelativeLayout.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
  }

  @Override
  public void unbind() {
    TreatmentZhusuActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssvSite = null;
    target.ssvSymptom = null;
    target.ssvLevel = null;
    target.ssvChange = null;
    target.tvContinueTime = null;
    target.tvContinueTimeValue = null;
    target.etContinueTime = null;
    target.continueTimeBtn = null;
    target.continueTimeLayout = null;
    target.etNote = null;

    view2131298069.setOnClickListener(null);
    view2131298069 = null;
    view2131298070.setOnClickListener(null);
    view2131298070 = null;
    // The focus listener is removed with setOnFocusChangeListener, matching how it was installed.
    view2131296665.setOnFocusChangeListener(null);
    view2131296665 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;

    // The superclass bindings are released after this class's own.
    super.unbind();
  }
}
