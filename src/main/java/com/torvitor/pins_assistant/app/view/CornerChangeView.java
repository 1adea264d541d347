package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar: a grey track with a coloured part from the left whose width is a fraction of the
 * whole (clamped to 0..1 when drawn).
 */
public class CornerChangeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float colorWidth;
    private int colorBack = Color.parseColor("#4C8AFE");
    private final int trackColor = Color.parseColor("#F0F1F5");

    public CornerChangeView(Context context) {
        this(context, null);
    }

    public CornerChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorWidth(float fraction) {
        this.colorWidth = fraction;
        invalidate();
    }

    public void setColorBack(int color) {
        this.colorBack = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) return;
        float radius = (bottom - top) / 2f;

        paint.setColor(trackColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float fraction = Math.max(0f, Math.min(1f, colorWidth));
        if (fraction > 0f) {
            paint.setColor(colorBack);
            rect.set(left, top, left + (right - left) * fraction, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
