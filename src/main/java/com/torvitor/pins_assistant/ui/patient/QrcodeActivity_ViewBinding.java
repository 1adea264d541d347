/*
 * Binds QrcodeActivity's seven view fields from the layout and routes iconRight clicks to
 * clickMore, after the base class binding has handled the inherited parts. unbind clears this
 * class's fields and listener first and then calls the base unbind, reversing the construction
 * order.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;

public class QrcodeActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private QrcodeActivity target;

  private View moreView;

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeActivity_ViewBinding(final QrcodeActivity target, View source) {
    // The base binding runs first, so inherited fields are set before this class's own lookups.
    super(target, source);

    this.target = target;

    View view;
    target.doctorIcon = Utils.findRequiredViewAsType(source, R.id.doctor_icon, "field 'doctorIcon'", ImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.doctorPosition = Utils.findRequiredViewAsType(source, R.id.doctor_position, "field 'doctorPosition'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.doctorIcon2 = Utils.findRequiredViewAsType(source, R.id.doctor_icon2, "field 'doctorIcon2'", ImageView.class);
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcode_image, "field 'qrcodeImage'", ImageView.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", ConstraintLayout.class);
    // iconRight is fetched only for its click; no field of the activity holds it, so moreView
    // keeps the reference needed to detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.iconRight, "method 'clickMore'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
  }

  @Override
  public void unbind() {
    QrcodeActivity target = this.target;
    // A second unbind throws before anything is cleared, including the base class bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorIcon = null;
    target.doctorName = null;
    target.doctorPosition = null;
    target.text1 = null;
    target.doctorIcon2 = null;
    target.qrcodeImage = null;
    target.viewGroup = null;

    moreView.setOnClickListener(null);
    moreView = null;

    // Called last, so the base clears its bindings only after this subclass has dropped its
    // references to the activity.
    super.unbind();
  }
}
