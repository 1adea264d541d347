/*
 * Connects AddSchedulingActivity's @BindView fields and @OnClick methods to the views in its
 * layout, and undoes that in unbind. The constructor looks up each required view in source and
 * stores it on the target. For each clickable view it also keeps a reference and attaches a
 * DebouncingOnClickListener that forwards to the matching handler. unbind clears the target's
 * fields and the listeners, and can succeed only once per binding.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class AddSchedulingActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * Becomes null after unbind; a second unbind sees null and throws.
   */
  private AddSchedulingActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can remove those listeners. Each is
   * assigned in the constructor from the view looked up for its handler.
   */
  private View view7f0901f8;

  private View view7f0901f9;

  private View view7f0905c8;

  private View view7f09072a;

  private View view7f090307;

  private View view7f090761;

  private View view7f0900c4;

  public AddSchedulingActivity_ViewBinding(AddSchedulingActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be inside the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public AddSchedulingActivity_ViewBinding(final AddSchedulingActivity target, View source) {
    // The superclass binds first, so the base activity's views are set before this class's fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    View view;
    // A view that is both a field and a click target is found once, cast for the field, and reused
    // for the listener.
    view = Utils.findRequiredView(source, R.id.img_Subtraction, "field 'imgSubtraction' and method 'clickSub'");
    target.imgSubtraction = Utils.castView(view, R.id.img_Subtraction, "field 'imgSubtraction'", TextView.class);
    view7f0901f8 = view;
    // The debouncing listener ignores repeat clicks delivered back to back, so a quick double tap
    // does not run clickSub twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'clickAdd'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", TextView.class);
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'clickStartTime'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view7f090761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the handler can move focus to it.
        target.clickStartTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'clickEndTime'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view7f09072a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEndTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remind_time, "field 'rlRemindTime' and method 'clickRemindTime'");
    target.rlRemindTime = Utils.castView(view, R.id.rl_remind_time, "field 'rlRemindTime'", ConstraintLayout.class);
    view7f0905c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemindTime(p0);
      }
    });
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditText.class);
    target.mScheduleTimeTv = Utils.findRequiredViewAsType(source, R.id.mScheduleTimeTv, "field 'mScheduleTimeTv'", TextView.class);
    target.moreScheduleTv = Utils.findRequiredViewAsType(source, R.id.moreScheduleTv, "field 'moreScheduleTv'", TextView.class);
    target.moreScheduleImg = Utils.findRequiredViewAsType(source, R.id.moreScheduleImg, "field 'moreScheduleImg'", ImageView.class);
    // mFourWeekCl and btn_button have no field, only a listener.
    view = Utils.findRequiredView(source, R.id.mFourWeekCl, "method 'clickWeek'");
    view7f090307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_button, "method 'addSchedule'");
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Save goes straight to addSchedule, which runs complete.
        target.addSchedule();
      }
    });
  }

  @Override
  public void unbind() {
    AddSchedulingActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCount = null;
    target.etCount = null;
    target.imgSubtraction = null;
    target.imgAdd = null;
    target.ivTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.rlRemindTime = null;
    target.tvRemindTime = null;
    target.ivArrow = null;
    target.etNote = null;
    target.mScheduleTimeTv = null;
    target.moreScheduleTv = null;
    target.moreScheduleImg = null;

    // Removes the listeners so these views no longer hold references back to the activity.
    view7f0901f8.setOnClickListener(null);
    view7f0901f8 = null;
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f090761.setOnClickListener(null);
    view7f090761 = null;
    view7f09072a.setOnClickListener(null);
    view7f09072a = null;
    view7f0905c8.setOnClickListener(null);
    view7f0905c8 = null;
    view7f090307.setOnClickListener(null);
    view7f090307 = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;

    // The superclass unbinds last, in reverse of the constructor's order.
    super.unbind();
  }
}
