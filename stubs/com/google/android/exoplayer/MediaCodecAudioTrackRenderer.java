/*
 * Stand-in for MediaCodecAudioTrackRenderer of ExoPlayer 1 (see ExoPlayer here): it plays no
 * sound, and keeps the volume it is sent.
 */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_VOLUME = 1;

    private float volume = 1f;

    @Override
    protected void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_VOLUME) {
            volume = (Float) message;
        }
    }
}
