/*
 * Binds PatientPictureUploadActivity's recycler view and wires the title_right view to
 * clickTitleRight, using a source view that defaults to the activity's decor view. The title_right
 * view is kept in view7f0905ef so unbind can remove its listener later. unbind clears both
 * bindings before the superclass releases its own, and throws if it is called a second time.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class PatientPictureUploadActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private PatientPictureUploadActivity target;

  private View view7f0905ef;

  public PatientPictureUploadActivity_ViewBinding(PatientPictureUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientPictureUploadActivity_ViewBinding(PatientPictureUploadActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_right, "method 'clickTitleRight'");
    view7f0905ef = view;
    // The debouncing listener guards against rapid repeat clicks, each of which would otherwise
    // start another upload thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleRight();
      }
    });
  }

  @Override
  public void unbind() {
    PatientPictureUploadActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops its reference to target, so the view no longer holds on to the
    // activity.
    view7f0905ef.setOnClickListener(null);
    view7f0905ef = null;

    super.unbind();
  }
}
