/*
 * Connects the patient-information screen's layout to its activity. The constructor looks up each
 * required view by id, stores it in a field of the activity, and wires click handlers through
 * debounced listeners; unbind reverses this. Views that carry a click handler are also kept in
 * private fields here, so unbind can detach their listeners after the activity fields are nulled.
 * The base binding is built first in the constructor and torn down last in unbind, so its own
 * views outlive this class's work in both directions.
 */
package com.torvitor.pins_assistant.ui.patient;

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

public class PatientInfoActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  /**
   * The activity receiving the bindings. Only the two-argument constructor sets it and unbind
   * clears it, so a null here marks a binding that has already been released.
   */
  private PatientInfoActivity target;

  
  /**
   * Binds against the window's decor view, so every id is searched across the activity's whole
   * window hierarchy. The layout must already be inflated, or the required lookups in the other
   * constructor throw.
   */
  public PatientInfoActivity_ViewBinding(PatientInfoActivity target) {
    this(target,target.getWindow().getDecorView());

  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a second unbind call fails fast with an exception instead
    // of nulling fields on an already released activity.
    PatientInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds these views, and any later access to them in the
    // activity sees null.
    target.ivPatientIcon = null;
    target.tvPatientName = null;
    target.sexYear = null;
    target.tvPatientInfo = null;
    target.patientName = null;
    target.patientSex = null;
    target.patientIdcard = null;
    target.showTreatmentInfo = null;
    target.haveBindTreatment = null;
    target.imgMedicalRecord = null;
    target.bindTreatmentButton = null;
    target.llMessage = null;
    target.llTelephone = null;
    target.llRefer = null;
    target.view3 = null;
    target.mRelateTv = null;
    target.patientPicture = null;
    target.diaryDbs = null;
    target.diaryVns = null;
    target.diarySnm = null;
    target.patientAssess = null;
    target.patientRemotectrl = null;
    target.signList = null;
    target.mFirstCreate = null;
    target.mDegreeTv = null;

    // Detaches each click listener before dropping the reference. The listeners capture target, so
    // leaving them on a view that is still referenced would keep the activity reachable.
    patientInfoView.setOnClickListener(null);
    patientInfoView = null;
    showTreatmentInfoView.setOnClickListener(null);
    showTreatmentInfoView = null;
    bindTreatmentButtonView.setOnClickListener(null);
    bindTreatmentButtonView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llTelephoneView.setOnClickListener(null);
    llTelephoneView = null;
    llReferView.setOnClickListener(null);
    llReferView = null;
    patientPictureView.setOnClickListener(null);
    patientPictureView = null;
    diaryDbsView.setOnClickListener(null);
    diaryDbsView = null;
    diaryVnsView.setOnClickListener(null);
    diaryVnsView = null;
    diarySnmView.setOnClickListener(null);
    diarySnmView = null;
    patientAssessView.setOnClickListener(null);
    patientAssessView = null;
    patientRemotectrlView.setOnClickListener(null);
    patientRemotectrlView = null;
    signListView.setOnClickListener(null);
    signListView = null;
    // mDegreeRv has no activity field, so this private reference is the only handle through which
    // its listener can be removed.
    mDegreeRvView.setOnClickListener(null);
    mDegreeRvView = null;

    // Base cleanup runs last, mirroring the constructor, where super runs first.
    super.unbind();
  }

  /**
   * One field per clickable view. Each is assigned in the constructor and must be non-null when
   * unbind runs, since unbind calls setOnClickListener on it without a check.
   */
  private View patientInfoView;
  private View showTreatmentInfoView;
  private View bindTreatmentButtonView;
  private View llMessageView;
  private View llTelephoneView;
  private View llReferView;
  private View patientPictureView;
  private View diaryDbsView;
  private View diaryVnsView;
  private View diarySnmView;
  private View patientAssessView;
  private View patientRemotectrlView;
  private View signListView;
  private View mDegreeRvView;

  /**
   * Each lookup throws if the id is absent from source, or, for the typed variants, if the view
   * has another class. The quoted strings only name the field or method in that error message. A
   * failure midway leaves the earlier activity fields already assigned.
   */
  public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused as a scratch variable for each view that needs both a field and a listener.
    View view;
    target.ivPatientIcon = Utils.findRequiredViewAsType(source, R.id.iv_patient_icon, "field 'ivPatientIcon'", ShapeableImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tvPatientName'", TextView.class);
    target.sexYear = Utils.findRequiredViewAsType(source, R.id.sex_year, "field 'sexYear'", TextView.class);
    // Looked up untyped first because the same view serves both the field cast below and the click
    // listener; castView then checks that it is a CommonBarLayout.
    view = Utils.findRequiredView(source, R.id.tv_patient_info, "field 'tvPatientInfo' and method 'clickPatientInfo'");
    target.tvPatientInfo = Utils.castView(view, R.id.tv_patient_info, "field 'tvPatientInfo'", CommonBarLayout.class);
    patientInfoView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls clickPatientInfo once. The flag is shared by all such listeners in
    // the library, so tapping two different rows in rapid succession also fires only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPatientInfo();
      }
    });
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patientName'", TextView.class);
    target.patientSex = Utils.findRequiredViewAsType(source, R.id.patient_sex, "field 'patientSex'", TextView.class);
    target.patientIdcard = Utils.findRequiredViewAsType(source, R.id.patient_idcard, "field 'patientIdcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_treatment_info, "field 'showTreatmentInfo' and method 'showClick'");
    target.showTreatmentInfo = Utils.castView(view, R.id.show_treatment_info, "field 'showTreatmentInfo'", LinearLayout.class);
    showTreatmentInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showClick();
      }
    });
    // haveBindTreatment and imgMedicalRecord are bound without listeners; in this group only
    // showTreatmentInfo and bindTreatmentButton react to taps.
    target.haveBindTreatment = Utils.findRequiredViewAsType(source, R.id.have_bind_treatment, "field 'haveBindTreatment'", LinearLayout.class);
    target.imgMedicalRecord = Utils.findRequiredViewAsType(source, R.id.img_medical_record, "field 'imgMedicalRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_treatment_button, "field 'bindTreatmentButton' and method 'bindClick'");
    target.bindTreatmentButton = Utils.castView(view, R.id.bind_treatment_button, "field 'bindTreatmentButton'", RelativeLayout.class);
    bindTreatmentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick();
      }
    });
    // The message, telephone and refer rows each map to their own no-argument handler, unlike the
    // picture, diary and assessment rows further down, which share one.
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'messageClick'");
    target.llMessage = Utils.castView(view, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_telephone, "field 'llTelephone' and method 'phoneClick'");
    target.llTelephone = Utils.castView(view, R.id.ll_telephone, "field 'llTelephone'", LinearLayout.class);
    llTelephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refer, "field 'llRefer' and method 'referClick'");
    target.llRefer = Utils.castView(view, R.id.ll_refer, "field 'llRefer'", LinearLayout.class);
    llReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.referClick();
      }
    });
    // Stored as a plain View with no cast, so any view type in the layout satisfies this field.
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.mRelateTv = Utils.findRequiredViewAsType(source, R.id.mRelateTv, "field 'mRelateTv'", TextView.class);
    // This view and the six that follow all call onViewClick with the tapped view p0, so the
    // activity must tell them apart by the view it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.patient_picture, "field 'patientPicture' and method 'onViewClick'");
    target.patientPicture = Utils.castView(view, R.id.patient_picture, "field 'patientPicture'", LinearLayout.class);
    patientPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diary_dbs, "field 'diaryDbs' and method 'onViewClick'");
    target.diaryDbs = Utils.castView(view, R.id.diary_dbs, "field 'diaryDbs'", CommonBarLayout.class);
    diaryDbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diary_vns, "field 'diaryVns' and method 'onViewClick'");
    target.diaryVns = Utils.castView(view, R.id.diary_vns, "field 'diaryVns'", CommonBarLayout.class);
    diaryVnsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diary_snm, "field 'diarySnm' and method 'onViewClick'");
    target.diarySnm = Utils.castView(view, R.id.diary_snm, "field 'diarySnm'", CommonBarLayout.class);
    diarySnmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_assess, "field 'patientAssess' and method 'onViewClick'");
    target.patientAssess = Utils.castView(view, R.id.patient_assess, "field 'patientAssess'", CommonBarLayout.class);
    patientAssessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_remotectrl, "field 'patientRemotectrl' and method 'onViewClick'");
    target.patientRemotectrl = Utils.castView(view, R.id.patient_remotectrl, "field 'patientRemotectrl'", CommonBarLayout.class);
    patientRemotectrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_list, "field 'signList' and method 'onViewClick'");
    target.signList = Utils.castView(view, R.id.sign_list, "field 'signList'", CommonBarLayout.class);
    signListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // mFirstCreate and mDegreeTv are display-only: they get fields but no listener, so unbind only
    // nulls them.
    target.mFirstCreate = Utils.findRequiredViewAsType(source, R.id.mFirstCreate, "field 'mFirstCreate'", TextView.class);
    target.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.mDegreeTv, "field 'mDegreeTv'", TextView.class);
    // Only a listener is bound here, and the activity gets no field for mDegreeRv. The lookup
    // still throws if the id is missing from the layout, so the layout must keep this view even
    // though the activity never references it directly.
    view = Utils.findRequiredView(source, R.id.mDegreeRv, "method 'mDegreeClick'");
    mDegreeRvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mDegreeClick();
      }
    });
  }
}
