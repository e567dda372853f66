/*
 * Stand-in for VrVideoView of the Google VR SDK (see VrWidgetView in widgets/common): no video is
 * decoded or drawn; the placeholder stays plain while VrVideoPlayerInternal keeps the playback
 * state (playing or paused, position) and reports the events the older player listens to.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.vr.sdk.widgets.common.VrWidgetRenderer;
import com.google.vr.sdk.widgets.common.VrWidgetView;

import java.io.IOException;

public class VrVideoView extends VrWidgetView {

    private final VrVideoRenderer renderer;

    public VrVideoView(Context context) {
        this(context, null);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Queued tasks are posted to the main looper here. In the Google VR SDK they run on the
        // widget's own GL rendering thread.
        renderer = createRenderer(context, new VrWidgetRenderer.GLThreadScheduler() {
            @Override
            public void queueGlThreadEvent(Runnable runnable) {
                mainHandler.post(runnable);
            }
        }, 0, 0, 1);
    }

    protected VrVideoRenderer createRenderer(Context context, VrWidgetRenderer.GLThreadScheduler glThreadScheduler,
                                             float defaultVideoWidth, float defaultVideoHeight, int displayMode) {
        return new VrVideoRenderer(new VrVideoPlayerInternal(context), context, glThreadScheduler,
                defaultVideoWidth, defaultVideoHeight, displayMode, this);
    }

    public void loadVideo(Uri fileUri, Options options) throws IOException {
        renderer.player.openUri(new Uri[] {fileUri}, options);
    }

    public void loadVideoFromAsset(String assetName, Options options) throws IOException {
        renderer.player.openAsset(new String[] {assetName}, options);
    }

    public void setEventListener(VrVideoEventListener listener) {
        renderer.player.setEventListener(listener);
    }

    public void playVideo() {
        renderer.player.getExoPlayer().setPlayWhenReady(true);
    }

    public void pauseVideo() {
        renderer.player.getExoPlayer().setPlayWhenReady(false);
    }

    public void seekTo(long positionMs) {
        renderer.player.getExoPlayer().seekTo(positionMs);
    }

    public long getDuration() {
        return renderer.player.getExoPlayer().getDuration();
    }

    public long getCurrentPosition() {
        return renderer.player.getExoPlayer().getCurrentPosition();
    }

    @Override
    public void shutdown() {
        renderer.player.release();
        super.shutdown();
    }

    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int FORMAT_HLS = 2;
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;

        public int inputFormat = FORMAT_DEFAULT;
        public int inputType = TYPE_MONO;
    }
}
