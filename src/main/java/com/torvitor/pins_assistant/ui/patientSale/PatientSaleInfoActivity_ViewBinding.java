/*
 * Connects the views of a patient information layout to fields of PatientSaleInfoActivity and
 * sends their clicks to its handler methods, using ButterKnife's Utils lookups and
 * DebouncingOnClickListener. The constructor runs the superclass binding first. It then looks up
 * every view by id, casting where a typed field needs it, and attaches one listener to each
 * clickable view. Each clickable view is also kept in a field of this class, so unbind can detach
 * its listener after the activity's own fields are cleared. unbind may run only once, and the
 * target field serves as the bound/unbound flag.
 */
package com.torvitor.pins_assistant.ui.patientSale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;
import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.app.view.CommonBarLayout;

public class PatientSaleInfoActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; its null value is how unbind detects a second
   * call.
   */
  private PatientSaleInfoActivity target;

  /**
   * Each of the fourteen View fields from here on holds one view that gets a click listener in the
   * constructor, kept so unbind can remove that listener; several of these views have no matching
   * field in the activity.
   */
  private View view6bd7;

  private View view13c1;

  private View view5dd0;

  private View view2e23;

  private View view4b51;

  private View view38d6;

  private View view24c7;

  private View view537c;

  private View view4fa9;

  private View view1e0d;

  private View view687e;

  private View viewf7e;

  private View view3a8c;

  private View view71e2;

  public PatientSaleInfoActivity_ViewBinding(PatientSaleInfoActivity target) {
    // Searches from the window's decor view, so any id in the activity's whole content hierarchy
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PatientSaleInfoActivity_ViewBinding(final PatientSaleInfoActivity target, View source) {
    // Binds the base activity's views before this class's own, matching the reverse order used in
    // unbind.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // absent from source or the view has another type, so a layout change fails here at bind time.
    target.ivPatientIcon = Utils.findRequiredViewAsType(source, R.id.iv_patient_icon, "field 'ivPatientIcon'", ShapeableImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.sexYear = Utils.findRequiredViewAsType(source, R.id.sex_year, "field 'sexYear'", TextView.class);
    // The view is found once, stored for unbind, then cast for the activity field; the description
    // string names both the field and the method for the error message.
    view6bd7 = Utils.findRequiredView(source, R.id.tv_patient_info, "field 'tvPatientInfo' and method 'clickPatientInfo'");
    target.tvPatientInfo = Utils.castView(view6bd7, R.id.tv_patient_info, "field 'tvPatientInfo'", CommonBarLayout.class);
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap does not run the handler twice.
    view6bd7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPatientInfo();
      }
    });
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patientName'", TextView.class);
    target.patientSex = Utils.findRequiredViewAsType(source, R.id.patient_sex, "field 'patientSex'", TextView.class);
    target.showTreatmentInfo = Utils.findRequiredViewAsType(source, R.id.show_treatment_info, "field 'showTreatmentInfo'", LinearLayout.class);
    target.haveBindTreatment = Utils.findRequiredViewAsType(source, R.id.have_bind_treatment, "field 'haveBindTreatment'", LinearLayout.class);
    target.imgMedicalRecord = Utils.findRequiredViewAsType(source, R.id.img_medical_record, "field 'imgMedicalRecord'", ImageView.class);
    view13c1 = Utils.findRequiredView(source, R.id.bind_treatment_button, "field 'bindTreatmentButton' and method 'bindClick'");
    target.bindTreatmentButton = Utils.castView(view13c1, R.id.bind_treatment_button, "field 'bindTreatmentButton'", RelativeLayout.class);
    view13c1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick();
      }
    });
    view5dd0 = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'messageClick'");
    target.llMessage = Utils.castView(view5dd0, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    view5dd0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageClick();
      }
    });
    view2e23 = Utils.findRequiredView(source, R.id.ll_telephone, "field 'llTelephone' and method 'phoneClick'");
    target.llTelephone = Utils.castView(view2e23, R.id.ll_telephone, "field 'llTelephone'", LinearLayout.class);
    view2e23.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClick();
      }
    });
    // Typed as a plain View, so no cast is done.
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.mPatientPhone = Utils.findRequiredViewAsType(source, R.id.mPatientPhone, "field 'mPatientPhone'", TextView.class);
    target.mDiseaseTv = Utils.findRequiredViewAsType(source, R.id.mDiseaseTv, "field 'mDiseaseTv'", TextView.class);
    target.mDiseaseYearTv = Utils.findRequiredViewAsType(source, R.id.mDiseaseYearTv, "field 'mDiseaseYearTv'", TextView.class);
    view4b51 = Utils.findRequiredView(source, R.id.ll_refer, "field 'llRefer' and method 'referClick'");
    target.llRefer = Utils.castView(view4b51, R.id.ll_refer, "field 'llRefer'", LinearLayout.class);
    view4b51.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.referClick();
      }
    });
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    view38d6 = Utils.findRequiredView(source, R.id.diary_dbs, "field 'diaryDbs' and method 'onViewClick'");
    target.diaryDbs = Utils.castView(view38d6, R.id.diary_dbs, "field 'diaryDbs'", CommonBarLayout.class);
    view38d6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onViewClick can tell apart, by id, the seven views
        // that share it: diary_dbs, diary_vns, diary_snm, patient_remotectrl, patient_assess,
        // sign_list and patient_picture.
        target.onViewClick(p0);
      }
    });
    view24c7 = Utils.findRequiredView(source, R.id.diary_vns, "field 'diaryVns' and method 'onViewClick'");
    target.diaryVns = Utils.castView(view24c7, R.id.diary_vns, "field 'diaryVns'", CommonBarLayout.class);
    view24c7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view537c = Utils.findRequiredView(source, R.id.diary_snm, "field 'diarySnm' and method 'onViewClick'");
    target.diarySnm = Utils.castView(view537c, R.id.diary_snm, "field 'diarySnm'", CommonBarLayout.class);
    view537c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.mDegreeTv, "field 'mDegreeTv'", TextView.class);
    // This view has no activity field and is located only to attach its click listener; the same
    // holds for the next five views.
    view4fa9 = Utils.findRequiredView(source, R.id.patient_remotectrl, "method 'onViewClick'");
    view4fa9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view1e0d = Utils.findRequiredView(source, R.id.patient_assess, "method 'onViewClick'");
    view1e0d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view687e = Utils.findRequiredView(source, R.id.sign_list, "method 'onViewClick'");
    view687e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    viewf7e = Utils.findRequiredView(source, R.id.patient_picture, "method 'onViewClick'");
    viewf7e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view3a8c = Utils.findRequiredView(source, R.id.mCancelTv, "method 'cancelClick'");
    view3a8c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view71e2 = Utils.findRequiredView(source, R.id.mDegreeRv, "method 'mDegreeClick'");
    view71e2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mDegreeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be nulled at once while the rest of the method still
    // reaches the activity.
    PatientSaleInfoActivity target = this.target;
    // A second unbind finds null here and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding views after unbind; code that touches
    // them later sees null.
    target.ivPatientIcon = null;
    target.tvPatientName = null;
    target.sexYear = null;
    target.tvPatientInfo = null;
    target.patientName = null;
    target.patientSex = null;
    target.showTreatmentInfo = null;
    target.haveBindTreatment = null;
    target.imgMedicalRecord = null;
    target.bindTreatmentButton = null;
    target.llMessage = null;
    target.llTelephone = null;
    target.view3 = null;
    target.mPatientPhone = null;
    target.mDiseaseTv = null;
    target.mDiseaseYearTv = null;
    target.llRefer = null;
    target.mLeftImg = null;
    target.mTitleTv = null;
    target.diaryDbs = null;
    target.diaryVns = null;
    target.diarySnm = null;
    target.mDegreeTv = null;

    // Listeners are detached before the stored views are dropped, because each anonymous listener
    // holds a reference to the activity.
    view6bd7.setOnClickListener(null);
    view6bd7 = null;
    view13c1.setOnClickListener(null);
    view13c1 = null;
    view5dd0.setOnClickListener(null);
    view5dd0 = null;
    view2e23.setOnClickListener(null);
    view2e23 = null;
    view4b51.setOnClickListener(null);
    view4b51 = null;
    view38d6.setOnClickListener(null);
    view38d6 = null;
    view24c7.setOnClickListener(null);
    view24c7 = null;
    view537c.setOnClickListener(null);
    view537c = null;
    view4fa9.setOnClickListener(null);
    view4fa9 = null;
    view1e0d.setOnClickListener(null);
    view1e0d = null;
    view687e.setOnClickListener(null);
    view687e = null;
    viewf7e.setOnClickListener(null);
    viewf7e = null;
    view3a8c.setOnClickListener(null);
    view3a8c = null;
    view71e2.setOnClickListener(null);
    view71e2 = null;

    // The base class is cleared last, mirroring the constructor, which bound it first.
    super.unbind();
  }
}
