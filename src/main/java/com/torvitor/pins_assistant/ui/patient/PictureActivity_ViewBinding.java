/*
 * Connects PictureActivity to its layout. The constructor looks up imageView and iconRight, stores
 * them in the activity's fields, and routes clicks on iconRight and leftBtn to the activity's
 * handlers; unbind undoes all of this. Every lookup is a required one, so a layout lacking any of
 * the three ids fails when binding rather than later.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.view.PinchImageView;

public class PictureActivity_ViewBinding implements Unbinder {
  private PictureActivity target;

  private View iconRightView;

  private View leftBtnView;

  @UiThread
  public PictureActivity_ViewBinding(PictureActivity target) {
    // Searches from the window's decor view, so this constructor is usable only after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureActivity_ViewBinding(final PictureActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", PinchImageView.class);
    view = Utils.findRequiredView(source, R.id.iconRight, "field 'iconRight' and method 'onIconRightClicked'");
    target.iconRight = Utils.castView(view, R.id.iconRight, "field 'iconRight'", ImageView.class);
    iconRightView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftBtn, "method 'onLeftBtnClicked'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureActivity target = this.target;
    // Nulling target first makes a second unbind throw here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.iconRight = null;

    iconRightView.setOnClickListener(null);
    iconRightView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
