/*
 * Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which the Google VR SDK wraps and no
 * registry here serves beside the app's ExoPlayer 2. It decodes nothing: it keeps whether it plays
 * and the playback position, which runs on with the clock while it plays.
 */
package com.google.android.exoplayer;

import android.os.SystemClock;

public final class ExoPlayer {

    /** The duration of a source this stand-in can't read. */
    public static final long UNKNOWN_TIME = -1;

    private boolean playWhenReady;
    private long positionMs;
    private long positionTakenAt = SystemClock.elapsedRealtime();

    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        positionTakenAt = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        positionTakenAt = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        // While playing, the position grows with the clock and never stops, since no duration is
        // known.
        return playWhenReady ? positionMs + SystemClock.elapsedRealtime() - positionTakenAt : positionMs;
    }

    public long getDuration() {
        return UNKNOWN_TIME;
    }

    /** A message for a renderer that doesn't exist yet (nothing opened) is dropped. */
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
        if (target != null) {
            // Delivered at once on the caller's thread; ExoPlayer 1 hands messages to its playback
            // thread.
            target.handleMessage(messageType, message);
        }
    }
}
