package com.google.vr.sdk.widgets.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tracks touches on a VrWidgetView or its subclasses and moves their yaw-pitch offset accordingly.
 */
public class TouchTrackerDifferentAngle implements View.OnTouchListener {
    /**
     * Drag speed in degrees per dip. setTouchSpeed multiplies it by dipToPx, so at dipToPx 3 the
     * factor is 0.1 and a 100 px drag turns 10 degrees.
     */
    public static final float DEFAULT_DEGREES_PER_DPI_FACTOR = 1f/30f;
    public static final float DEFAULT_PITCH_BOUNDS_DEGREES = 15;

    private final VrWidgetView target;
    private final float dipToPx;
    private final float scrollSlopPx;
    private final TouchEnabledVrView listener;
    private boolean isYawing;

    private PointF offsetDegrees = new PointF();
    private PointF pxToDegreesFactor = new PointF();
    private PointF lastTouchPointPx = new PointF();
    private PointF startTouchPointPx = new PointF();

    /**
     * The max Y rotation in degrees in either direction.
     * A value of 0 disables pitch.
     */
    private float pitchOffsetBoundsDegrees;

    /**
     * Interface defining the requirements of the event listener used with {@link
     * TouchTrackerDifferentAngle}.
     */
    public interface TouchEnabledVrView {
        VrEventListener getEventListener();
    }

    /**
     * Constructs a new TouchTrackerDifferentAngle that will attach to and modify the
     * parametrized widget.
     *
     * @param context the Android Application Context for getting screen density.
     * @param target the VrWidgetView to modify.
     * @param listener a click listener for the UI.
     */
    public TouchTrackerDifferentAngle(Context context, VrWidgetView target, final TouchEnabledVrView listener) {
        this.target = target;
        this.listener = listener;
        dipToPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        scrollSlopPx = ViewConfiguration.get(context).getScaledTouchSlop();
        setTouchSpeed(DEFAULT_DEGREES_PER_DPI_FACTOR, DEFAULT_DEGREES_PER_DPI_FACTOR);
        // 15 * 6 = 90, so pitch is clamped to [-90, 90] by default.
        setTouchPitchBounds(DEFAULT_PITCH_BOUNDS_DEGREES * 6);
        // offsetDegrees is still (0, 0) here, so the target starts at yaw 180, pitch 0.
        target.getYawPitchOffset().set(offsetDegrees.x + 180, offsetDegrees.y);
        // ACTION_DOWN overwrites both touch points before any move uses them.
        startTouchPointPx.set(180, 0);
        lastTouchPointPx.set(180, 0);
        // Keeps the tracker in step with the target, so the first drag continues from yaw 180
        // instead of jumping to 0.
        offsetDegrees.set(180, 0);
    }

    /**
     * Constructor that takes the DPI and scaled touch slop directly.
     */
    TouchTrackerDifferentAngle(VrWidgetView target, float dipToPx,
                               float scrollSlopPx, TouchEnabledVrView listener) {
        // This constructor leaves offsets at (0, 0) and does not touch the target's current
        // offset.
        this.target = target;
        this.listener = listener;
        this.dipToPx = dipToPx;
        this.scrollSlopPx = scrollSlopPx;
        setTouchSpeed(DEFAULT_DEGREES_PER_DPI_FACTOR, DEFAULT_DEGREES_PER_DPI_FACTOR);
        setTouchPitchBounds(DEFAULT_PITCH_BOUNDS_DEGREES * 6);
    }

    /**
     * Sets the touch speeds for the yaw and pitch axes.
     *
     * @param degreesPerDipX yaw degrees/pixel touched.
     * @param degreesPerDipY pitch degrees/pixel touched.
     */
    public void setTouchSpeed(float degreesPerDipX, float degreesPerDipY) {
        // dipToPx must be assigned before this runs. Otherwise both factors are 0, which onTouch
        // treats as touch rotation being disabled.
        pxToDegreesFactor.set(dipToPx * degreesPerDipX, dipToPx * degreesPerDipY);
    }

    /**
     * Sets the bounds for the Pitch touch movement
     *
     * @param boundsDegrees the max pitch offset in degrees in either direction.
     */
    public void setTouchPitchBounds(float boundsDegrees) {
        // 0 pins pitch at 0, and vertical drags past the slop go to the parent.
        pitchOffsetBoundsDegrees = boundsDegrees;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handledTouch = true;
        // getAction keeps the pointer-index bits, so secondary-pointer actions match no case and
        // go to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startTouchPointPx.set(event.getX(), event.getY());
                lastTouchPointPx.set(event.getX(), event.getY());
                // Stops a scrolling parent from taking the drag while it is still being
                // classified.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                isYawing = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Classification only runs until the drag counts as a yaw. After that the parent
                // can't reclaim this gesture.
                if (!isYawing) {
                    // Touch rotation is disabled on both axes, so let the parent handle it.
                    if (pxToDegreesFactor.x == 0 && pxToDegreesFactor.y == 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        handledTouch = false;
                        break;
                    }

                    // Pitch is disabled and this drag is vertical, so let the parent handle it.
                    if (pitchOffsetBoundsDegrees == 0
                        && Math.abs(event.getY() - startTouchPointPx.y) > scrollSlopPx) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        handledTouch = false;
                        break;
                    }

                    // This is a yaw operation, so track it.
                    if (Math.abs(event.getX() - startTouchPointPx.x) > scrollSlopPx) {
                        isYawing = true;
                    }
                }
                // Each move adds the change since the last event. Yaw is never wrapped or bounded:
                // at factor 0.1, a 50 px move adds 5 degrees.
                offsetDegrees.x += pxToDegreesFactor.x * (event.getX() - lastTouchPointPx.x);
                offsetDegrees.y += pxToDegreesFactor.y * (event.getY() - lastTouchPointPx.y);
                offsetDegrees.y = Math.max(pitchOffsetBoundsDegrees * -1,
                        Math.min(offsetDegrees.y, pitchOffsetBoundsDegrees));

                target.getYawPitchOffset().set(offsetDegrees.x, offsetDegrees.y);
                lastTouchPointPx.set(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Counts as a click only when both axes moved strictly less than the slop since
                // ACTION_DOWN.
                if (Math.abs(event.getX() - startTouchPointPx.x) < scrollSlopPx
                    && Math.abs(event.getY() - startTouchPointPx.y) < scrollSlopPx) {
                    listener.getEventListener().onClick();

                }
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
            default:
                handledTouch = false;
        }
        return handledTouch;
    }

    public void resetYawPitchOffset() {
        // Returns to the same start state the Context constructor sets up.
        target.getYawPitchOffset().set(180, 0);
        lastTouchPointPx.set(180, 0);
        startTouchPointPx.set(180, 0);
        offsetDegrees.set(180, 0);
    }
}
