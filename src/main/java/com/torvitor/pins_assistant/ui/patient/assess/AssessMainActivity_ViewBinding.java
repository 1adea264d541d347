/*
 * Binds AssessMainActivity's tab layout and pager views by id, and clears them again on unbind.
 * The one-argument constructor searches the window's decor view.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class AssessMainActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private AssessMainActivity target;

  public AssessMainActivity_ViewBinding(AssessMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssessMainActivity_ViewBinding(AssessMainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // these ids fails at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewpagerContent = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewpagerContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AssessMainActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpagerContent = null;

    super.unbind();
  }
}
