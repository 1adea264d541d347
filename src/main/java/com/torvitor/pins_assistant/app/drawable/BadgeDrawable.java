/*
 * Draws a badge over an icon. onBoundsChange sizes both children from this drawable's bounds, draw
 * paints the icon first so the badge stays on top, and alpha reaches both children.
 */
package com.torvitor.pins_assistant.app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An icon with a badge over its top-right corner. The icon fills the bounds; the badge keeps its
 * own size (a third of the bounds when it has none) with its centre a little inside the corner.
 */
public class BadgeDrawable extends Drawable {

    private final Drawable icon;
    private final Drawable badge;

    public BadgeDrawable(Drawable icon, Drawable badge) {
        this.icon = icon;
        this.badge = badge;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        icon.setBounds(bounds);
        // With bounds 0,0,90,90 and a badge without an intrinsic size, w and h are 30, right is 90
        // - 7 = 83 and top is 7, so the badge gets 53,7,83,37. A badge with its own size keeps it
        // even when it is larger than the bounds.
        int w = badge.getIntrinsicWidth() > 0 ? badge.getIntrinsicWidth() : bounds.width() / 3;
        int h = badge.getIntrinsicHeight() > 0 ? badge.getIntrinsicHeight() : bounds.height() / 3;
        int right = bounds.right - w / 4;
        int top = bounds.top + h / 4;
        badge.setBounds(right - w, top, right, top + h);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        icon.draw(canvas);
        badge.draw(canvas);
    }

    /**
     * Sizes come from the icon only, so the badge never enlarges the drawable.
     */
    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        badge.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
