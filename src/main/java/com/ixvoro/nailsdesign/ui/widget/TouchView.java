/*
 * Touch events feed two paths. A ScaleGestureDetector updates mScaleFactor, and a one-finger drag
 * adds its movement to mPosX and mPosY. onDraw first lays the drawable into fitted, centred
 * bounds, then applies the pan and then the zoom. Until setmIcon is called, nothing is drawn.
 */
package com.ixvoro.nailsdesign.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws one drawable, at first fitted into the view and centred. A one-finger drag moves it and a
 * pinch zooms it.
 */
public class TouchView extends View {

    private Drawable mIcon;

    private float mPosX;
    private float mPosY;
    /**
     * These hold the pan in pixels and the zoom applied on top of the fitted layout; reRenderView
     * sets them back to 0, 0 and 1.
     */
    private float mScaleFactor = 1.f;

    private float mLastTouchX;
    private float mLastTouchY;

    private ScaleGestureDetector mScaleDetector;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each gesture step multiplies in its ratio, and the result is clamped to 0.1..10;
                // for example, a zoom of 4 times a step of 3 gives 12, which is kept at 10.
                mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor * detector.getScaleFactor(), 10.f));
                invalidate();
                return true;
            }
        });
    }

    public void setmIcon(Context context, int drawableId) {
        mIcon = ContextCompat.getDrawable(context, drawableId);
    }

    public Drawable getmIcon() {
        return mIcon;
    }

    /**
     * Puts the image back at its starting place and size and redraws it.
     */
    public void reRenderView() {
        mPosX = 0;
        mPosY = 0;
        mScaleFactor = 1.f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);

        int action = ev.getActionMasked();
        // Only single-finger moves pan, so the pointers of a pinch do not also drag the image.
        if (action == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1) {
            mPosX += ev.getX() - mLastTouchX;
            mPosY += ev.getY() - mLastTouchY;
            invalidate();
        }
        // When a pinch ends, the finger that stays down is where the next drag starts from.
        int pointerIndex = action == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
        // The last point is stored on every action, DOWN included, so the first MOVE measures from
        // where the finger landed.
        mLastTouchX = ev.getX(pointerIndex);
        mLastTouchY = ev.getY(pointerIndex);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIcon == null) {
            return;
        }
        // The fit scale keeps the drawable's shape: a 100 x 50 drawable in a 200 x 200 view gets
        // min(2, 4) = 2, so it becomes 200 x 100 with its top at 50.
        float fit = Math.min((float) getWidth() / mIcon.getIntrinsicWidth(), (float) getHeight() / mIcon.getIntrinsicHeight());
        int width = (int) (mIcon.getIntrinsicWidth() * fit);
        int height = (int) (mIcon.getIntrinsicHeight() * fit);
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        mIcon.setBounds(left, top, left + width, top + height);

        canvas.save();
        canvas.translate(mPosX, mPosY);
        // Scaling about the centre after the translate leaves the pan offset unscaled; swapping
        // the two calls would multiply the pan by the zoom.
        canvas.scale(mScaleFactor, mScaleFactor, getWidth() / 2f, getHeight() / 2f);
        mIcon.draw(canvas);
        canvas.restore();
    }
}
