/*
 * Butterknife binding for PatientListActivity. The constructor looks up, by id in the source view,
 * the view for each bound field and assigns it. unbind nulls those fields and the target, and a
 * second unbind throws.
 */
package com.torvitor.pins_assistant.ui.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PatientListActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private PatientListActivity target;

  public PatientListActivity_ViewBinding(PatientListActivity target) {
    // With no source given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PatientListActivity_ViewBinding(PatientListActivity target, View source) {
    // The base class binds its own fields before this class binds its views.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the message
    // names the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.mSelectTV = Utils.findRequiredViewAsType(source, R.id.mSelectTV, "field 'mSelectTV'", TextView.class);
    target.mSelectImg = Utils.findRequiredViewAsType(source, R.id.mSelectImg, "field 'mSelectImg'", ImageView.class);
    target.mSelectRv = Utils.findRequiredViewAsType(source, R.id.mSelectRv, "field 'mSelectRv'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Plain View fields need no type check, so findRequiredView is used.
    target.emptyBg = Utils.findRequiredView(source, R.id.emptyBg, "field 'emptyBg'");
    target.emptyBg1 = Utils.findRequiredViewAsType(source, R.id.emptyBg1, "field 'emptyBg1'", ImageView.class);
    target.tvTextNothing = Utils.findRequiredViewAsType(source, R.id.tv_text_nothing, "field 'tvTextNothing'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", ConstraintLayout.class);
    target.mViewBg = Utils.findRequiredView(source, R.id.mViewBg, "field 'mViewBg'");
  }

  @Override
  public void unbind() {
    PatientListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity stops holding views after unbinding.
    target.tabLayout = null;
    target.mLeftImg = null;
    target.mTitleTv = null;
    target.mSelectTV = null;
    target.mSelectImg = null;
    target.mSelectRv = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.emptyBg = null;
    target.emptyBg1 = null;
    target.tvTextNothing = null;
    target.mToolbar = null;
    target.mViewBg = null;

    // The base bindings are cleared after this class's fields.
    super.unbind();
  }
}
