/*
 * Keeps a working matrix and a copy saved when each gesture starts. Every move rebuilds the
 * working matrix from the copy instead of adding to it, so steps never pile up or drift. touchMode
 * picks a one-finger drag, a two-finger zoom and pan, or no change. The matrix is pushed to the
 * view after every event, including ignored ones. setPan only takes effect at the next first
 * touch.
 */
package com.MelreRo.PassportPhoto;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The eraser's drawing view. Its bitmap is drawn through the image matrix from the top-left
 * corner; two fingers pinch-zoom and pan it, and one finger pans it while panning is on.
 * getCurrentZoom and getTransForm read the matrix, so a touch maps to the bitmap pixel
 * ((x - translate.x) / zoom, (y - translate.y) / zoom).
 */
public class TouchImageView extends ImageView {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    private float startSpacing = 1f;
    private int touchMode = NONE;
    private boolean pan = true;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The gestures only post uniform scales and translations, so MSCALE_X is the zoom on both
        // axes.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Returns a new PointF on each call, so a caller can keep or change it without affecting
        // the view.
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                // With panning off, one finger leaves touchMode at NONE, and its moves change
                // nothing until a second finger starts a zoom.
                touchMode = pan ? DRAG : NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                // Fingers closer than 10 px start no pinch, so the ratio never divides by ~0.
                if (startSpacing > 10f) {
                    // The matrix is saved again here, so the zoom starts from wherever the first
                    // finger's drag left the image.
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the first touch and applied to the saved matrix:
                    // a drag from (50, 50) to (80, 70) gives a translation of (30, 20) from the
                    // gesture's start.
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == ZOOM && event.getPointerCount() > 1) {
                    // Scales about the starting midpoint, then pans by how far the midpoint moved.
                    PointF current = new PointF();
                    midPoint(current, event);
                    // Fingers that start 100 px apart and spread to 150 px give a scale of 1.5
                    // about the starting midpoint.
                    float scale = spacing(event) / startSpacing;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    matrix.postTranslate(current.x - midPoint.x, current.y - midPoint.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lift ends the gesture. The finger left on screen does not drag again until a
                // fresh ACTION_DOWN, because startPoint and savedMatrix are reset only there.
                touchMode = NONE;
                break;
        }
        setImageMatrix(matrix);
        // Returning true claims the whole gesture, so the later events of that touch come to this
        // view.
        return true;
    }
}
