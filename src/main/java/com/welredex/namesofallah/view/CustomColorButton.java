/*
 * Draws a square, circular colour swatch that adds an outer ring when selected. The colour comes
 * from the buttonColor XML attribute or from setColor. onMeasure forces a square size, and
 * onSizeChanged derives the stroke width and both oval bounds from that size and the padding.
 * onDraw then paints the filled circle and, when selected, the ring in the same colour. onDraw
 * reads bounds that only onSizeChanged creates, so it depends on layout having sized the view
 * first.
 */
package com.welredex.namesofallah.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.welredex.namesofallah.R;

public class CustomColorButton extends FrameLayout {
    private Paint paint;
    private int color;
    private float strokeWidth;
    /**
     * setSelected below does not call super, so this field, not the View's own selected state,
     * decides whether the ring is drawn.
     */
    private boolean selected;
    private RectF fillBounds;
    private RectF strokeBounds;

    public CustomColorButton(Context context, AttributeSet attrs)  {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomColorButton);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // buttonColor is the only attribute read; without it, color keeps its default of 0.
            if (attr == R.styleable.CustomColorButton_buttonColor) {
                color = a.getColor(R.styleable.CustomColorButton_buttonColor, Color.TRANSPARENT);
            }
        }
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // A layout without a background skips onDraw, and this view draws its circle there.
        setWillNotDraw(false);

    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // setAlpha after setColor overrides the colour's own alpha, so even a translucent
        // buttonColor is painted fully opaque.
        paint.setAlpha(255);

        canvas.drawOval(fillBounds, paint);

        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);

        if (selected) {
            canvas.drawOval(strokeBounds, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions take the smaller size, so a 300 by 200 offer becomes an exact 200 by 200
        // square.
        int width = parentWidth < parentHeight ? parentWidth
                : parentHeight;

        int finalMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY);

        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // The halving is integer division before the cast, so a width of 101 gives 50.0, not 50.5.
        final float halfWidth = (float) (width / 2);
        final float halfHeight = (float) (height / 2);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Ring thickness scales with the view size
        strokeWidth = (float) (halfWidth * 0.12);
        paint.setStrokeWidth(strokeWidth);
        // For a 100 pixel view with no padding, the stroke is 6, and this oval spans 3 to 97. The
        // 6 pixel stroke is centred on that edge, so the ring covers 0 to 100.
        strokeBounds = new RectF(0,
                0,
                width - (paddingLeft + paddingRight) - strokeWidth,
                height - (paddingTop + paddingBottom) - strokeWidth);
        strokeBounds.offsetTo(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2);

        fillBounds = new RectF(0,
                0,
                width - (paddingLeft + paddingRight) - strokeWidth,
                height - (paddingTop + paddingBottom) - strokeWidth);
        fillBounds.offsetTo(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2);
        // Insetting by a full stroke width turns the fill oval from 3 to 97 into 9 to 91. This
        // leaves a 3 pixel gap between the fill and the ring's inner edge at 6.
        fillBounds.inset(strokeWidth, strokeWidth);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;

        invalidate();
    }

    @Override
    public void setSelected(boolean isSelected) {
        selected = isSelected;

        invalidate();
    }
}
