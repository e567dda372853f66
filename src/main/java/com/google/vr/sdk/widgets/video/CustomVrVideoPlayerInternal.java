/*
 * Extends the video player so that it keeps the audio renderer passed in when renderers become
 * ready, which lets CustomVrVideo send it volume messages. It also turns a NullPointerException
 * thrown during frame preparation into a false result.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;

import com.google.android.exoplayer.TrackRenderer;

public class CustomVrVideoPlayerInternal extends VrVideoPlayerInternal {
   private TrackRenderer audioRenderer;

    public CustomVrVideoPlayerInternal(Context context) {
        super(context);
    }

    @Override
    public void onRenderersReady(TrackRenderer audioRendererParam, TrackRenderer[] renderers) {
        super.onRenderersReady(audioRendererParam, renderers);
        // The superclass handles the renderers first; this only keeps a reference for
        // getAudioRenderer.
        this.audioRenderer = audioRendererParam;
    }
    @Override
    public boolean prepareFrame() {
        boolean state = false;
        try {
            state = super.prepareFrame();
        } catch (NullPointerException e) {
            // Ignored; reports that no frame was prepared.
        }
        return state;
    }
    public TrackRenderer getAudioRenderer() {
        return audioRenderer;
    }
}
