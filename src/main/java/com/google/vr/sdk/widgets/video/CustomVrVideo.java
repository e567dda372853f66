/*
 * Plays a 360 video through its own CustomVrVideoPlayerInternal and drives playback directly
 * through that player's ExoPlayer. createRenderer builds the player and renderer and keeps both in
 * fields, so the load, play, seek and volume methods need it to have run first, while videoPlayer
 * is still null. Each playback call locks on the player object. Touches go to a
 * TouchTrackerDifferentAngle built in init, and its yaw-pitch offset is reset each time VR mode is
 * set.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.vr.sdk.widgets.common.TouchTrackerDifferentAngle;
import com.google.vr.sdk.widgets.common.VrEventListener;
import com.google.vr.sdk.widgets.common.VrWidgetRenderer;

import java.io.IOException;

public class CustomVrVideo extends VrVideoView {
    private CustomVrVideoPlayerInternal videoPlayer;
    private VrVideoRenderer renderer;
    private VrEventListener mVrEventListener;
    private TouchTrackerDifferentAngle touchTrackerDifferentAngle;

    @Override
    protected VrVideoRenderer createRenderer(
        Context context,
        VrWidgetRenderer.GLThreadScheduler glThreadScheduler,
        float defaultVideoWidth,
        float defaultVideoHeight,
        int displayMode) {
        // The player is kept in a field so that the playback methods below can reach its
        // ExoPlayer. The renderer gets this view as its last argument.
        videoPlayer = new CustomVrVideoPlayerInternal(context);
        renderer =
            new VrVideoRenderer(
                videoPlayer,
                getContext(),
                glThreadScheduler,
                defaultVideoWidth,
                defaultVideoHeight,
                displayMode,
                this);

        // The renderer gets the player's metadata from the textures-ready callback rather than
        // here, once the player reports its textures are set up.
        videoPlayer.setVideoTexturesListener(
            new VrVideoPlayerInternal.VideoTexturesListener() {
                @Override
                public void onVideoTexturesReady() {
                    renderer.setSphericalMetadata(videoPlayer.getMetadata());
                }
            });
        return renderer;
    }

    /**
     * Pausing rendering also sets playWhenReady to false, so the video stops advancing while
     * rendering is paused.
     */
    @Override
    public void pauseRendering() {
        super.pauseRendering();
        pauseVideo();
    }

    /**
     * Both load methods wrap the single source in a one-element array, because the player's open
     * methods take arrays.
     */
    @Override
    public void loadVideo(Uri fileUri, Options options) throws IOException {
        videoPlayer.openUri(new Uri[] {fileUri}, options);
    }

    @Override
    public void loadVideoFromAsset(String assetName, Options options) throws IOException {
        videoPlayer.openAsset(new String[] {assetName}, options);
    }

    /**
     * The listener goes straight to the player and is not kept by this view.
     */
    @Override
    public void setEventListener(VrVideoEventListener listener) {
        videoPlayer.setEventListener(listener);
    }

    /**
     * Each ExoPlayer call holds the player's monitor, so these calls never interleave with other
     * code that synchronizes on the same player.
     */
    @Override
    public void playVideo() {
        synchronized (videoPlayer) {
            videoPlayer.getExoPlayer().setPlayWhenReady(true);
        }
    }

    @Override
    public void pauseVideo() {
        synchronized (videoPlayer) {
            videoPlayer.getExoPlayer().setPlayWhenReady(false);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        synchronized (videoPlayer) {
            videoPlayer.getExoPlayer().seekTo(positionMs);
        }
    }

    @Override
    public long getDuration() {
        synchronized (videoPlayer) {
            return videoPlayer.getExoPlayer().getDuration();
        }
    }

    @Override
    public long getCurrentPosition() {
        synchronized (videoPlayer) {
            return videoPlayer.getExoPlayer().getCurrentPosition();
        }
    }

    /**
     * Volume 0 is sent as a message to the audio renderer. Nothing happens until onRenderersReady
     * has stored that renderer, because before then it is null.
     */
    public void muteVideo() {
        synchronized (videoPlayer) {
            if (videoPlayer.getAudioRenderer() != null) {
                videoPlayer.getExoPlayer().sendMessage(videoPlayer.getAudioRenderer(), MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 0f);
            }
        }
    }

    public void unMuteVideo() {
        synchronized (videoPlayer) {
            if (videoPlayer.getAudioRenderer() != null) {
                videoPlayer.getExoPlayer().sendMessage(videoPlayer.getAudioRenderer(), MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, 1f);
            }
        }
    }

    public CustomVrVideo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CustomVrVideo(Context context) {
        super(context);
        init(context);
    }

    public TouchTrackerDifferentAngle getTouchTrackerDifferentAngle() {
        return touchTrackerDifferentAngle;
    }

    private boolean inVRMode;
    public boolean isInVRMode() {
        return inVRMode;
    }

    /**
     * Any change of mode, even to the same value, resets the tracker to yaw 180 and pitch 0, so a
     * drag offset from the previous mode does not carry over.
     */
    public void setInVRMode(boolean state) {
        inVRMode = state;
        touchTrackerDifferentAngle.resetYawPitchOffset();
    }
    private void init(Context context) {
        mVrEventListener = new VrEventListener();
        touchTrackerDifferentAngle = new TouchTrackerDifferentAngle(context, this,
                new TouchTrackerDifferentAngle.TouchEnabledVrView() {
                    @Override
                    public VrEventListener getEventListener() {
                        return mVrEventListener;
                    }
                });
        setOnTouchListener(touchTrackerDifferentAngle);
    }
}
