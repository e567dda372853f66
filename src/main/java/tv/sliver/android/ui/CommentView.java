/*
 * Shows one comment in a list row: the author's avatar and name, a relative timestamp, the text, a
 * like count and a like icon, with replies indented and shown without a reply button. initView
 * inflates the layout, binds the fields, wires clicks and reads the signed-in state. setModel must
 * then be called with a row model, and a listener set with setListener, before any click, since
 * onClick reads the stored comment and calls the listener. Taps on the reply button and avatar go
 * straight to the listener. A like tap flips the comment's liked flag and count in place and
 * reports after a delay, so rapid taps collapse into one report.
 */
package tv.sliver.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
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

import com.bumptech.glide.Glide;

import tv.sliver.android.R;
import tv.sliver.android.models.Comment;
import tv.sliver.android.models.User;
import tv.sliver.android.ui.recyclermodels.RecyclerItemComment;
import tv.sliver.android.utils.UserHelpers;

public class CommentView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.comment_avatar)
    ImageView commentAvatar;
    @BindView(R.id.comment_name)
    TextView commentName;
    @BindView(R.id.comment_time)
    TextView commentTime;
    @BindView(R.id.comment_content)
    TextView commentContent;
    @BindView(R.id.comment_reply)
    View commentReply;
    @BindView(R.id.comment_like_count)
    TextView commentLikesCount;
    @BindView(R.id.comment_like_image)
    ImageView commentLikeImage;

    /**
     * Pixel sizes read once from dimension resources in initView; setModel uses them to choose row
     * and like-icon padding for replies versus top-level comments.
     */
    private int normalPadding;
    private int smallPadding;
    private int largePadding;
    private int replyMargin;

    /**
     * The comment last passed to setModel; onClick and the delayed notifier both read and change
     * this same object, so like changes are made on the model itself.
     */
    private Comment comment;
    private Listener listener;

    /**
     * handler is tied to the thread that builds the view, and likeNotifier is the single Runnable
     * it posts, which lets onClick cancel a pending report by identity.
     */
    private Handler handler;
    private Runnable likeNotifier;

    /**
     * Set once in initView from whether a user id is stored; a view built while signed out keeps
     * this value for its whole life.
     */
    private boolean isLoggedOut;

    public CommentView(Context context) {
        super(context);

        // In the layout editor initView is skipped, so the bound fields, handler and padding
        // values stay unset there.
        if (!isInEditMode()) {
            initView();
        }
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView();
        }
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initView();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The click listener is registered on the reply button, the avatar and the like image
        // only, so any id other than the first two is the like image.
        if (viewId == commentReply.getId()) {
            listener.onReplyClicked(comment);
        } else if (viewId == commentAvatar.getId()) {
            // Only the username, avatar URL and id are copied from the comment into a fresh User;
            // the avatar and name views are passed along with it.
            User user = new User();
            user.setUsername(comment.getUsername());
            user.setAvatarUrl(comment.getAvatarUrl());
            user.setId(comment.getUserId());
            listener.onUserClicked(user, commentAvatar, commentName);
        } else {
            // A logged-out tap changes nothing here but still notifies, so the listener can ask
            // the user to sign up.
            if (!isLoggedOut) {
                // toggleLiked flips the flag first, so the count follows the new state: an unliked
                // comment with 5 likes becomes liked with 6, and a second tap brings it back to 5
                // and unliked.
                toggleLiked();
                if (comment.isLiked()) {
                    comment.setLikeCount(comment.getLikeCount() + 1);
                } else {
                    comment.setLikeCount(comment.getLikeCount() - 1);
                }
                commentLikesCount.setText(String.valueOf(comment.getLikeCount()));
            }

            // Cancel-then-post debounces the report: taps at 0 ms and 500 ms leave one callback,
            // run at 1900 ms with whatever liked state the comment has then, so a like and an
            // unlike inside the window still send one report.
            handler.removeCallbacks(likeNotifier);
            handler.postDelayed(likeNotifier, 1400);
        }
    }

    public void setModel(RecyclerItemComment model) {
        comment = model.getComment();

        commentName.setText(comment.getUsername());

        // A minimum resolution of 0 lets spans shorter than a minute be shown in seconds; the text
        // is computed once here and is not refreshed as time passes.
        CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(comment.getTimestamp(),
                System.currentTimeMillis(), 0L );
        commentTime.setText(relativeTime);

        commentContent.setText(comment.getText());

        commentLikesCount.setText(String.valueOf(comment.getLikeCount()));
        // No animation on bind: the icon is set directly from the liked flag, so a reused row
        // shows the right state without replaying the bounce.
        setLikeIcon(false);

        Glide.with(getContext()).load(comment.getAvatarUrl())
                .placeholder(R.drawable.placeholder_avatar)
                .error(R.drawable.placeholder_avatar)
                .centerCrop()
                .into(commentAvatar);

        // Replies get replyMargin on the left instead of largePadding, lose the reply button, and
        // the like icon loses its left padding; both branches set every value, so a reused view
        // switching between kinds is fully reset.
        if (comment.isReply()) {
            setPadding(replyMargin, 0, largePadding, 0);
            commentReply.setVisibility(GONE);
            commentLikeImage.setPadding(0, normalPadding, smallPadding, normalPadding);
        } else {
            setPadding(largePadding, 0, largePadding, 0);
            commentReply.setVisibility(VISIBLE);
            commentLikeImage.setPadding(smallPadding, normalPadding, smallPadding, normalPadding);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_comment_view, this);
        ButterKnife.bind(this);

        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        commentReply.setOnClickListener(this);
        commentAvatar.setOnClickListener(this);

        commentLikeImage.setOnClickListener(this);

        // A null stored user id counts as logged out.
        isLoggedOut = (UserHelpers.getUserId(getContext()) == null);

        // Reads the comment field when it runs, not when posted, so the report carries the
        // comment's state at the end of the delay.
        likeNotifier = new Runnable() {
            @Override
            public void run() {
                listener.onCommentLiked(comment);
            }
        };

        // The no-argument Handler binds to the current thread's Looper, so the view must be built
        // on a thread that has one, normally the main thread.
        handler = new Handler();

        // getDimension returns pixels as a float; the cast truncates, so 16.5 px becomes 16.
        normalPadding = (int) getResources().getDimension(R.dimen.normal_padding);
        smallPadding = (int) getResources().getDimension(R.dimen.small_padding);
        largePadding = (int) getResources().getDimension(R.dimen.large_padding);

        replyMargin = (int) getResources().getDimension(R.dimen.comment_reply_margin);
    }

    /**
     * animate is true only when called from toggleLiked; setModel passes false, so binding never
     * animates.
     */
    private void setLikeIcon(boolean animate) {
        if (animate) {
            if (comment.isLiked()) {
                animateLikeIn();
            } else {
                animateLikeOut();
            }
        } else {
            if (comment.isLiked()) {
                commentLikeImage.setImageResource(R.drawable.ic_like_red);
            } else {
                commentLikeImage.setImageResource(R.drawable.ic_like);
            }
        }
    }

    /**
     * The flag is flipped before setLikeIcon reads it, so the animation matches the new state.
     */
    private void toggleLiked() {
        comment.setLiked(!comment.isLiked());
        setLikeIcon(true);
    }

    /**
     * Shared by every instance; the overshoot tension of 4 makes the scale pass well beyond 1
     * before settling.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * A 300 ms spin from 0 to 360 degrees runs first, then scale X and Y grow together from 0.2 to
     * 1 over 300 ms, for 600 ms in all.
     */
    private void animateLikeIn() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(commentLikeImage, "rotation", 0, 360);
        rotation.setDuration(300);
        rotation.setInterpolator(accelerateInterpolator);

        ObjectAnimator bounceX = ObjectAnimator.ofFloat(commentLikeImage, "scaleX", 0.2f, 1);
        bounceX.setDuration(300);
        bounceX.setInterpolator(overshootInterpolator);

        ObjectAnimator bounceY = ObjectAnimator.ofFloat(commentLikeImage, "scaleY", 0.2f, 1);
        bounceY.setDuration(300);
        bounceY.setInterpolator(overshootInterpolator);
        // The red icon is swapped in when the scale begins, after the spin, so it turns red while
        // the icon is at its smallest.
        bounceY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                commentLikeImage.setImageResource(R.drawable.ic_like_red);
            }
        });

        set.play(bounceX).with(bounceY).after(rotation);
        set.start();
    }

    /**
     * Dims to 0.2 alpha over 100 ms, then swaps to the plain icon as the 200 ms fade back to full
     * alpha starts, for 300 ms in all.
     */
    private void animateLikeOut() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(commentLikeImage, "alpha", 1, 0.2f);
        fadeOut.setDuration(100);
        fadeOut.setInterpolator(accelerateInterpolator);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(commentLikeImage, "alpha", 0.2f, 1f);
        fadeIn.setDuration(200);
        fadeIn.setInterpolator(decelerateInterpolator);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                commentLikeImage.setImageResource(R.drawable.ic_like);
            }
        });

        set.play(fadeOut).before(fadeIn);
        set.start();
    }

    /**
     * Callbacks for the row's taps; onCommentLiked comes from the delayed notifier, not directly
     * from the tap.
     */
    public interface Listener {
        void onReplyClicked(Comment comment);
        void onUserClicked(User user, View avatar, View name);
        void onCommentLiked(Comment comment);
    }

}
