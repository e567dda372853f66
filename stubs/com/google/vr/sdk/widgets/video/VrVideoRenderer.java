/*
 * Stand-in for VrVideoRenderer of the Google VR SDK (see VrVideoView here): it draws nothing and
 * only ties the player to the view.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;

import com.google.vr.sdk.widgets.common.VrWidgetRenderer;

public class VrVideoRenderer {

    final VrVideoPlayerInternal player;
    private Object sphericalMetadata;

    public VrVideoRenderer(VrVideoPlayerInternal player, Context context, VrWidgetRenderer.GLThreadScheduler glThreadScheduler,
                           float defaultVideoWidth, float defaultVideoHeight, int displayMode, VrVideoView view) {
        this.player = player;
    }

    /** Projection data of the video; nothing is projected here. */
    public void setSphericalMetadata(Object metadata) {
        sphericalMetadata = metadata;
    }
}
