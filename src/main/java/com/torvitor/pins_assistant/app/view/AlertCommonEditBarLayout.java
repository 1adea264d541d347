/*
 * A form row that inflates a title, a required-field marker, an edit field, a trailing icon and an
 * underline, then configures them from CommonBarLayout XML attributes. In input mode the edit
 * field takes text. Otherwise the field is disabled, the icon and a spacer are shown, and the
 * layout intercepts every touch so the row acts as one tappable item. showError and resetState
 * switch the underline and title between an error color and their normal colors, and the remaining
 * methods expose or set the child views.
 */
package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.torvitor.pins_assistant.R;

public class AlertCommonEditBarLayout extends FrameLayout {

    View view;
    TextView textTitle;
    TextView textMust;
    EditText editText;
    ImageView icRightArrow;
    View viewTemp;
    View viewLine;

    /**
     * Title color read from the XML attributes, kept so resetState can restore it after showError.
     */
    int textColor;

    /**
     * Set once in the constructor from attribute index 4, default true, and read by
     * onInterceptTouchEvent to decide whether the children receive touches.
     */
    Boolean input_model;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !input_model;
    }

    public AlertCommonEditBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_alert_common_editbar, this);
        textMust = view.findViewById(R.id.text_must);
        textTitle = view.findViewById(R.id.text_title);
        editText = view.findViewById(R.id.edit_text);
        icRightArrow = view.findViewById(R.id.ic_right_arrow);
        viewTemp = view.findViewById(R.id.view_temp);
        viewLine = view.findViewById(R.id.view_line);

        // Attribute indices into R.styleable.CommonBarLayout
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonBarLayout);
        String title = typedArray.getString(8);
        textColor = typedArray.getColor(9, ContextCompat.getColor(context, R.color.C_313233));

        String text = typedArray.getString(14);
        String hint = typedArray.getString(13);
        int textColorRight = typedArray.getColor(11, ContextCompat.getColor(context, R.color.C_313233));
        int textColorHint = typedArray.getColor(10, ContextCompat.getColor(context, R.color.C_9AA2B2));

        Drawable icon = typedArray.getDrawable(2);
        input_model = typedArray.getBoolean(4, true);
        Boolean must_model = typedArray.getBoolean(5, true);
        Boolean singleLine = typedArray.getBoolean(7, false);
        // Read as a plain integer in dp: 0 leaves the edit field without a width limit, while 120
        // becomes ScreenUtil.dip2px(120) pixels.
        int maxWidth = typedArray.getColor(0, 0);

        // Recycled once all values are read; the TypedArray must not be used after this point.
        typedArray.recycle();
        if (must_model) {
            textMust.setVisibility(VISIBLE);
        } else {
            textMust.setVisibility(GONE);
        }

        if (maxWidth != 0) {
            editText.setMaxWidth(ScreenUtil.dip2px(maxWidth));
        }

        if (title != null) {
            textTitle.setText(title);
        }
        textTitle.setTextColor(textColor);

        if (hint != null) {
            editText.setHint(hint);
        }
        if (text != null) {
            editText.setText(text);
        }
        editText.setTextColor(textColorRight);
        editText.setHintTextColor(textColorHint);

        if (singleLine) {
            editText.setMaxLines(1);
            editText.setSingleLine();
        }

        if (icon != null) {
            icRightArrow.setImageDrawable(icon);
        }

        // Input mode hides the icon and spacer; display mode shows them and disables the field so
        // its text is read-only.
        if (input_model) {
            icRightArrow.setVisibility(View.GONE);
            viewTemp.setVisibility(View.GONE);
        } else {
            icRightArrow.setVisibility(View.VISIBLE);
            viewTemp.setVisibility(View.VISIBLE);
            editText.setFocusable(false);
            editText.setEnabled(false);
        }
    }

    /**
     * Sets the title on the left, not the edit field; setTextRight sets the field's content.
     */
    public void setText(CharSequence text) {
        this.textTitle.setText(text);
    }

    public void setTextColor(int color) {
        this.textTitle.setTextColor(color);
    }

    public void setTextRight(String text) {
        this.editText.setText(text);
    }

    public void setTextColorRight(int color) {
        this.editText.setTextColor(color);
    }

    public EditText getEditText() {
        return this.editText;
    }

    public TextView getTextView() {
        return this.textTitle;
    }

    public ImageView getImageView() {
        return this.icRightArrow;
    }

    public void setIcon(int icon) {
        icRightArrow.setImageDrawable(ContextCompat.getDrawable(icRightArrow.getContext(), icon));
    }

    public boolean isEmpty() {
        return editText.length() == 0;
    }

    public String getString() {
        return editText.getText().toString();
    }

    /**
     * Replaces all existing input filters with a single max-length filter, so any earlier filters
     * are dropped.
     */
    public void setInputLength(int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Marks the row as invalid by coloring the underline and title. resetState undoes both, using
     * the color from the XML attributes rather than any color set later through setTextColor.
     */
    public void showError() {
        viewLine.setBackgroundResource(R.color.C_FF4E3A);
        textTitle.setTextColor(getResources().getColor(R.color.C_FF4E3A));
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void resetState() {
        viewLine.setBackgroundResource(R.color.C_E8E8E8);
        textTitle.setTextColor(textColor);
    }
}
