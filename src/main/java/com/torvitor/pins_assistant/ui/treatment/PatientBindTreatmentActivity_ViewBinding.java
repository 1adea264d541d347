/*
 * Binds PatientBindTreatmentActivity's header views, list, empty background and confirm button,
 * and sends button clicks to clickSet. Each field is looked up by id in the activity's layout and
 * cast to the field's type. unbind nulls the same fields, removes the click listener and then lets
 * the base class clear its own bindings. A binding can be cleared only once.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class PatientBindTreatmentActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * A null value after unbind marks the binding as cleared.
   */
  private PatientBindTreatmentActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View buttonView;

  public PatientBindTreatmentActivity_ViewBinding(PatientBindTreatmentActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PatientBindTreatmentActivity_ViewBinding(final PatientBindTreatmentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.faceIcon = Utils.findRequiredViewAsType(source, R.id.face_icon, "field 'faceIcon'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.emptyBg = Utils.findRequiredViewAsType(source, R.id.emptyBg, "field 'emptyBg'", ViewGroup.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    // One lookup serves both the button field and its click listener.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'clickSet'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
    buttonView = view;
    // Debouncing drops rapid repeat taps, so one tap opens the confirm dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSet();
      }
    });
    target.sexYear = Utils.findRequiredViewAsType(source, R.id.sex_year, "field 'sexYear'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientBindTreatmentActivity target = this.target;
    // A second unbind throws here instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceIcon = null;
    target.nameText = null;
    target.emptyBg = null;
    target.recyclerview = null;
    target.button = null;
    target.sexYear = null;

    buttonView.setOnClickListener(null);
    buttonView = null;

    // The base bindings are cleared last, after this class's fields and listener.
    super.unbind();
  }
}
