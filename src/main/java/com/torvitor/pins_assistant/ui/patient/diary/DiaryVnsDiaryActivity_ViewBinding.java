/*
 * Binds the views of DiaryVnsDiaryActivity by id after the base binding has bound its own, and
 * clears them again on unbind. The constructor looks up each required view in the source view and
 * assigns it to the matching activity field. unbind nulls every one of those fields and then
 * defers to the base class, and it can succeed only once per binding.
 */
package com.torvitor.pins_assistant.ui.patient.diary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class DiaryVnsDiaryActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private DiaryVnsDiaryActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public DiaryVnsDiaryActivity_ViewBinding(DiaryVnsDiaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base constructor runs first, so inherited fields are bound before this class's own fields.
   */
  public DiaryVnsDiaryActivity_ViewBinding(DiaryVnsDiaryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the id to exist and match the stated type; the quoted field name labels
    // the error when it does not.
    target.userBaseInfo = Utils.findRequiredViewAsType(source, R.id.user_base_info, "field 'userBaseInfo'", ConstraintLayout.class);
    target.tvOutbreakTime = Utils.findRequiredViewAsType(source, R.id.tv_outbreak_time, "field 'tvOutbreakTime'", TextView.class);
    target.tvNoteTime = Utils.findRequiredViewAsType(source, R.id.tv_note_time, "field 'tvNoteTime'", TextView.class);
    target.tvTakeMedicineTime = Utils.findRequiredViewAsType(source, R.id.tv_take_medicine_time, "field 'tvTakeMedicineTime'", TextView.class);
    target.recyclerViewOutbreak = Utils.findRequiredViewAsType(source, R.id.recycler_view_outbreak, "field 'recyclerViewOutbreak'", RecyclerView.class);
    target.recyclerViewNote = Utils.findRequiredViewAsType(source, R.id.recycler_view_note, "field 'recyclerViewNote'", RecyclerView.class);
    target.recyclerViewTakeMedicine = Utils.findRequiredViewAsType(source, R.id.recycler_view_take_medicine, "field 'recyclerViewTakeMedicine'", RecyclerView.class);
    target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.clEffect = Utils.findRequiredViewAsType(source, R.id.cl_effect, "field 'clEffect'", ConstraintLayout.class);
    target.rlNote = Utils.findRequiredViewAsType(source, R.id.rl_note, "field 'rlNote'", RelativeLayout.class);
    target.rlMedicine = Utils.findRequiredViewAsType(source, R.id.rl_medicine, "field 'rlMedicine'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiaryVnsDiaryActivity target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userBaseInfo = null;
    target.tvOutbreakTime = null;
    target.tvNoteTime = null;
    target.tvTakeMedicineTime = null;
    target.recyclerViewOutbreak = null;
    target.recyclerViewNote = null;
    target.recyclerViewTakeMedicine = null;
    target.height = null;
    target.weight = null;
    target.clEffect = null;
    target.rlNote = null;
    target.rlMedicine = null;

    // The base class clears its own bindings last, after this class's fields.
    super.unbind();
  }
}
