/*
 * Connects PatientAddTreatmentActivity's fields and click handlers to the views in its layout. The
 * constructor looks up each required view under source and casts it into the matching activity
 * field. For the date, the two type rows, the complaint-add view and the title-right view, it
 * installs a DebouncingOnClickListener that calls the activity's handler, and it keeps each of
 * these clickable views in a private field. unbind reverses this: it clears the activity fields,
 * detaches each listener and drops the kept views, and it may run only once.
 */
package com.torvitor.pins_assistant.ui.treatment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.app.view.CommonBarLayout;

public class PatientAddTreatmentActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private PatientAddTreatmentActivity target;

  /**
   * Kept view references exist so that unbind can remove their listeners.
   */
  private View view2131298038;

  private View view2131298043;

  private View view2131298044;

  private View view2131296348;

  private View view2131298015;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public PatientAddTreatmentActivity_ViewBinding(PatientAddTreatmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientAddTreatmentActivity_ViewBinding(final PatientAddTreatmentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method if the view is absent,
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.treatment_date, "field 'treatmentDate' and method 'clickDate'");
    target.treatmentDate = Utils.castView(view, R.id.treatment_date, "field 'treatmentDate'", CommonBarLayout.class);
    view2131298038 = view;
    // Each tap is forwarded to the activity's handler; the debouncing base class drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.treatment_type1, "field 'treatmentType1' and method 'clickType1'");
    target.treatmentType1 = Utils.castView(view, R.id.treatment_type1, "field 'treatmentType1'", CommonBarLayout.class);
    view2131298043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType1();
      }
    });
    view = Utils.findRequiredView(source, R.id.treatment_type2, "field 'treatmentType2' and method 'clickType2'");
    target.treatmentType2 = Utils.castView(view, R.id.treatment_type2, "field 'treatmentType2'", CommonBarLayout.class);
    view2131298044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickType2();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_zhusu, "field 'addZhusu' and method 'clickAddZhusu'");
    target.addZhusu = Utils.castView(view, R.id.add_zhusu, "field 'addZhusu'", TextView.class);
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddZhusu();
      }
    });
    // These two text fields have no handlers, so they are looked up and cast in one call and not
    // kept here.
    target.treatmentZhusu = Utils.findRequiredViewAsType(source, R.id.treatment_zhusu, "field 'treatmentZhusu'", EditText.class);
    target.treatmentDetail = Utils.findRequiredViewAsType(source, R.id.treatment_detail, "field 'treatmentDetail'", EditText.class);
    // The title-right view has no activity field; only its click is bound, to the save handler.
    view = Utils.findRequiredView(source, R.id.title_right, "method 'clickRight'");
    view2131298015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
  }

  @Override
  public void unbind() {
    PatientAddTreatmentActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.treatmentDate = null;
    target.treatmentType1 = null;
    target.treatmentType2 = null;
    target.addZhusu = null;
    target.treatmentZhusu = null;
    target.treatmentDetail = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view2131298038.setOnClickListener(null);
    view2131298038 = null;
    view2131298043.setOnClickListener(null);
    view2131298043 = null;
    view2131298044.setOnClickListener(null);
    view2131298044 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131298015.setOnClickListener(null);
    view2131298015 = null;

    // The superclass bindings are released last, after this class's own.
    super.unbind();
  }
}
