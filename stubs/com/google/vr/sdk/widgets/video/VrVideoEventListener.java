/*
 * Stand-in for VrVideoEventListener of the Google VR SDK (see VrVideoView here): the video
 * widget's callbacks, empty by default.
 */
package com.google.vr.sdk.widgets.video;

import com.google.vr.sdk.widgets.common.VrEventListener;

public class VrVideoEventListener extends VrEventListener {

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
