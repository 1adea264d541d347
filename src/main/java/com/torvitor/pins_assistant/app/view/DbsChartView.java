package com.torvitor.pins_assistant.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torvitor.pins_assistant.data.model.patient.diary.DbsChartMedicine;
import com.torvitor.pins_assistant.data.model.patient.diary.DbsChartOnoff;
import com.torvitor.pins_assistant.data.model.patient.diary.DbsChartSymptom;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a DBS diary on a 0:00 to 24:00 axis: symptom bars (taller for a higher degree), the
 * on/off periods (green on, yellow off) and a mark at each medicine time. The on/off period passed
 * to setOnoffPosition is highlighted while its check flag is set.
 */
public class DbsChartView extends View {

    private static final float DAY_SECONDS = 24 * 60 * 60;
    private static final int COLOR_SYMPTOM = Color.parseColor("#FF8201");
    private static final int COLOR_ON = Color.parseColor("#39CEAE");
    private static final int COLOR_OFF = Color.parseColor("#FDBE3E");
    private static final int COLOR_MEDICINE = Color.parseColor("#3072F6");
    private static final int COLOR_GRID = Color.parseColor("#E8E8E8");
    private static final int COLOR_TEXT = Color.parseColor("#939599");
    private static final int COLOR_HIGHLIGHT = Color.parseColor("#333072F6");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private final List<DbsChartSymptom> symptoms = new ArrayList<>();
    private final List<DbsChartOnoff> onoffs = new ArrayList<>();
    private final List<DbsChartMedicine> medicines = new ArrayList<>();
    /** The caller's on/off list, so the check flags it sets are seen here. */
    private List<DbsChartOnoff> onoffSource;
    private int onoffPosition = -1;

    public DbsChartView(Context context) {
        this(context, null);
    }

    public DbsChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(COLOR_TEXT);
        textPaint.setTextSize(sp(10));
    }

    /**
     * Parses the times of every entry (init) and redraws. Entries whose times cannot be parsed
     * are left out of the chart.
     */
    public void setData(List<DbsChartSymptom> symptomList, List<DbsChartOnoff> onoffList, List<DbsChartMedicine> medicineList) {
        symptoms.clear();
        onoffs.clear();
        medicines.clear();
        onoffSource = onoffList;
        onoffPosition = -1;
        if (symptomList != null) {
            for (DbsChartSymptom s : symptomList) {
                try {
                    s.init();
                    symptoms.add(s);
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (onoffList != null) {
            for (DbsChartOnoff o : onoffList) {
                try {
                    o.init();
                    onoffs.add(o);
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (medicineList != null) {
            for (DbsChartMedicine m : medicineList) {
                try {
                    m.init();
                    medicines.add(m);
                } catch (RuntimeException ignored) {
                }
            }
        }
        invalidate();
    }

    /**
     * Highlights the on/off period at this position of the list given to setData, as long as its
     * check flag is true.
     */
    public void setOnoffPosition(int position) {
        this.onoffPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelWidth = dp(30);
        float left = getPaddingLeft() + labelWidth;
        float right = getWidth() - getPaddingRight() - Math.max(dp(8), textPaint.measureText("24:00") / 2);
        float top = getPaddingTop() + dp(4);
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) return;

        float axisTextHeight = sp(10) + dp(6);
        float medicineHeight = dp(14);
        float onoffHeight = dp(14);
        float gap = dp(6);
        float axisY = bottom - axisTextHeight;
        float medicineTop = axisY - medicineHeight;
        float onoffBottom = medicineTop - gap;
        float onoffTop = onoffBottom - onoffHeight;
        float symptomBottom = onoffTop - gap;
        float symptomTop = top;
        if (symptomBottom <= symptomTop) return;

        int maxDegree = 3;
        for (DbsChartSymptom s : symptoms) {
            maxDegree = Math.max(maxDegree, degreeOf(s.degree));
        }

        // Grid: one line per degree, and a vertical line every four hours with its label.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(COLOR_GRID);
        for (int d = 0; d <= maxDegree; d++) {
            float y = symptomBottom - (symptomBottom - symptomTop) * d / maxDegree;
            canvas.drawLine(left, y, right, y, paint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int h = 0; h <= 24; h += 4) {
            float x = left + (right - left) * h / 24f;
            canvas.drawLine(x, symptomTop, x, axisY, paint);
            canvas.drawText(String.format("%02d:00", h), x, bottom - dp(2), textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        float labelX = getPaddingLeft();
        canvas.drawText("症状", labelX, (symptomTop + symptomBottom) / 2 + sp(4), textPaint);
        canvas.drawText("开关", labelX, (onoffTop + onoffBottom) / 2 + sp(4), textPaint);
        canvas.drawText("服药", labelX, (medicineTop + axisY) / 2 + sp(4), textPaint);

        paint.setStyle(Paint.Style.FILL);

        // Highlighted on/off period: a band over the whole chart height.
        DbsChartOnoff checked = checkedOnoff();
        if (checked != null) {
            paint.setColor(COLOR_HIGHLIGHT);
            drawSpan(canvas, checked.start, checked.end, left, right, symptomTop, axisY);
        }

        // Symptoms: a bar from start to end, as high as its degree.
        paint.setColor(COLOR_SYMPTOM);
        paint.setAlpha(180);
        for (DbsChartSymptom s : symptoms) {
            float h = (symptomBottom - symptomTop) * degreeOf(s.degree) / maxDegree;
            drawSpan(canvas, s.start, s.end, left, right, symptomBottom - h, symptomBottom);
        }
        paint.setAlpha(255);

        // On/off periods.
        for (DbsChartOnoff o : onoffs) {
            paint.setColor(o.on ? COLOR_ON : COLOR_OFF);
            drawSpan(canvas, o.start, o.end, left, right, onoffTop, onoffBottom);
        }
        if (checked != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(COLOR_MEDICINE);
            drawSpan(canvas, checked.start, checked.end, left, right, onoffTop, onoffBottom);
            paint.setStyle(Paint.Style.FILL);
        }

        // Medicine times: a dot on a short stem.
        paint.setColor(COLOR_MEDICINE);
        paint.setStrokeWidth(dp(1));
        for (DbsChartMedicine m : medicines) {
            float x = xOf(m.time, left, right);
            canvas.drawLine(x, medicineTop, x, axisY, paint);
            canvas.drawCircle(x, medicineTop + dp(4), dp(3.5f), paint);
        }
    }

    private DbsChartOnoff checkedOnoff() {
        if (onoffSource == null || onoffPosition < 0 || onoffPosition >= onoffSource.size()) return null;
        DbsChartOnoff o = onoffSource.get(onoffPosition);
        return o != null && o.check && onoffs.contains(o) ? o : null;
    }

    /** Fills [start, end] seconds; a span that crosses midnight is drawn in two parts. */
    private void drawSpan(Canvas canvas, float start, float end, float left, float right, float top, float bottom) {
        if (end >= start) {
            rect.set(xOf(start, left, right), top, Math.max(xOf(end, left, right), xOf(start, left, right) + 1), bottom);
            canvas.drawRect(rect, paint);
        } else {
            rect.set(xOf(start, left, right), top, right, bottom);
            canvas.drawRect(rect, paint);
            rect.set(left, top, xOf(end, left, right), bottom);
            canvas.drawRect(rect, paint);
        }
    }

    private float xOf(float seconds, float left, float right) {
        float s = Math.max(0, Math.min(DAY_SECONDS, seconds));
        return left + (right - left) * s / DAY_SECONDS;
    }

    /** A number is taken as it is; otherwise 轻 (mild) 1, 中 (moderate) 2, 重 (severe) 3. */
    static int degreeOf(String degree) {
        if (degree == null) return 1;
        String d = degree.trim();
        try {
            return Math.max(1, Integer.parseInt(d));
        } catch (NumberFormatException ignored) {
        }
        if (d.contains("重")) return 3;
        if (d.contains("中")) return 2;
        return 1;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
