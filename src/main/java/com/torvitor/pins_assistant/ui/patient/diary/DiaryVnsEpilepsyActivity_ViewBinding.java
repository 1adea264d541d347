/*
 * Connects DiaryVnsEpilepsyActivity to its layout. The constructor looks up each required view by
 * id, assigns it to the matching activity field, and attaches click listeners that call
 * selectDate(), previous() and next(). The clickable views are kept here so unbind() can detach
 * their listeners. unbind() may run only once; it clears the activity's view fields and then
 * delegates to the base binding.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class DiaryVnsEpilepsyActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private DiaryVnsEpilepsyActivity target;

  private View tvDateView;

  private View tvPreviousView;

  private View tvNextView;

  public DiaryVnsEpilepsyActivity_ViewBinding(DiaryVnsEpilepsyActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public DiaryVnsEpilepsyActivity_ViewBinding(final DiaryVnsEpilepsyActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing from the layout or the view has the wrong type, so layout mismatches surface at bind
    // time.
    target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info, "field 'patientInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'selectDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap does
    // not open two date dialogs or step two days.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    target.tvOutbreakTime = Utils.findRequiredViewAsType(source, R.id.tv_outbreak_time, "field 'tvOutbreakTime'", TextView.class);
    target.recyclerViewOutbreak = Utils.findRequiredViewAsType(source, R.id.recycler_view_outbreak, "field 'recyclerViewOutbreak'", RecyclerView.class);
    target.recyclerViewTakeMedicine = Utils.findRequiredViewAsType(source, R.id.recycler_view_take_medicine, "field 'recyclerViewTakeMedicine'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'previous'");
    target.tvPrevious = Utils.castView(view, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    tvPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaryVnsEpilepsyActivity target = this.target;
    // target also marks whether the binding is still active: a second unbind() finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding its views after unbinding.
    target.patientInfo = null;
    target.tvDate = null;
    target.tvOutbreakTime = null;
    target.recyclerViewOutbreak = null;
    target.recyclerViewTakeMedicine = null;
    target.tvPrevious = null;
    target.tvNext = null;
    target.height = null;
    target.weight = null;

    // Removing the listeners drops their references to the activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;

    super.unbind();
  }
}
