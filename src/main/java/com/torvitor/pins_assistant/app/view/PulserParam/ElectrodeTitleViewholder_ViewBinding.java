/*
 * Looks up ElectrodeTitleViewholder's four text views by id in the source view and nulls them on
 * unbind. It must share the holder's package because those fields are package-private.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class ElectrodeTitleViewholder_ViewBinding implements Unbinder {
  private ElectrodeTitleViewholder target;

  public ElectrodeTitleViewholder_ViewBinding(ElectrodeTitleViewholder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the inflated
    // layout or is not a TextView.
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.curePosition = Utils.findRequiredViewAsType(source, R.id.cure_position, "field 'curePosition'", TextView.class);
    target.stimPosition = Utils.findRequiredViewAsType(source, R.id.stim_position, "field 'stimPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    ElectrodeTitleViewholder target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.curePosition = null;
    target.stimPosition = null;
  }
}
