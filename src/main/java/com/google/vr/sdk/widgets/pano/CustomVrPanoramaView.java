/*
 * Sends touches on the panorama view to a TouchTrackerDifferentAngle instead of the default
 * tracking. Both constructors call init, which creates one VrEventListener and hands it to the
 * tracker through an anonymous TouchEnabledVrView, so that a tap within touch slop reaches that
 * listener's onClick.
 */
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.util.AttributeSet;

import com.google.vr.sdk.widgets.common.TouchTrackerDifferentAngle;
import com.google.vr.sdk.widgets.common.VrEventListener;

public class CustomVrPanoramaView extends VrPanoramaView {
    private VrEventListener mVrEventListener;
    private TouchTrackerDifferentAngle touchTrackerDifferentAngle;
    public CustomVrPanoramaView(Context context) {
        super(context);
        init();
    }

    public CustomVrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mVrEventListener = new VrEventListener();
        touchTrackerDifferentAngle= new TouchTrackerDifferentAngle(getContext(), this,
                new TouchTrackerDifferentAngle.TouchEnabledVrView() {
                    @Override
                    public VrEventListener getEventListener() {
                        return mVrEventListener;
                    }
                });
        // Once the tracker is the view's touch listener, horizontal and vertical drags change this
        // view's yaw-pitch offset, which the tracker starts at a yaw of 180 degrees.
        setOnTouchListener(touchTrackerDifferentAngle);
    }

}
