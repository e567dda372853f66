/*
 * Renders one video as a list row whose content depends on its status: 0 is upcoming, 1 is live
 * and 2 is finished. setModel builds the title, the author and likes lines, the duration badge and
 * the centre-cropped preview image. It uses a bold font span and a green colour that init prepares
 * once and setModel reuses for every model. Tapping the row passes the current video to the
 * Listener. Both setModel and the listener must be set before the row is tapped.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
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
import tv.sliver.android.models.Video;
import tv.sliver.android.utils.TimeHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LiveView extends RelativeLayout implements View.OnClickListener {

    private Video video;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.likes_count)
    TextView likesCount;
    @BindView(R.id.video_preview_image)
    ImageView videoPreviewImage;
    @BindView(R.id.video_duration)
    TextView videoDuration;

    private Listener listener;

    /**
     * Created once in init and attached on every status-0 setModel call.
     */
    private CalligraphyTypefaceSpan fontSpan;
    private int highlightColor;

    public LiveView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public LiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    public void setModel(Video video) {

        // The video is kept so that onClick can pass it to the listener.
        this.video = video;

        // status 1: currently live, title gets a highlighted prefix
        if (video.getStatus() == 1) {
            StringBuilder sb = new StringBuilder();
            String live = getResources().getString(R.string.live);

            // Builds "<LIVE>. <title>". For example, if the live string were "Live", the result
            // would be "LIVE. My show".
            sb.append(live.toUpperCase())
                    .append('.')
                    .append(' ')
                    .append(video.getTitle());

            SpannableString spannableString = new SpannableString(sb);
            // The end index live.length() + 1 covers the upper-cased word plus the dot. With
            // "Live" that is 0..5, so "LIVE." is green and the space and title are not. This
            // assumes upper-casing keeps the length.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 0, live.length() + 1, 0);

            title.setText(spannableString);
        } else {
            title.setText(video.getTitle());
        }

        // For status 0 the likes field shows the username. The author field shows the date, " - "
        // and the time of day it starts, with only the date part green and bold.
        if (video.getStatus() == 0) {
            // For upcoming videos the user is not null-checked, unlike the else branch.
            likesCount.setText(video.getUser().getUsername());
            String timeString = TimeHelpers.formatDate(getContext(), video.getTimestamp(), true);
            // For example, "Tomorrow - 8:00 PM". The time part comes from DateUtils with
            // FORMAT_SHOW_TIME.
            StringBuilder info = new StringBuilder().append(timeString)
                    .append(" - ")
                    .append(DateUtils.formatDateTime(getContext(), video.getTimestamp(), DateUtils.FORMAT_SHOW_TIME));
            SpannableString spannableLikesInfo = new SpannableString(info);
            // Both spans cover 0..timeString.length(), so only the date is green and bold. With
            // "Tomorrow" that is 0..8.
            spannableLikesInfo.setSpan(new ForegroundColorSpan(highlightColor), 0, timeString.length(), 0);
            spannableLikesInfo.setSpan(fontSpan, 0, timeString.length(), 0);
            author.setText(spannableLikesInfo);
        } else {
            // If the user or username is missing, author keeps whatever text it showed before.
            if (video.getUser() != null && video.getUser().getUsername() != null) {
                author.setText(video.getUser().getUsername());
            }

            if (video.getLikeCount() != null) {
                // The like count is boxed. When it is null, likesCount is left unchanged.
                // Otherwise intValue selects the plural form, for example "1 like" against "3
                // likes".
                StringBuilder likes = new StringBuilder().append(video.getLikeCount())
                        .append(' ')
                        .append(getResources().getQuantityString(R.plurals.likes_quantity, video.getLikeCount().intValue()));
                likesCount.setText(likes);
            }
        }

        // status 2: finished, show the recorded duration
        if (video.getStatus() == 2) {

            // The duration badge is visible only for finished videos and hidden for every other
            // status.
            videoDuration.setVisibility(View.VISIBLE);
            videoDuration.setText(String.valueOf(TimeHelpers.formatDuration(video.getDuration())));

        } else {
            videoDuration.setVisibility(View.GONE);
        }

        // The preview is centre-cropped and cross-fades in. The same placeholder is used while
        // loading and on error.
        Glide.with(getContext()).load(video.getThumbnailUrl())
                .placeholder(R.drawable.placeholder_video)
                .error(R.drawable.placeholder_video)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(videoPreviewImage);
    }

    @Override
    public void onClick(View v) {
        // Only the row itself registers this listener. The id check compares the clicked view with
        // this view.
        if (v.getId() == getId()) {
            listener.onVideoClick(video);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void init() {

        inflate(getContext(), R.layout.item_live_view, this);
        ButterKnife.bind(this);

        // The ripple background gives visual feedback for the row-wide click set below.
        setBackgroundResource(R.drawable.video_inline_ripple);

        setOnClickListener(this);

        // The bold font is loaded from assets once per view rather than on each setModel call.
        fontSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/ProximaNova-Bold.ttf"));

        highlightColor = getResources().getColor(R.color.green);
    }

    public interface Listener {
        public void onVideoClick(Video model);
    }
}
