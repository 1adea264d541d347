/*
 * Connects PictureFragment's btn1 and recyclerView fields, and its clickBtn1 and clickBtn2
 * handlers, to views found under a given root view, and undoes this in unbind. Both buttons
 * receive a DebouncingOnClickListener, so taps in quick succession do not open the camera or the
 * gallery twice. The btn_2 view is only kept here, for removing its listener, and is not stored on
 * the fragment.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  private View btn1View;
  private View btn2View;

  @UiThread
  public PictureFragment_ViewBinding(final PictureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no btn_1.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'clickBtn1'");
    target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", TextView.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn1();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'clickBtn2'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn1 = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}
