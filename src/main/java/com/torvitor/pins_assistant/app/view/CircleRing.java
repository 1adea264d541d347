/*
 * Custom View that draws a centred ring outlined or filled in circleColor, a filled inner circle,
 * and optional vertical lines from the top and bottom edges to the ring, which can be dashed.
 * Styling comes from the CircleRing XML attributes in the two-argument constructor or from the
 * setters, and every onDraw rebuilds the paints from the current fields. onMeasure sizes the view
 * for wrap_content from the larger of the two radii.
 */
package com.torvitor.pins_assistant.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.torvitor.pins_assistant.R;

/**
 * 自定义环形view
 */
public class CircleRing extends View {
    private Paint dashPaint;//画笔
    private Paint pointPaint;
    private Paint smallPaint;
    int circleColor;//大圆环颜色
    int circleR;//大圆半径
    boolean changeBottomColor = false;
    /**
     * getWidth and getHeight are still 0 while the fields are set up; onMeasure assigns the real
     * sizes.
     */
    private int mWidth = getWidth();
    private int mHeight = getHeight();
    int dashTop;
    /**
     * 0 means draw the line and any other value means skip it, so the XML default of 1 hides it.
     */
    int dashBottom;
    boolean isFill;
    boolean isDash;
    int dashTopColor;
    int dashBottomColor;
    int dashWidth;
    int circleSmallR;
    int circleSmallColor;
    private Paint dashBottomPaint;

    public CircleRing(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the styled attributes; the one-argument form leaves every field
     * at its Java default, including dashWidth 0.
     */
    public CircleRing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 按 R.styleable.CircleRing 中的属性下标读取
        @SuppressLint("Recycle") TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleRing);
        this.circleColor = ta.getColor(0,getResources().getColor(R.color.C_ffffff));
        this.circleR = ta.getDimensionPixelOffset(1,0);
        this.dashTop = ta.getInt(4,1);
        this.dashBottom = ta.getInt(2,1);
        this.isFill = ta.getBoolean(7,false);
        this.isDash = ta.getBoolean(8,false);
        this.dashTopColor = ta.getColor(5,getResources().getColor(R.color.C_BABABA));
        this.dashBottomColor = ta.getColor(3,getResources().getColor(R.color.C_BABABA));
        // The line width is read as a plain integer with a default of 4, not as a dimension, so it
        // is used as a pixel count.
        this.dashWidth = ta.getInt(6,4);
        // Draws the view in a software layer rather than with hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Like every setter here, this only stores the value; the view changes on its next onDraw.
     */
    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setCircleR(int circleR) {
        this.circleR = circleR;
    }
    public void setCircleSmallR(int circleSmallR) {
        this.circleSmallR = circleSmallR;
    }

    public void setCircleSmallRColor(int color) {
        this.circleSmallColor = color;
    }
    public void setIsFill(boolean isFill) {
        this.isFill = isFill;
    }

    public void setDashWidth(int dashWidth) {
        this.dashWidth = dashWidth;
    }

    public void setDashTopColor(@ColorInt int dashTopColor) {
        this.dashTopColor = dashTopColor;
    }

    public void setDashBottomColor(@ColorInt int dashBottomColor) {
        this.dashBottomColor = dashBottomColor;
    }

    /**
     * Maps true to 0, the value drawRing checks, so true shows the top line.
     */
    public void setDashTop(boolean dashTop) {
        if (dashTop) {
            this.dashTop = 0;
        } else {
            this.dashTop = 1;

        }
    }

    public void setDashBottom(boolean dashBottom) {
        if (dashBottom) {
            this.dashBottom = 0;

        } else {
            this.dashBottom = 1;
        }
    }

    public void setIsDash(boolean isDash) {
        this.isDash = isDash;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽-测量规则的模式和大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //获取高-测量规则的模式和大小
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //按圆环大小计算wrap_content的默认宽、高值
        int ringSize = 2 * Math.max(circleR, circleSmallR) + 4;
        // Clamped to the size the parent offers, so a 30-pixel AT_MOST width gives 30 rather than
        // 44.
        mWidth = Math.min(ringSize, widthSize);
        mHeight = Math.min(ringSize, heightSize);

        //当高度和宽度的模式设置为AT_MOST的时候，使用默认的宽、高值
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            //设置wrap_content的默认宽、高值
            setMeasuredDimension(mWidth, mHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) //设置wrap_content的默认宽值
        {
            // When neither side is AT_MOST, no branch runs and the size set by super.onMeasure
            // stays.
            setMeasuredDimension(mWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) ///设置wrap_content的默认高值
        {
            setMeasuredDimension(widthSize, mHeight);
        }
    }

    //绘制内容区域的方法
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
    }

    public void drawRing(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // The paints are rebuilt on every draw from the current fields, which is how setter
        // changes take effect.
        dashPaint = new Paint();//创建一个画笔
        dashPaint.setStrokeWidth(dashWidth);//设置线宽
        dashPaint.setAntiAlias(true);//设置抗锯齿
        pointPaint = new Paint();//创建一个画笔

        if (isDash) {
            // Dashes and gaps are each 10 pixels long, starting at phase 0.
            dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));//虚线样式
        }
        if (!isFill) {
            pointPaint.setStyle(Paint.Style.STROKE);//设置空心
        } else {
            pointPaint.setStyle(Paint.Style.FILL);
        }
        pointPaint.setColor(circleColor);
        pointPaint.setAntiAlias(true);//设置抗锯齿
        // The ring outline always uses a 4-pixel stroke, separate from the line width.
        pointPaint.setStrokeWidth(4);//设置线宽

        smallPaint = new Paint();
        smallPaint.setStyle(Paint.Style.FILL);//设置实心
        smallPaint.setColor(circleSmallColor);
        smallPaint.setAntiAlias(true);//设置抗锯齿
        smallPaint.setStrokeWidth(0);//设置线宽

        canvas.drawCircle(centerX, centerY, circleR, pointPaint);
        // The inner circle is drawn after the ring, so it paints over the ring wherever the two
        // overlap.
        canvas.drawCircle(centerX, centerY, circleSmallR, smallPaint);

        if (dashTop == 0) {
            dashPaint.setColor(dashTopColor);
            // Runs from the top edge to the ring's top; for example height 100 and circleR 20 give
            // a line from y 0 to y 30.
            canvas.drawLine(centerX, 0, centerX, centerY - circleR, dashPaint);
        }

        if (dashBottom == 0) {
            dashPaint.setColor(dashBottomColor);
            // Mirrors the top line from the bottom edge; with height 100 and circleR 20 it runs
            // from y 100 up to y 70.
            canvas.drawLine(centerX, getHeight(), centerX, getHeight() - (centerY - circleR), dashPaint);
        }
    }
}
