/*
 * Binds the fragment's empty-state placeholder from a root view the caller passes in and clears it
 * again on unbind.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

/**
 * Implements Unbinder directly rather than extending a base binding and has no decor-view
 * constructor, so the caller must supply the fragment's root view.
 */
public class AssessDoctorFragment_ViewBinding implements Unbinder {
  private AssessDoctorFragment target;

  public AssessDoctorFragment_ViewBinding(AssessDoctorFragment target, View source) {
    this.target = target;

    target.emptyBg = Utils.findRequiredViewAsType(source, R.id.emptyBg, "field 'emptyBg'", TextView.class);
  }

  @Override
  public void unbind() {
    AssessDoctorFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyBg = null;
  }
}
