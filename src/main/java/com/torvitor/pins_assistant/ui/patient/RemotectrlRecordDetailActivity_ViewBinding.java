/*
 * Connects the remote-control record detail screen's views to its activity fields and later
 * disconnects them. The constructor finds each view by id inside the source view and casts it to
 * the field's type. `unbind` sets those fields back to null and then runs the parent's `unbind`.
 * It must follow the constructor and may run only once. Until `unbind`, the activity's fields and
 * this object both refer to the same views.
 */
package com.torvitor.pins_assistant.ui.patient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;
import com.torvitor.pins_assistant.app.base.BaseNewActivity_ViewBinding;
import com.torvitor.pins_assistant.app.view.PulserParam.PulserDetailView;

public class RemotectrlRecordDetailActivity_ViewBinding extends BaseNewActivity_ViewBinding {
  private RemotectrlRecordDetailActivity target;

  @UiThread
  public RemotectrlRecordDetailActivity_ViewBinding(RemotectrlRecordDetailActivity target) {
    // The source defaults to the window's decor view, so each id is searched for across the whole
    // window and the layout must already be in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemotectrlRecordDetailActivity_ViewBinding(RemotectrlRecordDetailActivity target,
      View source) {
    // The parent binding handles the base class's views first, and only after that are this
    // screen's own fields filled.
    super(target, source);

    this.target = target;

    // `findRequiredViewAsType` throws `IllegalStateException` if the id is absent or the view is
    // of another type. The quoted field name appears in that message, so a layout change that
    // drops or retypes a view fails here rather than at first use.
    target.patientBaseInfo = Utils.findRequiredViewAsType(source, R.id.patient_base_info, "field 'patientBaseInfo'", TextView.class);
    target.zhusu = Utils.findRequiredViewAsType(source, R.id.zhusu, "field 'zhusu'", TextView.class);
    target.diseaseHistory = Utils.findRequiredViewAsType(source, R.id.disease_history, "field 'diseaseHistory'", TextView.class);
    target.yizhu = Utils.findRequiredViewAsType(source, R.id.yizhu, "field 'yizhu'", TextView.class);
    target.adjustMedicineTitle = Utils.findRequiredViewAsType(source, R.id.adjust_medicine_title, "field 'adjustMedicineTitle'", TextView.class);
    target.adjustMedicineRecyclerView = Utils.findRequiredViewAsType(source, R.id.adjust_medicine_recycler_view, "field 'adjustMedicineRecyclerView'", RecyclerView.class);
    target.medicineTitle = Utils.findRequiredViewAsType(source, R.id.medicine_title, "field 'medicineTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.hospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospitalName'", TextView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.remotectrlDate = Utils.findRequiredViewAsType(source, R.id.remotectrl_date, "field 'remotectrlDate'", TextView.class);
    // Only `ViewGroup` is required here, so the layout may use any container type for this id.
    target.paramInfo = Utils.findRequiredViewAsType(source, R.id.param_info, "field 'paramInfo'", ViewGroup.class);
    target.pulserDetail = Utils.findRequiredViewAsType(source, R.id.pulser_detail, "field 'pulserDetail'", PulserDetailView.class);
    target.mDoctorSign = Utils.findRequiredViewAsType(source, R.id.mDoctorSign, "field 'mDoctorSign'", ImageView.class);
    target.mSignCl = Utils.findRequiredViewAsType(source, R.id.mSignCl, "field 'mSignCl'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    RemotectrlRecordDetailActivity target = this.target;
    // A null target marks bindings that are already cleared, so a second call fails loudly instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the object counts as unbound even
    // if a later step throws.
    this.target = null;

    target.patientBaseInfo = null;
    target.zhusu = null;
    target.diseaseHistory = null;
    target.yizhu = null;
    target.adjustMedicineTitle = null;
    target.adjustMedicineRecyclerView = null;
    target.medicineTitle = null;
    target.recyclerView = null;
    target.hospitalName = null;
    target.doctorName = null;
    target.remotectrlDate = null;
    target.paramInfo = null;
    target.pulserDetail = null;
    target.mDoctorSign = null;
    target.mSignCl = null;

    // The parent's views are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
