/*
 * Stand-in for TrackRenderer of ExoPlayer 1 (see ExoPlayer here): a renderer the player sends
 * messages to; it renders nothing.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer {

    protected void handleMessage(int messageType, Object message) {
    }
}
