/*
 * Binds the views of the patient treatment list screen to fields of PatientTreatmentListActivity,
 * wires two click handlers, and undoes all of it in unbind. The constructor looks up each view by
 * id under the source root and stores it on the activity. It also keeps the two clickable views
 * locally so their listeners can be removed later. unbind may run once; after it, the activity's
 * bound fields are null. The base binding is set up first and torn down last.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PatientTreatmentListActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private PatientTreatmentListActivity target;

  /**
   * Kept so unbind can detach the listener; the activity's addTreatment field is the same view
   * cast to LinearLayout.
   */
  private View addTreatmentView;

  /**
   * icon_right has no activity field, so this reference is the only handle for removing its
   * listener.
   */
  private View iconRightView;

  public PatientTreatmentListActivity_ViewBinding(PatientTreatmentListActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public PatientTreatmentListActivity_ViewBinding(PatientTreatmentListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent under source or the view is not
    // of the given class; the quoted text names the field in that error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patientName'", TextView.class);
    target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info, "field 'patientInfo'", TextView.class);
    target.cardText = Utils.findRequiredViewAsType(source, R.id.card_text, "field 'cardText'", TextView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'idCard'", TextView.class);
    target.patientCl = Utils.findRequiredViewAsType(source, R.id.patientCl, "field 'patientCl'", ConstraintLayout.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.mPhoneText, "field 'mPhoneText'", TextView.class);
    target.mPhoneTV = Utils.findRequiredViewAsType(source, R.id.mPhoneTV, "field 'mPhoneTV'", TextView.class);
    target.mText1Tv = Utils.findRequiredViewAsType(source, R.id.mText1Tv, "field 'mText1Tv'", TextView.class);
    target.mDiseaseTv = Utils.findRequiredViewAsType(source, R.id.mDiseaseTv, "field 'mDiseaseTv'", TextView.class);
    target.mText2Tv = Utils.findRequiredViewAsType(source, R.id.mText2Tv, "field 'mText2Tv'", TextView.class);
    target.mDiseaseYearTv = Utils.findRequiredViewAsType(source, R.id.mDiseaseYearTv, "field 'mDiseaseYearTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.mAddressTv, "field 'mAddressTv'", TextView.class);
    // mView is taken as a plain View, so no type check applies to it.
    target.mView = Utils.findRequiredView(source, R.id.mView, "field 'mView'");
    target.mDoctorCreateTv = Utils.findRequiredViewAsType(source, R.id.mDoctorCreateTv, "field 'mDoctorCreateTv'", TextView.class);
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.add_treatment, "field 'addTreatment' and method 'clickAdd'");
    target.addTreatment = Utils.castView(view, R.id.add_treatment, "field 'addTreatment'", LinearLayout.class);
    addTreatmentView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap calls clickAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
    target.mFirstCreate = Utils.findRequiredViewAsType(source, R.id.mFirstCreate, "field 'mFirstCreate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_right, "method 'clickRight'");
    iconRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRight();
      }
    });
  }

  @Override
  public void unbind() {
    PatientTreatmentListActivity target = this.target;
    // Because target is nulled before anything else, a second unbind call fails here instead of
    // touching already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
    target.patientName = null;
    target.patientInfo = null;
    target.cardText = null;
    target.idCard = null;
    target.patientCl = null;
    target.mPhoneText = null;
    target.mPhoneTV = null;
    target.mText1Tv = null;
    target.mDiseaseTv = null;
    target.mText2Tv = null;
    target.mDiseaseYearTv = null;
    target.mAddressTv = null;
    target.mView = null;
    target.mDoctorCreateTv = null;
    target.addTreatment = null;
    target.mFirstCreate = null;

    // The listeners capture target, so removing them keeps the views from holding the activity
    // after unbind.
    addTreatmentView.setOnClickListener(null);
    addTreatmentView = null;
    iconRightView.setOnClickListener(null);
    iconRightView = null;

    // Base fields are cleared last, mirroring the constructor, which binds them first.
    super.unbind();
  }
}
