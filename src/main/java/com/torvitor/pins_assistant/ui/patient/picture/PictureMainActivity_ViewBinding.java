/*
 * Binds PictureMainActivity's tabLayout and viewpagerContent to views under a root view, after the
 * base class has done its own binding. unbind clears the target and both fields, then hands off to
 * the base class. Calling unbind a second time throws.
 */
package com.torvitor.pins_assistant.ui.patient.picture;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class PictureMainActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private PictureMainActivity target;

  @UiThread
  public PictureMainActivity_ViewBinding(PictureMainActivity target) {
    // With no root view given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureMainActivity_ViewBinding(PictureMainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required; a missing id or a wrong view type fails here, before build can use
    // them.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpagerContent = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewpagerContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpagerContent = null;

    // The base unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
