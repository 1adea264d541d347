/*
 * Connects PatientTreatmentDetailActivity's annotated fields and click methods to its views. The
 * constructor first lets the superclass bind the base views. It then finds each view by id under
 * the source view, assigns it to the matching activity field, and attaches debounced click
 * listeners that call clickDelete and clickEdit. unbind() undoes all of this in reverse: it clears
 * the fields, detaches the listeners and finally calls the superclass unbind. It may be called
 * only once.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class PatientTreatmentDetailActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * A null value here means unbind() has already run.
   */
  private PatientTreatmentDetailActivity target;

  /**
   * The button views are kept so unbind() can remove their click listeners even after the activity
   * fields have been cleared.
   */
  private View deleteBtnView;

  private View editBtnView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public PatientTreatmentDetailActivity_ViewBinding(PatientTreatmentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientTreatmentDetailActivity_ViewBinding(PatientTreatmentDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has another type. The quoted
    // description names the field in that failure message.
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patientName'", TextView.class);
    target.patientSex = Utils.findRequiredViewAsType(source, R.id.patient_sex, "field 'patientSex'", TextView.class);
    target.patientIdcard = Utils.findRequiredViewAsType(source, R.id.patient_idcard, "field 'patientIdcard'", TextView.class);
    target.treatmentType1 = Utils.findRequiredViewAsType(source, R.id.treatment_type1, "field 'treatmentType1'", TextView.class);
    target.treatmentType2 = Utils.findRequiredViewAsType(source, R.id.treatment_type2, "field 'treatmentType2'", TextView.class);
    target.treatmentZhusu = Utils.findRequiredViewAsType(source, R.id.treatment_zhusu, "field 'treatmentZhusu'", TextView.class);
    target.treatmentDetail = Utils.findRequiredViewAsType(source, R.id.treatment_detail, "field 'treatmentDetail'", TextView.class);
    target.treatmentHospital = Utils.findRequiredViewAsType(source, R.id.treatment_hospital, "field 'treatmentHospital'", TextView.class);
    target.treatmentDoctor = Utils.findRequiredViewAsType(source, R.id.treatment_doctor, "field 'treatmentDoctor'", TextView.class);
    target.treatmentTime = Utils.findRequiredViewAsType(source, R.id.treatment_time, "field 'treatmentTime'", TextView.class);
    // The delete button is fetched once as a plain View, so the field, the stored reference and
    // the listener all use the same instance.
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'clickDelete'");
    target.deleteBtn = Utils.castView(view, R.id.delete_btn, "field 'deleteBtn'", TextView.class);
    deleteBtnView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a double tap cannot
    // open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'clickEdit'");
    target.editBtn = Utils.castView(view, R.id.edit_btn, "field 'editBtn'", TextView.class);
    editBtnView = view;
    // The same debouncing applies here, so a double tap cannot start two editors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEdit();
      }
    });
  }

  @Override
  public void unbind() {
    PatientTreatmentDetailActivity target = this.target;
    // A second unbind() throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared so it stops pointing at views that may be released.
    target.patientName = null;
    target.patientSex = null;
    target.patientIdcard = null;
    target.treatmentType1 = null;
    target.treatmentType2 = null;
    target.treatmentZhusu = null;
    target.treatmentDetail = null;
    target.treatmentHospital = null;
    target.treatmentDoctor = null;
    target.treatmentTime = null;
    target.deleteBtn = null;
    target.editBtn = null;

    // The listeners hold target, so they are detached to release the activity.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;

    // The superclass runs last, after this class has released its own bindings.
    super.unbind();
  }
}
