/*
 * Binds the fragment's recycler_view field when constructed and clears it again on unbind. The
 * binding holds the fragment only between these two calls, so a second unbind finds target already
 * null and throws.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class PatientPictureFragment_ViewBinding implements Unbinder {
  private PatientPictureFragment target;

  @UiThread
  public PatientPictureFragment_ViewBinding(PatientPictureFragment target, View source) {
    this.target = target;

    // Fails at once if the layout has no recycler_view or that view is not a RecyclerView, rather
    // than leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientPictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
