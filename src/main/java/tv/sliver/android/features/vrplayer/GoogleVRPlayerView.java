/*
 * Plays an HLS video in mono format inside a Google VR video widget and lays playback controls
 * over it: play/pause, seek bar, time labels, mute toggle, resolution menu and back arrow. The
 * constructors inflate the layout and call createPlayer, which builds a fresh widget, wires the
 * listeners and replays setVideo when a video is already known; setVideo picks a URL, rebuilds the
 * resolution menu and starts loadVideo. The nested VideoEventHandler receives load results, frame
 * ticks and completion, and it retries failed loads. Shared flags (released, seeking, menuOpen,
 * paused, hideScheduled) decide which player calls and control animations are allowed to run. The
 * onResume method recreates the widget after a delay once release or shutdown has marked it
 * released.
 */
package tv.sliver.android.features.vrplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.vr.sdk.widgets.video.CustomVrVideo;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.models.Video;
import tv.sliver.android.models.VideoResolution;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.TimeHelpers;
import tv.sliver.android.utils.UserHelpers;

/**
 * View used to play videos inside the app
 * It allows to play, pause and switch resolutions on the fly when error occurs
 */
public class GoogleVRPlayerView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

  /**
   * Constants to identify tracked events
   */
  private static final String TRACK_EVENT_WATCHING_VIDEO = "Watch Video";

  /**
   * Constants to handle video player status
   */
  public static final int STATUS_NOT_READY = 0;
  /**
   * setVideo only loads while the status is not READY_OR_BUFFERING; onLoadSuccess sets it to 1,
   * and onLoadError or an IOException in loadVideo sets it to 2.
   */
  public static final int STATUS_READY_OR_BUFFERING = 1;
  public static final int STATUS_ERROR = 2;

  /**
   * Listener used to inform tap on player
   */
  private tv.sliver.android.features.vrplayer.GoogleVRPlayerView.Listener listener;

  /**
   * Current video being played
   */
  private Video video;

  /**
   * Tells wether should show preview mode
   */
  private boolean previewMode;

  /**
   * Player related variables
   */
  private CustomVrVideo vrVideo;
  /**
   * createPlayer resets this to NOT_READY so that its own setVideo call is allowed to load.
   */
  private int playerStatus = STATUS_NOT_READY;

  /**
   * UI components
   */
  private ImageView playButton;
  private DiscreteSeekBar seekBar;
  private TextView currentTimeView;
  private TextView currentLiveTimeView;
  private TextView totalTimeView;
  private TextView viewersCountView;
  /**
   * setLoading shows exactly one of progressView and issueView; the load callbacks also set each
   * of them directly.
   */
  private View progressView;
  private View issueView;
  /**
   * toggleControls reads this overlay's visibility, so it counts as shown until a hide animation
   * finishes and sets it GONE.
   */
  private View controlsOverlay;
  private View backArrow;
  private View settingsButton;
  /**
   * MarkerLayoutListener watches this marker's visibility to enter or leave VR mode.
   */
  private View alignmentMarker;
  private View audioOnButton;
  private View audioOffButton;
  /**
   * A click here flips the mute state, which is read from whichever audio icon is currently
   * visible.
   */
  private View audioButtonContainer;
  private View titleContainer;

  /**
   * Used to show the title of the video
   */
  private TextView titleView;

  /**
   * Resolution selector
   */
  private PopupMenu settingsMenu;

  /**
   * URL of the media source currently being played
   */
  private String playingUrl;

  /**
   * Handler used to show/hide controls automatically
   */
  private Handler uiHandler;
  /**
   * scheduleHideControls posts this after 3000 ms; showControls removes it, and so does the end of
   * the hide animation.
   */
  private Runnable hideControlsRunnable;

  /**
   * Status of the player
   */
  private boolean menuOpen = false;
  /**
   * A value of -1 means no seek is pending; otherwise this is a position in milliseconds that
   * switchResolution saved and onLoadSuccess seeks to.
   */
  private long pendingSeekTime = -1;
  /**
   * Stops scheduleHideControls from posting a second hide; the end of the hide animation and
   * togglePlayPause clear it.
   */
  private boolean hideScheduled = false;
  /**
   * True while the user drags the seek bar, so that onNewFrame does not move the thumb and
   * hideControls does nothing.
   */
  private boolean seeking = false;
  private boolean paused = false;
  /**
   * Seconds elapsed since the video's timestamp; it is added to the playback position to show the
   * live clock.
   */
  private long liveStartTime;
  /**
   * Counts ACTION_MOVE events between a touch down and a touch up; fewer than 10 makes the gesture
   * a tap.
   */
  private int touchMoveCount = 0;
  /**
   * Counts consecutive load errors; onLoadSuccess and the final failure both reset it to 0.
   */
  private int loadRetryCount = 0;
  /**
   * Starts true; createPlayer sets it false, and release or shutdown set it back to true. Most
   * player calls do nothing while it is true.
   */
  private boolean released = true;
  /**
   * Set after the third consecutive load error and cleared on success; while it is set, the issue
   * view swaps with the controls.
   */
  private boolean loadFailed = false;

  public GoogleVRPlayerView(Context context) {
    super(context);
    // In the layout editor nothing is inflated, so the view stays empty there.
    if (!isInEditMode()) {
      initViews();
    }
  }

  public GoogleVRPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attribute index 0 of the styleable becomes previewMode, which defaults to false; recycling
    // it in finally frees the TypedArray even if the read throws.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GoogleVRPlayerView, 0, 0);
    try {
      previewMode = ta.getBoolean(0, false);
    } finally {
      ta.recycle();
    }

    if (!isInEditMode()) {
      initViews();
    }
  }

  /* LISTENERS */

  @Override
  public void onClick(View v) {
    if (v.getId() == audioButtonContainer.getId()) {
      // A visible on-icon means audio is currently playing, so this click mutes, and the other way
      // round.
      setMuted(audioOnButton.getVisibility() == View.VISIBLE);
    } else if (v.getId() == playButton.getId()) {
      togglePlayPause();
    } else if (v.getId() == backArrow.getId()) {
      goBack();
    } else if (v.getId() == settingsButton.getId()) {
      menuOpen = true;
      settingsMenu.show();
    } else if (v.getId() == issueView.getId()) {
      toggleControls();
    }
  }

  /**
   * Routes touches from the widget's inner view to the touch tracker for panning, and turns short
   * gestures into taps that toggle the controls.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    boolean result = false;

    if (v.getId() == R.id.vrwidget_inner_view && event.getAction() == MotionEvent.ACTION_DOWN) {
      // In VR mode a touch down toggles playback instead of panning.
      if (vrVideo.isInVRMode()) {
        togglePlayPause();
      } else {
        result = vrVideo.getTouchTrackerDifferentAngle().onTouch(v, event);
      }
    } else if (v.getId() == R.id.vrwidget_inner_view && event.getAction() == MotionEvent.ACTION_UP) {
      // Example: 3 move events before lifting is a tap and toggles the controls; 12 is a drag and
      // only pans.
      if (touchMoveCount < 10) {
        toggleControls();

        if (previewMode && listener != null) {
          listener.onVideoTapped(video);
        }
      }

      touchMoveCount = 0;
      result = vrVideo.getTouchTrackerDifferentAngle().onTouch(v, event);
    } else if (v.getId() == R.id.vrwidget_inner_view && event.getAction() == MotionEvent.ACTION_MOVE) {
      touchMoveCount++;
      result = vrVideo.getTouchTrackerDifferentAngle().onTouch(v, event);
    } else if (event.getAction() == MotionEvent.ACTION_DOWN && v.getId() == controlsOverlay.getId()) {
      toggleControls();
    }

    return result;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Releasing the back key while in VR mode leaves VR mode.
    if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && vrVideo.isInVRMode()) {
      vrVideo.setInVRMode(false);
    }

    return super.dispatchKeyEventPreIme(event);
  }

  /* PUBLIC METHODS */

  /**
   * Sets a video to be played
   *
   * @param video
   */
  public void setVideo(Video video) {
    // A load happens only when the widget exists and no stream is loaded yet; the tracking event
    // further down is sent in any case.
    if (!released && playerStatus != STATUS_READY_OR_BUFFERING) {
      this.video = video;

      // An existing URL is kept, for example one restored by restoreState or chosen in the menu,
      // so a recreated player resumes the same stream.
      if (playingUrl == null) {
        if (previewMode) {
          playingUrl = getVideoLowestResolution();
        } else {
          playingUrl = video.getMasterVideoUrl();
        }
      }

      updateLiveControls();
      updateTimeLabels();
      buildResolutionMenu();
      loadVideo();
    }

    // Every call outside preview mode sends one tracking event, including the call createPlayer
    // makes when it recreates the player.
    if (!previewMode) {
      Map<String, Object> eventParams = new HashMap<>();
      eventParams.put("af_param_1", video.getTitle());
      eventParams.put("af_param_2", video.getId());

      AppsFlyerLib.getInstance().trackEvent(getContext(), TRACK_EVENT_WATCHING_VIDEO, eventParams);
    }
  }

  /**
   * Sets an event listener for the view
   *
   * @param listener
   */
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * Play the video
   */
  public void play() {
    // The widget call, the button icon and the paused flag change together, so togglePlayPause and
    // the widget's onClick read a consistent state.
    if (!released) {
      vrVideo.playVideo();
      playButton.setImageResource(R.drawable.ic_video_pause_large);
      paused = false;
    }
  }

  /**
   * Pause the video
   */
  public void pause() {
    if (!released) {
      vrVideo.pauseVideo();
      playButton.setImageResource(R.drawable.ic_video_play_large);
      paused = true;
    }
  }

  /**
   * Shows either the loading view or the issue view
   *
   * @param loading
   */
  public void setLoading(boolean loading) {
    // true shows the spinner and hides the issue view; false does the reverse.
    if (loading) {
      progressView.setVisibility(View.VISIBLE);
      issueView.setVisibility(View.GONE);
    } else {
      progressView.setVisibility(View.GONE);
      issueView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets the number of viewers of a live video
   *
   * @param viewersCount
   */
  public void setViewersCount(int viewersCount) {
    viewersCountView.setText(String.valueOf(viewersCount));
  }

  /**
   * Sets the current player status
   *
   * @param status
   */
  public void setStatus(int status) {
    // Any value other than READY_OR_BUFFERING lets the next setVideo load again.
    playerStatus = status;
  }

  /**
   * Gets the current time ellapsed from the video
   *
   * @return
   */
  public int getTimeEllapsed() {
    // This is in seconds, because onNewFrame stores the position divided by 1000.
    return seekBar.getProgress();
  }

  public void saveState(Bundle state) {
    // Position and duration are stored in milliseconds, as the widget reports them.
    state.putLong("progressTime", vrVideo.getCurrentPosition());
    state.putLong("videoDuration", vrVideo.getDuration());
    state.putString("urlPlaying", playingUrl);

    pause();
  }

  public void restoreState(Bundle state) {
    playingUrl = state.getString("urlPlaying");

    long progressTime = state.getLong("progressTime");
    // The widget seeks in milliseconds, while the seek bar progress becomes whole seconds; for
    // example, 65400 ms becomes 65.
    vrVideo.seekTo(progressTime);
    seekBar.setMax((int) state.getLong("videoDuration"));
    seekBar.setProgress((int) (progressTime / (float) 1000));
  }

  public void onPause() {
    if (!released) {
      // Only rendering pauses here; the widget stays alive until release or shutdown.
      vrVideo.pauseRendering();
    }
  }

  public void onResume() {
    // After 800 ms, a new player is created only if the old one was released and a video is known
    // to reload.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        if (released && video != null) {
          createPlayer();
        }
      }
    }, 800);

    // When returning while still in VR mode, the activity is locked to portrait.
    if (vrVideo != null && vrVideo.isInVRMode()) {
      ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Releases the resources of the view and hide it
   */
  public void release() {
    // The widget is removed from this layout, so the next createPlayer adds a new one; the spinner
    // is shown even if the player was already released.
    if (!released) {
      removeView(vrVideo);
      vrVideo.pauseRendering();
      vrVideo.shutdown();
      released = true;
    }

    progressView.setVisibility(View.VISIBLE);
  }

  /**
   * Shutdown current player
   * The view is not removed so it can be used again
   */
  public void shutdown() {
    // Unlike release, this leaves the widget in the view hierarchy.
    if (!released) {
      vrVideo.pauseRendering();
      vrVideo.shutdown();
      released = true;
    }
  }

  /* HELPERS */

  private void initViews() {
    inflate(getContext(), R.layout.item_google_vr_player, this);

    // The activity is locked to its current orientation, with immersive mode when landscape; after
    // 3 s a non-preview player switches to sensor rotation if the user allows auto-rotate.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setImmersiveMode();
      ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

      postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!previewMode && UserHelpers.isAutoRotateEnabled(getContext())) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
          }
        }
      }, 3000);
    } else {
      ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!previewMode && UserHelpers.isAutoRotateEnabled(getContext())) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
          }
        }
      }, 3000);
    }

    // These views are looked up once; createPlayer looks up the remaining controls on every run.
    progressView = findViewById(R.id.player_progress);
    issueView = findViewById(R.id.player_issue);
    issueView.setOnClickListener(this);
    audioOnButton = findViewById(R.id.audio_on_button);
    audioOffButton = findViewById(R.id.audio_off_button);
    audioButtonContainer = findViewById(R.id.audio_button_container);
    audioButtonContainer.setOnClickListener(this);
    titleView = (TextView) findViewById(R.id.video_title);
    titleContainer = findViewById(R.id.video_title_container);

    createPlayer();
  }

  private void createPlayer() {
    // Both are reset first so the setVideo call at the end of this method passes its released and
    // status checks.
    released = false;
    playerStatus = STATUS_NOT_READY;

    // A new widget is created on every run and added at index 0, so it sits under the inflated
    // overlay.
    vrVideo = new CustomVrVideo(getContext());
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    vrVideo.setLayoutParams(layoutParams);
    vrVideo.setEventListener(new VideoEventHandler());
    vrVideo.setOnTouchListener(this);
    vrVideo.setFullscreenButtonEnabled(false);
    vrVideo.setInfoButtonEnabled(false);
    addView(vrVideo, 0);

    playButton = (ImageView) findViewById(R.id.play_button);
    seekBar = (DiscreteSeekBar) findViewById(R.id.seekbar);
    currentTimeView = (TextView) findViewById(R.id.current_time);
    totalTimeView = (TextView) findViewById(R.id.total_time);
    controlsOverlay = findViewById(R.id.controls_overlay);
    backArrow = findViewById(R.id.back_arrow);
    settingsButton = findViewById(R.id.settings_button);
    viewersCountView = (TextView) findViewById(R.id.viewers_count);
    currentLiveTimeView = (TextView) findViewById(R.id.current_live_time);

    backArrow.setOnClickListener(this);
    playButton.setOnClickListener(this);
    seekBar.setOnProgressChangeListener(new SeekBarChangeHandler());
    settingsButton.setOnClickListener(this);

    if (!previewMode) {
      backArrow.setVisibility(View.VISIBLE);
    }

    // The Handler is bound to the looper of the calling thread, and the hide runnable is recreated
    // along with it.
    uiHandler = new Handler();
    createHideRunnable();

    alignmentMarker = findViewById(R.id.ui_alignment_marker);
    // Each run adds another layout listener to the marker.
    alignmentMarker.getViewTreeObserver().addOnGlobalLayoutListener(new MarkerLayoutListener());

    // Every new widget starts muted, and the icons match that state.
    setMuted(true);

    // Replays the known video on a recreated widget and refreshes the labels for it.
    if (video != null) {
      setVideo(video);
      updateLiveControls();
      updateTimeLabels();
    }
  }

  private void loadVideo() {
    try {
      VrVideoView.Options mDisplayOptions = new VrVideoView.Options();
      // Every URL is opened as an HLS stream in mono layout; success or failure arrives later
      // through VideoEventHandler.
      mDisplayOptions.inputFormat = VrVideoView.Options.FORMAT_HLS;
      mDisplayOptions.inputType = VrVideoView.Options.TYPE_MONO;
      String videoUri = playingUrl;
      vrVideo.loadVideo(Uri.parse(videoUri), mDisplayOptions);
    } catch (IOException e) {
      playerStatus = STATUS_ERROR;
      Toast.makeText(getContext(), "Could not open the video", Toast.LENGTH_LONG).show();
    }
  }

  private void updateLiveControls() {
    // Preview mode leaves these controls as inflated. A live video hides play, seek and total
    // time, and shows the live clock and viewer count instead.
    if (video != null && !previewMode) {
      if (video.isLive()) {
        currentTimeView.setVisibility(View.GONE);
        currentLiveTimeView.setVisibility(View.VISIBLE);

        playButton.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        totalTimeView.setVisibility(View.GONE);

        viewersCountView.setVisibility(View.VISIBLE);
      } else {
        currentTimeView.setVisibility(View.VISIBLE);
        currentLiveTimeView.setVisibility(View.GONE);

        playButton.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        totalTimeView.setVisibility(View.VISIBLE);

        viewersCountView.setVisibility(View.GONE);
      }
    }
  }

  private void updateTimeLabels() {
    if (video != null) {
      // Durations and positions are shown in seconds; the widget position is in milliseconds,
      // hence the division by 1000.
      totalTimeView.setText(TimeHelpers.formatTime(video.getDuration()));
      seekBar.setMax((int) video.getDuration());

      currentTimeView.setText(TimeHelpers.formatTime(vrVideo.getCurrentPosition() / 1000));

      // Example: a timestamp 120 s ago and a position of 30000 ms show a live clock of 150 s.
      liveStartTime = TimeHelpers.getSecondsSince(video.getTimestamp());
      currentLiveTimeView.setText(TimeHelpers.formatTime(liveStartTime + vrVideo.getCurrentPosition() / 1000));
    }
  }

  private void showAudioButton() {
    audioButtonContainer.setVisibility(View.VISIBLE);
    audioButtonContainer.animate().alpha(1.0f).setListener(null);
  }

  private void setMuted(boolean muted) {
    if (muted) {
      // The two icons cross-fade; the outgoing one becomes GONE only when its fade ends, so the
      // visible icon tells onClick the current state.
      vrVideo.muteVideo();

      audioOffButton.setVisibility(View.VISIBLE);
      audioOffButton.animate().alpha(1.0f).setListener(null);

      audioOnButton.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          audioOnButton.setVisibility(View.GONE);
        }
      });
    } else {
      vrVideo.unMuteVideo();

      audioOnButton.setVisibility(View.VISIBLE);
      audioOnButton.animate().alpha(1.0f).setListener(null);

      audioOffButton.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          audioOffButton.setVisibility(View.GONE);
        }
      });
    }
  }

  private void showTitle() {
    // Only called after a successful load in preview mode, when video is set.
    titleView.setText(video.getTitle());
    titleContainer.setVisibility(View.VISIBLE);
    titleContainer.animate().alpha(1.0f).setListener(null);
  }

  private void setImmersiveMode() {
    // Sticky immersive mode hides the navigation and status bars until the user swipes.
    int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(flags);
  }

  /**
   * Toggle controls visibility
   */
  private void toggleControls() {
    if (controlsOverlay.getVisibility() == View.VISIBLE) {
      hideControls();
    } else {
      showControls(true);
    }
  }

  /**
   * Resuming also hides the controls and clears every callback posted to uiHandler, including a
   * pending hide, so hideScheduled is reset to match.
   */
  private void togglePlayPause() {
    if (!paused) {
      playButton.setImageResource(R.drawable.ic_video_play_large);
      vrVideo.pauseVideo();
    } else {
      playButton.setImageResource(R.drawable.ic_video_pause_large);
      vrVideo.playVideo();
      hideControls();
      uiHandler.removeCallbacksAndMessages(null);
      hideScheduled = false;
    }

    paused = !paused;
  }

  private void goBack() {
    Resources r = getContext().getResources();

    // In landscape, back only requests portrait; in portrait it opens the main navigation, passing
    // whether no user id is stored.
    if (r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    } else {
      getContext().startActivity(MainNavigationActivity.createIntent(getContext(), UserHelpers.getUserId(getContext()) == null));
    }
  }

  /**
   * Show player overlay
   *
   * @param scheduleHide
   */
  public void showControls(boolean scheduleHide) {
    // Controls never show in preview mode, after release, or in VR mode; an earlier pending hide
    // is cancelled first.
    if (!previewMode && !released && !vrVideo.isInVRMode()) {
      uiHandler.removeCallbacks(hideControlsRunnable);

      controlsOverlay.setVisibility(View.VISIBLE);
      controlsOverlay.animate().alpha(1.0f).setDuration(200).setListener(null);

      // After a failed load, the issue view fades out while the controls are up, and hideControls
      // fades it back in.
      if (loadFailed) {
        issueView.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            issueView.setVisibility(View.GONE);
          }
        });
      }

      if (scheduleHide) {
        scheduleHideControls();
      }
    }
  }

  /* HELPER METHODS */

  /**
   * Create the runnable to hide controls after a timeout
   */
  private void createHideRunnable() {
    hideControlsRunnable = new Runnable() {
      @Override
      public void run() {
        hideControls();
      }
    };
  }

  /**
   * Hide controls
   */
  private void hideControls() {
    // Hiding is skipped while the user is seeking or the menu is open; the visibility and
    // hideScheduled are only reset once the 200 ms fade ends.
    if (!released && !seeking && !menuOpen) {
      controlsOverlay.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          uiHandler.removeCallbacks(hideControlsRunnable);
          controlsOverlay.setVisibility(View.GONE);
          hideScheduled = false;
        }
      });

      if (loadFailed) {
        issueView.setVisibility(View.VISIBLE);
        issueView.animate().alpha(1.0f).setDuration(200).setListener(null);
      }
    }
  }

  /**
   * Schedule hide controls after a time of inactivity
   */
  public void scheduleHideControls() {
    // At most one hide is pending at a time, 3000 ms after the first request.
    if (!hideScheduled) {
      hideScheduled = true;
      uiHandler.postDelayed(hideControlsRunnable, 3000);
    }
  }

  /**
   * Try switching resolution of the video
   * Show load progress bar and play button once finished
   *
   * @param item
   */
  private void switchResolution(CharSequence item) {
    // Entries are matched by display name; if none matches, nothing changes.
    for (VideoResolution resolution : video.getVideoResolutions()) {
      if (resolution.getName().equals(item)) {
        // Saved in milliseconds and read back in onLoadSuccess, which seeks to it.
        pendingSeekTime = vrVideo.getCurrentPosition();
        playingUrl = resolution.getUrl();

        progressView.setVisibility(View.VISIBLE);
        // The menu is rebuilt so that the new URL gets highlighted.
        buildResolutionMenu();
        loadVideo();

        playButton.setImageResource(R.drawable.ic_video_pause_large);
        hideControls();
        break;
      }
    }
  }

  /**
   * Build the resolution menu to show available video resolutions
   * Marks the current one in a different color
   */
  private void buildResolutionMenu() {
    // A new PopupMenu is built on each call, and entries whose URL equals playingUrl are coloured
    // blue. That entry's title is a SpannableString, which the String.equals in switchResolution
    // does not match, so choosing the current resolution changes nothing.
    settingsMenu = new PopupMenu(getContext(), settingsButton);

    for (VideoResolution resolution : video.getVideoResolutions()) {
      if (resolution.getUrl().equals(playingUrl)) {
        SpannableString spanString = new SpannableString(resolution.getName());
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, spanString.length(), 0);

        settingsMenu.getMenu().add(spanString);
      } else {
        settingsMenu.getMenu().add(resolution.getName());
      }
    }

    settingsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switchResolution(item.getTitle());
        return false;
      }
    });

    settingsMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
      @Override
      public void onDismiss(PopupMenu menu) {
        // Dismissing the menu, whether by choosing or cancelling, unblocks hideControls and hides
        // at once.
        menuOpen = false;
        hideControls();
      }
    });
  }

  private String getVideoLowestResolution() {
    String mediaSource;

    if (video.getVideoResolutions() != null) {
      // Takes the second-to-last entry; for example, 4 resolutions give index 2. A null list or
      // fewer than two entries falls back to the master URL.
      if (video.getVideoResolutions().size() >= 2) {
        mediaSource = video.getVideoResolutions().get(video.getVideoResolutions().size() - 2).getUrl();
      } else {
        mediaSource = video.getMasterVideoUrl();
      }
    } else {
      mediaSource = video.getMasterVideoUrl();
    }

    return mediaSource;
  }

  /**
   * Receives asynchronous widget events: load outcome, frames, taps and completion.
   */
  private class VideoEventHandler extends VrVideoEventListener {

    @Override
    public void onLoadSuccess() {
      playerStatus = STATUS_READY_OR_BUFFERING;
      loadFailed = false;
      progressView.setVisibility(View.GONE);
      loadRetryCount = 0;

      if (previewMode) {
        showAudioButton();
        showTitle();
        vrVideo.muteVideo();
        vrVideo.setVrModeButtonEnabled(false);
      }

      // Applies a seek queued by switchResolution, then clears it so later loads do not repeat it.
      if (pendingSeekTime != -1) {
        vrVideo.seekTo(pendingSeekTime);
        pendingSeekTime = -1;
      }

      // If the view was released while the load was in flight, the new widget is shut down.
      if (released) {
        vrVideo.shutdown();
      }
    }

    @Override
    public void onLoadError(final String error) {
      // The first and second consecutive errors retry after 1 s with the lowest resolution; the
      // third marks the load failed and shows the issue view after 2 s.
      playerStatus = STATUS_ERROR;

      if (video != null) {
        loadRetryCount++;

        if (loadRetryCount < 3) {
          postDelayed(new Runnable() {
            @Override
            public void run() {
              playingUrl = getVideoLowestResolution();

              loadVideo();
              buildResolutionMenu();
              progressView.setVisibility(View.VISIBLE);
            }
          }, 1000);
        } else {
          loadFailed = true;

          postDelayed(new Runnable() {
            @Override
            public void run() {
              // Resetting the count means a later error starts a new round of two retries.
              loadRetryCount = 0;
              progressView.setVisibility(View.GONE);
              issueView.setVisibility(View.VISIBLE);
              MixpanelHelpers.getInstance(getContext()).trackVideoError(video, error);
            }
          }, 2000);
        }
      }
    }

    @Override
    public void onClick() {
      // A tap on the widget flips playback using the same flag as the play button.
      if (paused) {
        play();
      } else {
        pause();
      }
    }

    @Override
    public void onNewFrame() {
      // Frames are ignored while dragging, so the user's thumb position is not overwritten.
      if (released || seeking) {
        return;
      }

      currentTimeView.setText(TimeHelpers.formatTime(vrVideo.getCurrentPosition() / 1000));
      // Example: a position of 42700 ms sets the progress to 42 seconds.
      seekBar.setProgress((int) (vrVideo.getCurrentPosition() / (float) 1000));
      currentLiveTimeView.setText(TimeHelpers.formatTime(liveStartTime + (vrVideo.getCurrentPosition() / 1000)));
    }

    @Override
    public void onCompletion() {
      // Outside preview mode, the end of the video pauses and shows the controls without an
      // auto-hide; in every case it rewinds to the start.
      if (!released) {
        if (!previewMode) {
          pause();
          playButton.setImageResource(R.drawable.ic_video_play_large);
          showControls(false);
        }

        vrVideo.seekTo(0);
      }
    }

  }

  /**
   * Handle seek bar seek events
   */
  private class SeekBarChangeHandler implements DiscreteSeekBar.OnProgressChangeListener {

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
      // The value is in seconds, matching what onNewFrame sets.
      currentTimeView.setText(TimeHelpers.formatTime(value));
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
      seeking = true;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
      // Seconds are converted back to milliseconds for the widget; for example, 42 becomes 42000.
      vrVideo.seekTo((long) (seekBar.getProgress() * 1000.0f));

      seeking = false;
      hideControls();
    }

  }

  private class MarkerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
      // The marker becoming visible enters VR mode, after hiding the controls, and sends a
      // tracking event; the marker becoming GONE leaves VR mode.
      if (!released) {
        if (alignmentMarker.getVisibility() == View.VISIBLE && !vrVideo.isInVRMode()) {
          hideControls();
          vrVideo.setInVRMode(true);

          MixpanelHelpers.getInstance(getContext()).getMixpanelAPI()
              .track("Entered VR Mode");
        } else if (alignmentMarker.getVisibility() == View.GONE && vrVideo.isInVRMode()) {
          vrVideo.setInVRMode(false);
        }
      }
    }

  }

  /**
   * Notified only in preview mode, when a short tap lands on the video.
   */
  public interface Listener {
    void onVideoTapped(Video video);
  }

}
