/*
 * Shows the like count for one video, plus comment and view counts or a live viewer count, and
 * forwards taps on its like, share, comments and infos controls to a Listener. Construction
 * inflates the layout, binds the views, wires the click handlers, records whether a user id is
 * stored and prebuilds the like and unlike animations; the layout editor preview skips all of
 * that. setModel and setListener must both run before a tap, because onClick reads the stored
 * video and calls the listener directly. A like tap by a logged-in user flips the liked flag and
 * adjusts the count locally before the listener is notified.
 */
package tv.sliver.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;
import tv.sliver.android.models.Video;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInfos;
import tv.sliver.android.utils.UserHelpers;

/**
 * Custom layout item representing actions that can be applied on a single video on the video screen
 */
public class VideoActionsBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * These are static, so every bar shares the same interpolators and hands them to the animators
     * built in init.
     */
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * A tension of 4 makes the like icon's scale briefly overshoot full size before it settles at
     * 1.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    @BindView(R.id.like_count) TextView likeCount;
    @BindView(R.id.like_icon) ImageView likeIcon;
    @BindView(R.id.share) View share;
    @BindView(R.id.comments) TextView comments;
    @BindView(R.id.infos) TextView infos;
    @BindView(R.id.viewers) TextView viewers;
    @BindView(R.id.likes) TextView likes;
    @BindView(R.id.views) TextView views;

    private Video video;

    /**
     * Set once in init from whether UserHelpers returns a user id. It is not recomputed later, so
     * it keeps the login state from when the view was built.
     */
    private boolean loggedOut;

    private Listener listener;

    /**
     * Each set is built once per view and restarted on every tap, and both animate the same
     * likeIcon.
     */
    private AnimatorSet likeAnimator;
    private AnimatorSet unlikeAnimator;

    public VideoActionsBarView(Context context) {
        super(context);
        // isInEditMode is true in the layout editor, where inflation, binding and the user lookup
        // are skipped, leaving every bound field null.
        if(!isInEditMode())
            init();
    }
    public VideoActionsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            init();
    }

    public VideoActionsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode())
            init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The count text and the icon act as one like control.
        if (id == likeCount.getId() || id == likeIcon.getId()) {
            if (!loggedOut) {
                // The flag is toggled first and the count is then derived from the new state. For
                // example, an unliked video with 10 likes becomes liked with 11, and a second tap
                // returns it to unliked with 10.
                video.setHasLiked(!video.isLiked());
                video.setLikeCount(video.isLiked() ? video.getLikeCount() + 1 : video.getLikeCount() - 1);
                likes.setText(String.valueOf(video.getLikeCount()));
                updateLikeState(video.isLiked(), true);
            }
            // This runs whether or not the local state changed, so a logged-out tap still reaches
            // the listener, with the video untouched.
            listener.onLikeClicked(video);
        } else if (id == share.getId()) {
            listener.onShareClicked(video);
        } else if (id == comments.getId()) {
            listener.onCommentsClicked(video);
        } else if (id == infos.getId()) {
            listener.onInfosClicked();
        }
    }

    /**
     * Stores the model's video for later clicks. The like icon is set without animation only when
     * the video has a user. A live video shows infos and a viewer count and hides comments and
     * views; any other video shows it the other way round.
     */
    public void setModel(RecyclerItemVideoInfos model) {
        video = model.getVideo();

        likes.setText(String.valueOf(video.getLikeCount()));
        if (video.getUser() != null)
            updateLikeState(video.isLiked(), false);

        if (video.isLive()) {
            infos.setVisibility(VISIBLE);
            viewers.setVisibility(VISIBLE);
            // The viewer count starts at 1 until setViewersCount supplies a value.
            viewers.setText(String.valueOf(1));

            comments.setVisibility(GONE);
            views.setVisibility(GONE);
        } else {
            infos.setVisibility(GONE);
            viewers.setVisibility(GONE);

            comments.setVisibility(VISIBLE);
            views.setVisibility(VISIBLE);
            comments.setText(String.valueOf(video.getCommentCount()));
            views.setText(String.valueOf(video.getViewCount()));
        }
    }

    /**
     * Also writes the count into the stored video, so the next like tap adds or subtracts from
     * this value. setModel must have run first.
     */
    public void setLikesCount(int likesCount) {
        video.setLikeCount(likesCount);
        likes.setText(String.valueOf(likesCount));
    }

    public void setViewersCount(int viewersCount) {
        viewers.setText(String.valueOf(viewersCount));
    }

    public void setListener(Listener customListener) {
        listener = customListener;
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children here, which is what
        // lets ButterKnife.bind(this) find them.
        inflate(getContext(), R.layout.item_video_action_bar_view, this);
        ButterKnife.bind(this);
        // Fills the parent's width and wraps the content's height.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        likeIcon.setOnClickListener(this);
        likeCount.setOnClickListener(this);
        share.setOnClickListener(this);
        comments.setOnClickListener(this);
        infos.setOnClickListener(this);

        loggedOut = (UserHelpers.getUserId(getContext()) == null);

        // Both animators target likeIcon, so they can only be built after binding has assigned it.
        createLikeAnimator();
        createUnlikeAnimator();
    }

    /**
     * animated is true for a user tap and false when restoring from a model. The animated path
     * depends on the animators' start listeners to swap the drawable.
     */
    private void updateLikeState(boolean liked, boolean animated) {
        if (animated) {
            if (liked)
                likeAnimator.start();
            else
                unlikeAnimator.start();
        } else {
            if (liked)
                likeIcon.setImageResource(R.drawable.ic_like_red);
            else
                likeIcon.setImageResource(R.drawable.ic_like);
        }
    }

    /**
     * Spins the icon from 0 to 360 degrees over 300 ms, then scales it on both axes from 0.2 to 1
     * over another 300 ms, so a like takes 600 ms. The red drawable is set when the scale phase
     * starts, that is, right after the spin.
     */
    private void createLikeAnimator() {
        likeAnimator = new AnimatorSet();

        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(likeIcon, "rotation", 0f, 360f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(accelerateInterpolator);

        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(likeIcon, "scaleX", 0.2f, 1f);
        scaleXAnimation.setDuration(300);
        scaleXAnimation.setInterpolator(overshootInterpolator);

        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(likeIcon, "scaleY", 0.2f, 1f);
        scaleYAnimation.setDuration(300);
        scaleYAnimation.setInterpolator(overshootInterpolator);
        scaleYAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                likeIcon.setImageResource(R.drawable.ic_like_red);
            }
        });

        // after(rotateAnimation) holds the scale pair back until the rotation ends, and with()
        // starts the two scale axes together.
        likeAnimator.play(scaleXAnimation).with(scaleYAnimation).after(rotateAnimation);
    }

    /**
     * Dims the icon from alpha 1 to 0.2 over 100 ms, then restores it over 200 ms. The plain
     * drawable is set as the fade-in starts, so the swap happens while the icon is at its dimmest.
     */
    private void createUnlikeAnimator() {
        unlikeAnimator = new AnimatorSet();

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(likeIcon, "alpha", 1f, 0.2f);
        fadeOut.setDuration(100);
        fadeOut.setInterpolator(accelerateInterpolator);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(likeIcon, "alpha", 0.2f, 1f);
        fadeIn.setDuration(200);
        fadeIn.setInterpolator(decelerateInterpolator);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                likeIcon.setImageResource(R.drawable.ic_like);
            }
        });

        unlikeAnimator.play(fadeOut).before(fadeIn);
    }

    public interface Listener {
        void onLikeClicked(Video video);
        void onShareClicked(Video video);
        void onCommentsClicked(Video video);
        /**
         * Only the infos callback carries no video.
         */
        void onInfosClicked();
    }
}
