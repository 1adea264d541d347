/*
 * Wires an AssessPatientFragment's views to its fields and click handlers, and later undoes that
 * wiring. The constructor finds each required view under the source view and stores the three
 * section layouts, the empty background and eight count TextViews on the target. It also attaches
 * a debouncing click listener to each of eight assessment entries, and each listener calls the
 * matching target method. Those clickable views are kept in private fields so that unbind can
 * detach their listeners. unbind works once per binding; a second call throws.
 */
package com.torvitor.pins_assistant.ui.patient.assess;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class AssessPatientFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which uses the null to detect a repeated call.
   */
  private AssessPatientFragment target;

  /**
   * Each clickable view is kept only so unbind can remove the listener it was given in the
   * constructor.
   */
  private View assessDbs201;

  private View assessDbs203;

  private View assessDbs204;

  private View assessDbs205;

  private View assessDbs206;

  private View assessSnm207;

  private View assessSnm208;

  private View assessSnm209;

  public AssessPatientFragment_ViewBinding(final AssessPatientFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent or the view is not of
    // the given class; the quoted text names the field in that message.
    target.llDbs = Utils.findRequiredViewAsType(source, R.id.ll_dbs, "field 'llDbs'", LinearLayout.class);
    target.llVns = Utils.findRequiredViewAsType(source, R.id.ll_vns, "field 'llVns'", LinearLayout.class);
    target.llSnm = Utils.findRequiredViewAsType(source, R.id.ll_snm, "field 'llSnm'", LinearLayout.class);
    target.emptyBg = Utils.findRequiredViewAsType(source, R.id.emptyBg, "field 'emptyBg'", TextView.class);
    // The "method ..." text is used only in the error message when the view is missing, so the
    // click target stays traceable.
    view = Utils.findRequiredView(source, R.id.assess_dbs_201, "method 'clickDbs201'");
    assessDbs201 = view;
    // A debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // quick double tap calls clickDbs201 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDbs201();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_203, "method 'clickDbs203'");
    assessDbs203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDbs203();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_204, "method 'clickDbs204'");
    assessDbs204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDbs204();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_205, "method 'clickDbs205'");
    assessDbs205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDbs205();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_dbs_206, "method 'clickDbs206'");
    assessDbs206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDbs206();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_snm_207, "method 'clickSnm207'");
    assessSnm207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSnm207();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_snm_208, "method 'clickSnm208'");
    assessSnm208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSnm208();
      }
    });
    view = Utils.findRequiredView(source, R.id.assess_snm_209, "method 'clickSnm209'");
    assessSnm209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSnm209();
      }
    });
    // Array order is count_201, 203, 204, 205, 206, 207, 208, 209, so index 1 is count_203, not
    // count_202. Null filtering keeps all eight, because each lookup is required and fails instead
    // of returning null.
    target.countTextViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.count_201, "field 'countTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.count_203, "field 'countTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.count_204, "field 'countTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.count_205, "field 'countTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.count_206, "field 'countTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.count_207, "field 'countTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.count_208, "field 'countTextViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.count_209, "field 'countTextViews'", TextView.class));
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled first, so any later unbind call
    // hits the IllegalStateException.
    AssessPatientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDbs = null;
    target.llVns = null;
    target.llSnm = null;
    target.emptyBg = null;
    target.countTextViews = null;

    // Removing each listener drops the view's reference to the fragment held by the anonymous
    // listener. The private field is cleared afterwards.
    assessDbs201.setOnClickListener(null);
    assessDbs201 = null;
    assessDbs203.setOnClickListener(null);
    assessDbs203 = null;
    assessDbs204.setOnClickListener(null);
    assessDbs204 = null;
    assessDbs205.setOnClickListener(null);
    assessDbs205 = null;
    assessDbs206.setOnClickListener(null);
    assessDbs206 = null;
    assessSnm207.setOnClickListener(null);
    assessSnm207 = null;
    assessSnm208.setOnClickListener(null);
    assessSnm208 = null;
    assessSnm209.setOnClickListener(null);
    assessSnm209 = null;
  }
}
