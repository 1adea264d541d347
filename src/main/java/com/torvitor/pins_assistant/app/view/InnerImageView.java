/*
 * Image view that shows one drawable centred without enlarging it. The constructor fixes
 * CENTER_INSIDE scaling, reads a resource id from the InnerImageView styleable, and passes it to
 * setImageview.
 */
package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.torvitor.pins_assistant.R;

/**
 * 会在图片中心显示图标的 ImageView
 */
public class InnerImageView extends androidx.appcompat.widget.AppCompatImageView {

	int imageViewResId;

	public InnerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InnerImageView);

		// Index 0 is the styleable's first attribute. When that attribute is unset it defaults to
		// 0, which setImageview then ignores.
		imageViewResId = ta.getResourceId(0, 0);
		// The value is read before recycle, because the TypedArray must not be used after it is
		// recycled.
		ta.recycle();

		setImageview(imageViewResId);
	}

	public void setImageview(int drawableResId) {
		// This draws drawableResId. A value of 0 means no drawable was given, so
		// nothing is set.
		if (drawableResId == 0) 
			return;

		setImageResource(drawableResId);
	}

	public ImageView getImageView() {
		return this;
	}
}
