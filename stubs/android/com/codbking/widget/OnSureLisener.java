// Stand-in for com.codbking.widget.OnSureLisener (PickTime, not served by any registry): only the members this app calls.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
