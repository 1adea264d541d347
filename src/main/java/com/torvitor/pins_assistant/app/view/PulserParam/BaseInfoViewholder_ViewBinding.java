/*
 * Assigns BaseInfoViewholder's five view fields from views found by id in the source view and
 * clears them again on unbind. Every field stays null until this constructor assigns it, so it has
 * to run before setParam is used.
 */
package com.torvitor.pins_assistant.app.view.PulserParam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvitor.pins_assistant.R;

public class BaseInfoViewholder_ViewBinding implements Unbinder {
  private BaseInfoViewholder target;

  public BaseInfoViewholder_ViewBinding(BaseInfoViewholder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.pulserModel = Utils.findRequiredViewAsType(source, R.id.pulser_model, "field 'pulserModel'", TextView.class);
    target.pulserSerial = Utils.findRequiredViewAsType(source, R.id.pulser_serial, "field 'pulserSerial'", TextView.class);
    target.pulserOn = Utils.findRequiredViewAsType(source, R.id.pulser_on, "field 'pulserOn'", TextView.class);
    target.pulserBatteryLayout = Utils.findRequiredViewAsType(source, R.id.pulser_battery_layout, "field 'pulserBatteryLayout'", ViewGroup.class);
    target.pulserBattery = Utils.findRequiredViewAsType(source, R.id.pulser_battery, "field 'pulserBattery'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseInfoViewholder target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pulserModel = null;
    target.pulserSerial = null;
    target.pulserOn = null;
    target.pulserBatteryLayout = null;
    target.pulserBattery = null;
  }
}
