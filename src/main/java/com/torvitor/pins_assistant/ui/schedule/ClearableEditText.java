/*
 * An EditText that shows a drawn clear button in its right compound-drawable slot while it holds
 * text. The text watcher adds or removes the button after each change. The touch handler treats an
 * ACTION_UP on the right edge as a tap on the button and empties the field, which in turn fires
 * the watcher and hides the button. Both sides compare by identity against the single
 * clearDrawable instance, so the other three compound drawables are kept unchanged.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a clear button at its end while it holds text. Tapping the button empties it.
 */
public class ClearableEditText extends AppCompatEditText {

    /**
     * A single instance; comparing slot 2 to it by identity tells whether the button is showing.
     */
    private final Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An 18dp square, e.g. 36px at density 2. Bounds are set here because setCompoundDrawables
        // uses the bounds a drawable already has.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable = new ClearDrawable();
        clearDrawable.setBounds(0, 0, size, size);
        // Applies a 6dp gap only when the style or XML gave none.
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        // Covers text already set during super's construction, before the watcher existed.
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        // Slot 2 is the right drawable. The drawables are reset only when it actually changes,
        // keeping the other slots as they are.
        Drawable end = length() > 0 ? clearDrawable : null;
        if (drawables[2] != end) {
            setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] == clearDrawable && event.getAction() == MotionEvent.ACTION_UP) {
            // For example, a width of 300, right padding of 20 and a 36px button give 244. Any
            // release at x >= 244, including over the padding, clears the text.
            int buttonLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= buttonLeft) {
                setText("");
                // The event is consumed so the tap does not also move the cursor.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** A grey circle with a white cross. */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            // For a 36px square: r = 18, stroke 3.6, and each arm reaches d = 7.2 from the centre.
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#C4C7CC"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
