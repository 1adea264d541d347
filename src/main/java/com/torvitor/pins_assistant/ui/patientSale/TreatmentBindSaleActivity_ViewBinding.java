/*
 * Binds the view fields of TreatmentBindSaleActivity to views found by id in its layout, and
 * clears them again on unbind. The constructor lets the base binding run first, then looks up each
 * required view and casts it to the field's type. unbind nulls the same fields before handing off
 * to the base class. A binding can be cleared only once.
 */
package com.torvitor.pins_assistant.ui.patientSale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class TreatmentBindSaleActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private TreatmentBindSaleActivity target;

  public TreatmentBindSaleActivity_ViewBinding(TreatmentBindSaleActivity target) {
    // The window's decor view is the search root, so the activity's content view has to be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TreatmentBindSaleActivity_ViewBinding(TreatmentBindSaleActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.faceIcon = Utils.findRequiredViewAsType(source, R.id.face_icon, "field 'faceIcon'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.sexYear = Utils.findRequiredViewAsType(source, R.id.sex_year, "field 'sexYear'", TextView.class);
    target.emptyBg = Utils.findRequiredViewAsType(source, R.id.emptyBg, "field 'emptyBg'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.m_left_img, "field 'mLeftImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.mText1, "field 'mText1'", TextView.class);
  }

  @Override
  public void unbind() {
    TreatmentBindSaleActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceIcon = null;
    target.nameText = null;
    target.sexYear = null;
    target.emptyBg = null;
    target.recyclerview = null;
    target.mLeftImg = null;
    target.mTitleTv = null;
    target.mText1 = null;

    // The base class clears its own bindings after this class's fields.
    super.unbind();
  }
}
