/*
 * Binds the views of a DiarySnmPeeActivity into its fields and wires click handlers for date
 * selection, the pee and drinking record entries, and previous/next navigation. The constructor
 * looks up each required view in the source view, fills the activity's fields and attaches a
 * listener that calls the matching activity method. Five clickable views are also kept in private
 * fields so that unbind can detach their listeners. unbind may run only once: it clears the
 * activity's fields and listeners, then releases the base-class bindings.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.app.view.CommonBarLayout;
import com.torvitor.pins_assistant.app.view.SnmPeeView;
import com.torvitor.pins_assistant.app.view.SnmRecordView;

public class DiarySnmPeeActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private DiarySnmPeeActivity target;

  /**
   * Kept so unbind can remove this view's click listener; the activity's own tvDate field is
   * cleared separately.
   */
  private View tvDateView;

  private View snmRecordPeeView;

  private View snmRecordDrinkingView;

  /**
   * tvPreviousView and tvNextView have no matching field on the activity, so these references are
   * the only handles for detaching their listeners.
   */
  private View tvPreviousView;

  private View tvNextView;

  public DiarySnmPeeActivity_ViewBinding(DiarySnmPeeActivity target) {
    // Binds against the activity's decor view, so lookups search the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public DiarySnmPeeActivity_ViewBinding(final DiarySnmPeeActivity target, View source) {
    // Base-class bindings are set up before this class does its own lookups.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing from source or the
    // view has the wrong type. The message quotes the field or method text, so a layout mismatch
    // fails at bind time rather than later.
    target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info, "field 'patientInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'selectDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap does not call selectDate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    target.timeGetUp = Utils.findRequiredViewAsType(source, R.id.time_get_up, "field 'timeGetUp'", CommonBarLayout.class);
    target.timeSleep = Utils.findRequiredViewAsType(source, R.id.time_sleep, "field 'timeSleep'", CommonBarLayout.class);
    target.timesPee = Utils.findRequiredViewAsType(source, R.id.times_pee, "field 'timesPee'", CommonBarLayout.class);
    target.curSituation = Utils.findRequiredViewAsType(source, R.id.cur_situation, "field 'curSituation'", SnmPeeView.class);
    // One view fills the field and also carries the click handler, so the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.snm_record_pee, "field 'snmRecordPee' and method 'snmPeeRecord'");
    target.snmRecordPee = Utils.castView(view, R.id.snm_record_pee, "field 'snmRecordPee'", SnmRecordView.class);
    snmRecordPeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.snmPeeRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.snm_record_drinking, "field 'snmRecordDrinking' and method 'snmDrinkingRecord'");
    target.snmRecordDrinking = Utils.castView(view, R.id.snm_record_drinking, "field 'snmRecordDrinking'", SnmRecordView.class);
    snmRecordDrinkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.snmDrinkingRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_previous, "method 'previous'");
    tvPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'next'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    DiarySnmPeeActivity target = this.target;
    // A second unbind fails here instead of calling into the listener fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views once the binding ends.
    target.patientInfo = null;
    target.tvDate = null;
    target.timeGetUp = null;
    target.timeSleep = null;
    target.timesPee = null;
    target.curSituation = null;
    target.snmRecordPee = null;
    target.snmRecordDrinking = null;

    // Listeners are removed because each anonymous listener captures the target activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    snmRecordPeeView.setOnClickListener(null);
    snmRecordPeeView = null;
    snmRecordDrinkingView.setOnClickListener(null);
    snmRecordDrinkingView = null;
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;

    // Base-class bindings are released last, after this class's own state.
    super.unbind();
  }
}
