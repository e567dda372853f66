/*
 * Renders one comment-related notification as a row. It shows the actor's name and avatar, the
 * comment text, an action line chosen by notification type, a like icon, a relative timestamp and
 * an unread dot. setModel fills every view from the Notification and keeps it so that a row tap
 * can pass it to the Listener. init inflates and binds once per instance, and setModel depends on
 * those bound views. setListener must be called before the row is clicked.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import tv.sliver.android.R;
import tv.sliver.android.models.Notification;

public class NotificationCommentView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.username)
    TextView userName;
    @BindView(R.id.user_action)
    TextView userAction;
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.time_ellapsed)
    TextView timeEllapsed;
    @BindView(R.id.unread_indicator)
    View unreadIndicator;

    /**
     * Kept only so that onClick can report which notification was tapped.
     */
    private Notification notification;

    private Listener listener;

    public NotificationCommentView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public NotificationCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public NotificationCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    public void setModel(Notification notification) {

        this.notification = notification;

        // Assumes the notification carries both a comment and an actor. Either being null would
        // throw here.
        content.setText(notification.getComment().getText());
        userName.setText(notification.getActor().getUsername());

        // A string switch throws on a null type. A type other than these three leaves userAction
        // and likeIcon as the previous binding left them.
        switch (notification.getType()) {
            case "like_comment":
                // Likes of comments and replies show the heart icon. A reply to a comment hides
                // it.
                userAction.setText(R.string.end_your_comment);
                likeIcon.setVisibility(View.VISIBLE);
                break;
            case "reply_comment":
                userAction.setText(R.string.replied_to_your_comment);
                likeIcon.setVisibility(View.GONE);
                break;
            case "like_reply":
                userAction.setText(R.string.end_your_reply);
                likeIcon.setVisibility(View.VISIBLE);
                break;
        }

        // The timestamp is compared with the current time in milliseconds. With a minimum
        // resolution of 0, a notification from two hours ago reads like "2 hours ago".
        timeEllapsed.setText(DateUtils.getRelativeTimeSpanString(notification.getTimestamp(),
                System.currentTimeMillis(), 0));

        // The avatar is centre-cropped and cross-faded. The avatar placeholder covers both the
        // loading and the error cases.
        Glide.with(getContext()).load(notification.getActor().getAvatarUrl())
                .placeholder(R.drawable.placeholder_avatar)
                .error(R.drawable.placeholder_avatar)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(userAvatar);

        // Every call sets the dot's visibility explicitly, so a recycled row never keeps a stale
        // unread state.
        if (notification.isRead()) {
            unreadIndicator.setVisibility(View.GONE);
        } else {
            unreadIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The row registers itself as its own click listener, so only taps on the row pass this
        // check.
        if (v.getId() == getId()) {
            listener.onNotificationClick(notification);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        public void onNotificationClick(Notification notification);
    }

    private void init() {

        inflate(getContext(), R.layout.item_notification_comment_view, this);
        ButterKnife.bind(this);

        // The ripple background gives touch feedback for the whole-row click registered next.
        setBackgroundResource(R.drawable.video_inline_ripple);

        setOnClickListener(this);
    }
}
