/*
 * Places child tags left to right and starts a new row when the next tag would pass the usable
 * width. onMeasure and onLayout apply the same wrap test, so rows are drawn as they were measured.
 * setAdapter replaces the children and gives each one a click listener carrying its position.
 * onTagClick changes the selection set, copies it onto each child's selected state (which switches
 * the tag's look) and reports a copy to the listener.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Lays its tags out in rows, wrapping to a new row when one is full. One tag can be selected at a
 * time: tapping a tag selects it (unselecting the others), tapping it again unselects it, and the
 * listener gets the selected positions after each tap.
 */
public class TagFlowLayout extends ViewGroup {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    /**
     * 10 dp, used both between tags in a row and between rows.
     */
    private final int spacing;
    /**
     * onTagClick clears the set before adding, so it never holds more than one position.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(StringTagAdapter adapter) {
        removeAllViews();
        // Old positions belong to the views just removed, so the selection starts empty.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i);
            tag.setOnClickListener(v -> onTagClick(position));
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void onTagClick(int position) {
        if (selected.contains(position)) {
            // The Integer overload removes the element rather than an index, because position is
            // boxed through contains and the set has no index removal.
            selected.remove(position);
        } else {
            selected.clear();
            selected.add(position);
        }
        // Every child is updated, so the previously selected tag is turned off too.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
        if (onSelectListener != null) {
            // The listener gets a copy, so keeping or changing it cannot touch the internal set.
            onSelectListener.onSelected(new LinkedHashSet<>(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit a row never wraps.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag wraps only when the row already has one, so a tag wider than the row stands
            // alone. Example: limit 300, spacing 10, tags 120, 120 and 80 give a first row of 250;
            // 250 + 10 + 80 = 340 > 300, so the 80 starts row two.
            if (lineWidth > 0 && lineWidth + spacing + w > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // Each finished row adds its tallest child plus the spacing; the last row is added
                // after the loop without spacing.
                height += lineHeight + spacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // EXACTLY takes the given width, AT_MOST takes the widest row capped at the given width,
        // and UNSPECIFIED takes the widest row.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so this is the same test as
            // in onMeasure: lineWidth + spacing + w beyond the usable width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
