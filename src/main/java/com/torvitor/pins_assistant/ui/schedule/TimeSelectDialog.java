/*
 * Wraps a TimePicker set to 24-hour format in a dialog that has no title bar.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TimePicker;

/**
 * A dialog holding a 24-hour time picker for a schedule time.
 */
public class TimeSelectDialog extends Dialog {

    public TimeSelectDialog(Context context) {
        super(context);
        // Requesting the window feature must happen before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        setContentView(timePicker);
    }
}
