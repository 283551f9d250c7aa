/*
 * Draws a red, 3 px stroked, anti-aliased circle from four public fields that its owner sets.
 * onDraw is the only place that reads them, so a change shows only after the view is redrawn.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the eraser's drawing view and draws the brush circle where the erase happens: offset
 * pixels above the finger at (centerX, centerY). It takes no touches, so they reach the drawing
 * view below.
 */
public class BrushImageView extends View {
    public float offset;
    public float centerX;
    public float centerY;
    public float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is lifted by offset so it marks the erase point, not the finger: with offset
        // 150 and centerY 260 it is drawn at y 110.
        canvas.drawCircle(centerX, centerY - offset, radius, paint);
    }
}
