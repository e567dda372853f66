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
import tv.sliver.android.utils.TimeHelpers;

/**
 * List row for one video notification: thumbnail, title, author, duration, relative time and an
 * unread dot. A click passes the bound Notification to the Listener.
 */
public class NotificationVideoView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.video_preview_image)
    ImageView videoPreviewImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.video_duration)
    TextView videoDuration;
    @BindView(R.id.time_ellapsed)
    TextView timeEllapsed;
    @BindView(R.id.unread_indicator)
    View unreadIndicator;

    private Notification notification;
    private Listener listener;

    public NotificationVideoView(Context context) {
        super(context);
        // In the layout editor preview nothing is inflated or bound, so the bound fields stay null
        // there.
        if (!isInEditMode()) {
            initView();
        }
    }
    public NotificationVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    public NotificationVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initView();
        }
    }

    /**
     * Expects notification.getVideo() to be non-null. setModel can run again on the same view, so
     * every field it sets must be set on every call.
     */
    public void setModel(Notification notification) {
        this.notification = notification;
        title.setText(notification.getVideo().getTitle());

        // If the user or username is null, author keeps whatever text it already had.
        if (notification.getVideo().getUser() != null &&
                notification.getVideo().getUser().getUsername() != null) {
            author.setText(notification.getVideo().getUser().getUsername());
        }

        videoDuration.setText(String.valueOf(TimeHelpers.formatDuration(notification.getVideo().getDuration())));
        // A minimum resolution of 0 ms allows seconds-level wording instead of rounding up to
        // minutes or days.
        timeEllapsed.setText(DateUtils.getRelativeTimeSpanString(notification.getTimestamp(), System.currentTimeMillis(), 0));
        Glide.with(getContext())
                .load(notification.getVideo().getThumbnailUrl())
                .placeholder(R.drawable.placeholder_video)
                .error(R.drawable.placeholder_video)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(videoPreviewImage);

        // Both branches are needed so a second setModel call clears the previous read state.
        if (notification.isRead()) {
            unreadIndicator.setVisibility(GONE);
        } else {
            unreadIndicator.setVisibility(VISIBLE);
        }

    }

    /**
     * setListener must be called before the first click, or listener is null here.
     */
    public void onClick(View view) {
        listener.onNotificationClicked(notification);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_notification_video_view, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.video_inline_ripple);
        setOnClickListener(this);
    }

    public interface Listener {
        void onNotificationClicked(Notification notification);
    }

}
