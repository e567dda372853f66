/*
 * Stand-in for VrVideoPlayerInternal of the Google VR SDK (see VrVideoView here). Opening a source
 * decodes nothing: the renderers and the video textures are reported ready, then the load
 * succeeds, and while the player plays a new frame is reported twice a second.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

public class VrVideoPlayerInternal {

    private static final long FRAME_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExoPlayer exoPlayer = new ExoPlayer();
    private VrVideoEventListener eventListener;
    private VideoTexturesListener videoTexturesListener;

    private final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            if (prepareFrame() && eventListener != null) {
                eventListener.onNewFrame();
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public VrVideoPlayerInternal(Context context) {
    }

    public void openUri(Uri[] uris, VrVideoView.Options options) {
        // The URIs are not read: any source, even a missing one, loads, and onLoadError is never
        // called.
        open();
    }

    public void openAsset(String[] assetNames, VrVideoView.Options options) {
        open();
    }

    private void open() {
        release();
        exoPlayer.seekTo(0);
        TrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer();
        onRenderersReady(audioRenderer, new TrackRenderer[] {audioRenderer});
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoTexturesListener != null) {
                    videoTexturesListener.onVideoTexturesReady();
                }
                if (eventListener != null) {
                    eventListener.onLoadSuccess();
                }
                // The ticks never stop on their own: onCompletion is never called, unlike a real
                // video reaching its end.
                handler.postDelayed(frameTick, FRAME_INTERVAL_MS);
            }
        });
    }

    void release() {
        handler.removeCallbacksAndMessages(null);
        exoPlayer.setPlayWhenReady(false);
    }

    /** Projection data read from the source; a stand-in source carries none. */
    public Object getMetadata() {
        return null;
    }

    public void setEventListener(VrVideoEventListener listener) {
        eventListener = listener;
    }

    public void setVideoTexturesListener(VideoTexturesListener listener) {
        videoTexturesListener = listener;
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public void onRenderersReady(TrackRenderer audioRenderer, TrackRenderer[] renderers) {
    }

    /** Whether a new frame is due: only while playing. */
    public boolean prepareFrame() {
        return exoPlayer.getPlayWhenReady();
    }

    public interface VideoTexturesListener {
        void onVideoTexturesReady();
    }
}
