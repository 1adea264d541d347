/*
 * Wires AssessPatientActivity's layout to its fields and click handlers. The constructor looks up
 * the group containers, emptyBg and the eight count TextViews. It also attaches a debouncing click
 * listener to each of the eight assess_ views, which calls the matching clickDbs or clickSnm
 * method. The views with listeners are kept in the view7f fields so unbind can remove the
 * listeners and drop every reference. unbind may be called once, and a second call throws.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class AssessPatientActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private AssessPatientActivity target;

  /**
   * Kept only so unbind can detach the listener set on R.id.assess_dbs_201. The following fields
   * do the same for the other seven clickable views, in constructor order.
   */
  private View view7f080063;

  private View view7f080064;

  private View view7f080065;

  private View view7f080066;

  private View view7f080067;

  private View view7f080068;

  private View view7f080069;

  private View view7f08006a;

  public AssessPatientActivity_ViewBinding(AssessPatientActivity target) {
    // The decor view covers the whole window, so every id in the activity's content layout is
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public AssessPatientActivity_ViewBinding(final AssessPatientActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable lookup. Its value is copied into its own field before the next
    // lookup overwrites it.
    View view;
    target.llDbs = Utils.findRequiredViewAsType(source, R.id.ll_dbs, "field 'llDbs'", LinearLayout.class);
    target.llVns = Utils.findRequiredViewAsType(source, R.id.ll_vns, "field 'llVns'", LinearLayout.class);
    target.llSnm = Utils.findRequiredViewAsType(source, R.id.ll_snm, "field 'llSnm'", LinearLayout.class);
    target.emptyBg = Utils.findRequiredViewAsType(source, R.id.emptyBg, "field 'emptyBg'", TextView.class);
    // findRequiredView throws, with the method name in its message, when the id is absent. A
    // missing clickable view therefore fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.assess_dbs_201, "method 'clickDbs201'");
    view7f080063 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs again after
    // the first, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDbs201();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_203, "method 'clickDbs203'");
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDbs203();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_204, "method 'clickDbs204'");
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDbs204();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_205, "method 'clickDbs205'");
    view7f080066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDbs205();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_206, "method 'clickDbs206'");
    view7f080067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDbs206();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_snm_207, "method 'clickSnm207'");
    view7f080068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSnm207();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_snm_208, "method 'clickSnm208'");
    view7f080069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSnm208();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_snm_209, "method 'clickSnm209'");
    view7f08006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSnm209();
      }
    });
    // Every lookup is required and throws rather than returning null. The filtered array therefore
    // keeps all eight views in the listed order, which the activity relies on when pairing them
    // with allGroup.
    target.countTextViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.count_201, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count_203, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count_204, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count_205, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count_206, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count_207, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count_208, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count_209, "field 'countTextViews'", TextView.class));
  }

  @Override
  public void unbind() {
    AssessPatientActivity target = this.target;
    // Guards against a second unbind, which would find the fields already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDbs = null;
    target.llVns = null;
    target.llSnm = null;
    target.emptyBg = null;
    target.countTextViews = null;

    // Listeners are removed before the references are cleared, so the views no longer call back
    // into the activity.
    view7f080063.setOnClickListener(null);
    view7f080063 = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
    view7f080066.setOnClickListener(null);
    view7f080066 = null;
    view7f080067.setOnClickListener(null);
    view7f080067 = null;
    view7f080068.setOnClickListener(null);
    view7f080068 = null;
    view7f080069.setOnClickListener(null);
    view7f080069 = null;
    view7f08006a.setOnClickListener(null);
    view7f08006a = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
