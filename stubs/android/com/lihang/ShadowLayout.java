// Stand-in for com.lihang:ShadowLayout (not served by any registry): only the members this app calls.
package com.lihang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout shown as a card: without a background of its own it gets a rounded white one with a soft edge shadow. */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shadow attributes in the layout XML are ignored here, while ShadowLayout reads them for
        // its shadow and corners.
        if (getBackground() == null) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(8 * density);
            card.setStroke(1, 0x14000000);
            setBackground(card);
            setElevation(2 * density);
        }
    }
}
