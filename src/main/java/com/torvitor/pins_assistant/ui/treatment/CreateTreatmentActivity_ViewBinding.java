/*
 * Wires CreateTreatmentActivity's name field and submit button to the activity. It binds nameText,
 * sends the field's editor action to onEditorAction and sends button clicks to clickButton. unbind
 * detaches both listeners and the field, and the view references are kept only for that step.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.ui.schedule.ClearableEditText;

public class CreateTreatmentActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private CreateTreatmentActivity target;

  /**
   * Kept so unbind can remove the editor-action listener after the activity's own field has been
   * nulled.
   */
  private View nameTextView;

  private View buttonView;

  public CreateTreatmentActivity_ViewBinding(CreateTreatmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateTreatmentActivity_ViewBinding(final CreateTreatmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup supplies both the field and the listener target.
    view = Utils.findRequiredView(source, R.id.nameText, "field 'nameText' and method 'onEditorAction'");
    target.nameText = Utils.castView(view, R.id.nameText, "field 'nameText'", ClearableEditText.class);
    nameTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // All three listener arguments are ignored, and the activity's return value decides
        // whether the action is consumed.
        return target.onEditorAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'clickButton'");
    buttonView = view;
    // The debouncing listener drops rapid repeat taps, so a single tap doesn't send the create
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton();
      }
    });
  }

  @Override
  public void unbind() {
    CreateTreatmentActivity target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;

    ((TextView) nameTextView).setOnEditorActionListener(null);
    nameTextView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;

    super.unbind();
  }
}
