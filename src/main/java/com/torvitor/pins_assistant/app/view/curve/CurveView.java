package com.torvitor.pins_assistant.app.view.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torvitor.pins_assistant.ui.schedule.CommonCallback;

/**
 * Draws the adapter's levels, one point a day from left to right, joined by a smooth curve, with
 * the month-day under each point and the year under the first point of each year. A tap selects
 * the nearest point; the checked index goes to the callback (-1 when nothing is checked). When the
 * points do not fit, the curve scrolls sideways.
 */
public class CurveView extends View {

    /**
     * Supplies the points. notifyDataSetChanged redraws the view the adapter is set on.
     */
    public abstract static class Adapter {
        private CurveView view;

        public abstract int getCount();

        public abstract int getLevel(int i);

        public abstract String getMonthDay(int i);

        public abstract String getYear(int i);

        public abstract int getMaxLevel();

        public abstract int getMinLevel();

        public void notifyDataSetChanged() {
            if (view != null) view.onDataChanged();
        }
    }

    private static final int COLOR_LINE = Color.parseColor("#3072F6");
    private static final int COLOR_GRID = Color.parseColor("#E8E8E8");
    private static final int COLOR_TEXT = Color.parseColor("#939599");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int touchSlop;

    private Adapter adapter;
    private CommonCallback<Integer> callBack;
    private int check = -1;
    private float scrollOffset;
    private float downX;
    private float lastX;
    private boolean dragging;

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setColor(COLOR_LINE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(COLOR_GRID);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextSize(sp(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.view = null;
        this.adapter = adapter;
        if (adapter != null) adapter.view = this;
        onDataChanged();
    }

    public void setCallBack(CommonCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    /**
     * Checks the point at index (-1 or any index outside the data checks none), scrolls it into
     * view and reports it to the callback.
     */
    public void setCheck(int index) {
        check = index >= 0 && index < count() ? index : -1;
        scrollToCheck();
        invalidate();
        if (callBack != null) callBack.callback(check);
    }

    private void scrollToCheck() {
        if (check < 0 || getWidth() == 0) return;
        float x = pointX(check);
        float left = chartLeft();
        float right = getWidth() - getPaddingRight() - dp(20);
        if (x < left) scrollOffset -= left - x;
        else if (x > right) scrollOffset += x - right;
        clampScroll();
    }

    private void onDataChanged() {
        if (check >= count()) check = -1;
        clampScroll();
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float chartLeft() {
        return getPaddingLeft() + dp(40);
    }

    private float spacing() {
        int n = count();
        float avail = getWidth() - getPaddingRight() - dp(20) - chartLeft();
        if (n <= 1) return avail;
        return Math.max(dp(48), avail / (n - 1));
    }

    private float pointX(int i) {
        int n = count();
        if (n == 1) return chartLeft() + (getWidth() - getPaddingRight() - dp(20) - chartLeft()) / 2f;
        return chartLeft() + i * spacing() - scrollOffset;
    }

    private float maxScroll() {
        int n = count();
        if (n <= 1) return 0;
        float content = (n - 1) * spacing();
        float avail = getWidth() - getPaddingRight() - dp(20) - chartLeft();
        return Math.max(0, content - avail);
    }

    private void clampScroll() {
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset));
    }

    private float levelY(int level, float top, float bottom) {
        int min = adapter.getMinLevel();
        int max = adapter.getMaxLevel();
        if (max <= min) return bottom;
        int l = Math.max(min, Math.min(max, level));
        return bottom - (bottom - top) * (l - min) / (float) (max - min);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampScroll();
        scrollToCheck();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) return;
        float top = getPaddingTop() + dp(12);
        float bottom = getHeight() - getPaddingBottom() - sp(11) * 2 - dp(14);
        if (bottom <= top) return;
        float left = chartLeft();
        float right = getWidth() - getPaddingRight();

        // One grid line and label per level.
        int min = adapter.getMinLevel();
        int max = adapter.getMaxLevel();
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int l = min; l <= max; l++) {
            float y = levelY(l, top, bottom);
            canvas.drawLine(left - dp(8), y, right, y, gridPaint);
            canvas.drawText(String.valueOf(l), getPaddingLeft(), y + sp(4), textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);

        int n = count();
        if (n == 0) return;
        canvas.save();
        // wide enough on the left for the first point's centred labels
        canvas.clipRect(left - dp(24), 0, right, getHeight());

        // Smooth curve through the points.
        path.reset();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < n; i++) {
            float x = pointX(i);
            float y = levelY(adapter.getLevel(i), top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                float midX = (prevX + x) / 2f;
                path.cubicTo(midX, prevY, midX, y, x, y);
            }
            prevX = x;
            prevY = y;
        }
        canvas.drawPath(path, linePaint);

        // Checked point: a dashed drop line.
        if (check >= 0 && check < n) {
            float x = pointX(check);
            gridPaint.setColor(COLOR_LINE);
            gridPaint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
            canvas.drawLine(x, top, x, bottom, gridPaint);
            gridPaint.setPathEffect(null);
            gridPaint.setColor(COLOR_GRID);
        }

        String lastYear = null;
        for (int i = 0; i < n; i++) {
            float x = pointX(i);
            float y = levelY(adapter.getLevel(i), top, bottom);
            boolean checked = i == check;
            pointPaint.setStyle(Paint.Style.FILL);
            pointPaint.setColor(checked ? COLOR_LINE : Color.WHITE);
            canvas.drawCircle(x, y, checked ? dp(6) : dp(4), pointPaint);
            pointPaint.setStyle(Paint.Style.STROKE);
            pointPaint.setStrokeWidth(dp(2));
            pointPaint.setColor(COLOR_LINE);
            canvas.drawCircle(x, y, checked ? dp(6) : dp(4), pointPaint);

            textPaint.setColor(checked ? COLOR_LINE : COLOR_TEXT);
            String monthDay = adapter.getMonthDay(i);
            if (monthDay != null) canvas.drawText(monthDay, x, bottom + dp(6) + sp(11), textPaint);
            String year = adapter.getYear(i);
            if (year != null && !year.equals(lastYear)) {
                canvas.drawText(year, x, bottom + dp(10) + sp(11) * 2, textPaint);
            }
            lastYear = year;
        }
        textPaint.setColor(COLOR_TEXT);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollOffset += lastX - event.getX();
                    clampScroll();
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    setCheck(nearest(event.getX()));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int nearest(float x) {
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < count(); i++) {
            float d = Math.abs(pointX(i) - x);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
