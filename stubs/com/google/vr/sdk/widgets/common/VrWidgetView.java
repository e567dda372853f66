/*
 * Stand-in for VrWidgetView of the Google VR SDK (its 360-degree widgets), a renderer that no
 * registry here serves. It draws nothing in 3D: it holds a plain placeholder view (the inner view,
 * id vrwidget_inner_view, that gets the touches) and the yaw/pitch offset the older player's touch
 * tracker moves. Only the members the older code calls.
 */
package com.google.vr.sdk.widgets.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VrWidgetView extends FrameLayout {

    private final PointF yawPitchOffset = new PointF();
    protected final ImageView innerView;

    public VrWidgetView(Context context) {
        this(context, null);
    }

    public VrWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerView = new ImageView(context);
        innerView.setId(getResources().getIdentifier("vrwidget_inner_view", "id", context.getPackageName()));
        innerView.setBackgroundColor(Color.DKGRAY);
        innerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(innerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Degrees the view is turned by: x is the yaw, y the pitch. */
    public PointF getYawPitchOffset() {
        return yawPitchOffset;
    }

    /** Touches go to the inner view, as in the widget it stands in for. */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        innerView.setOnTouchListener(listener);
    }

    /**
     * Nothing is drawn, so pausing and resuming rendering do nothing here.
     */
    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    public void shutdown() {
        // Only removes the placeholder; there are no GL resources to free.
        removeAllViews();
    }

    // The widget's own buttons (info, fullscreen, VR mode) are not drawn by this stand-in.
    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setVrModeButtonEnabled(boolean enabled) {
    }
}
