/*
 * Draws a fixed-thickness line between RecyclerView items and reserves room for it in each item's
 * offsets. The constructor chain fills in a thickness of 2 pixels, the bg_gray_1 resource as the
 * drawable and HORIZONTAL orientation when these are not given. getItemOffsets and onDraw both
 * branch on the same mOrientation field. VERTICAL puts the gap and the line to the right of each
 * child, and any other value puts them below it.
 */
package com.torvitor.pins_assistant.ui.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvitor.pins_assistant.R;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * attrs属性的数组
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Resolved once in the constructor; when it is null the drawable step is skipped, but the
     * offsets are still reserved.
     */
    private Drawable mDivider;
    /**
     * 分割线的方向：LinearLayoutManager.VERTICAL为竖线，其余为横线
     */
    private int mOrientation;
    /**
     * Thickness in pixels of the drawn line, and also the size of the gap getItemOffsets adds
     * after each item.
     */
    private int mDividerHeight;
    private Paint mPaint;

    public RecycleViewDivider(Context context) {
        this(context, 2);
    }


    /**
     * @param context       上下文
     * @param dividerHeight 分割线宽度（对于横向的RecyclerView，其宽度等于原Divider的高度）
     */
    public RecycleViewDivider(Context context, int dividerHeight) {
        this(context, dividerHeight, R.color.bg_gray_1);
    }

    /**
     * @param context         上下文
     * @param dividerHeight   分割线宽度（对于横向的RecyclerView，其宽度等于原Divider的高度）
     * @param dividerDrawable 分割线drawable
     */
    public RecycleViewDivider(Context context, int dividerHeight, int dividerDrawable) {
        this(context, dividerHeight, dividerDrawable, LinearLayoutManager.HORIZONTAL);
    }

    public RecycleViewDivider(Context context, int dividerHeight, int dividerDrawable, int orientation) {
        this.mDividerHeight = dividerHeight;
        // The id goes straight to ContextCompat.getDrawable, so a color resource such as the
        // default bg_gray_1 can serve as the divider as well as a drawable resource.
        mDivider = ContextCompat.getDrawable(context, dividerDrawable);
        this.mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap goes on the right edge for VERTICAL and on the bottom edge otherwise, so every
        // item, the last one included, gets mDividerHeight of extra space.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The line spans the padded width of the list and starts just below each child's bottom
     * margin. For example, a child ending at y=300 with an 8 px bottom margin and a thickness of 2
     * gets a line from y=308 to y=310.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        // The loop stops before the last visible child, so no line is drawn after it; with zero or
        // one child nothing is drawn.
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * Mirrors drawHorizontal: the line spans the padded height and starts right of each child's
     * right margin. For example, right=200 plus a margin of 4 with a thickness of 2 gives x=204 to
     * x=206.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
