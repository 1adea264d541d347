/*
 * Connects DbsDiaryActivity's view fields and click handlers to the views in a layout tree, and
 * undoes that on unbind. The one-argument constructor uses the activity window's decor view as the
 * tree. The two-argument one first runs the parent binding, then looks up each view by id, casts
 * it into its field, and attaches debounced listeners to tv_date, tv_previous and tv_next that
 * call selectDate, previous and next.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class DbsDiaryActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind uses its null value to detect a second call.
   */
  private DbsDiaryActivity target;

  /**
   * Kept so that unbind can detach the click listener it attached here.
   */
  private View dateClickView;

  private View previousClickView;

  private View nextClickView;

  @UiThread
  public DbsDiaryActivity_ViewBinding(DbsDiaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DbsDiaryActivity_ViewBinding(final DbsDiaryActivity target, View source) {
    super(target, source);

    this.target = target;

    // The description string names the field for the error raised when the id is missing or the
    // view has the wrong type.
    target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info, "field 'patientInfo'", TextView.class);
    target.emptyBg = Utils.findRequiredViewAsType(source, R.id.emptyBg, "field 'emptyBg'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // One lookup fills the field and also receives the click listener, and its description names
    // both the field and the method.
    target.tvDate = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'selectDate'"), R.id.tv_date, "field 'tvDate'", TextView.class);
    dateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    target.tvPrevious = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'previous'"), R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous();
      }
    });
    target.tvNext = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'"), R.id.tv_next, "field 'tvNext'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", RelativeLayout.class);
    target.nested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'nested'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    DbsDiaryActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientInfo = null;
    target.emptyBg = null;
    target.recyclerView = null;
    target.tvDate = null;
    target.tvPrevious = null;
    target.tvNext = null;
    target.timeView = null;
    target.nested = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity once unbind has run.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    previousClickView.setOnClickListener(null);
    previousClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;

    // The parent's unbind runs last, after this class's fields and listeners have been cleared.
    super.unbind();
  }
}
