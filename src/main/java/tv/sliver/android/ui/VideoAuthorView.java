/*
 * Shows the uploader card for a video: name, avatar, upload and subscriber counts, an optional
 * channel description and a subscribe button, with taps forwarded to a Listener. Construction
 * inflates and binds the layout, wires clicks and records whether a user id is stored, all skipped
 * in editor previews. setModel fills the views from the model's video and must run before any tap,
 * and setListener must be called too because onClick calls the listener directly. A subscribe tap
 * by a logged-in user flips the user's subscribed flag and restyles the button before the listener
 * hears of it.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import tv.sliver.android.R;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInfos;
import tv.sliver.android.utils.UserHelpers;

/**
 * Custom layout item representing the author card of the video being played
 */
public class VideoAuthorView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.profile_avatar) ImageView profileAvatar;
    @BindView(R.id.profile_name) TextView profileName;
    @BindView(R.id.profile_biography) TextView profileDescription;
    @BindView(R.id.profile_infos) TextView profileInfos;
    @BindView(R.id.subscribe_button) TextView subscribeButton;

    private Video video;

    /**
     * Read once in init from whether UserHelpers returns a user id.
     */
    private boolean loggedOut;

    private Listener listener;

    public VideoAuthorView(Context context) {
        super(context);
        if(!isInEditMode())
            init();
    }

    public VideoAuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            init();
    }

    public VideoAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode())
            init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == subscribeButton.getId()) {
            if (!loggedOut) {
                // The model flag is flipped first and the button is styled from the new value, so
                // the two always agree after a tap.
                video.getUser().setSubscribed(!video.getUser().isSubscribed());
                setSubscribeButtonStyle(video.getUser().isSubscribed());
            }
            listener.onSubscribeClicked(video);
        } else if (id == profileAvatar.getId() || id == profileInfos.getId() || id == profileName.getId()) {
            listener.onProfileClicked(video.getUser(), profileAvatar, profileName);
        }
    }

    public void setModel(RecyclerItemVideoInfos model) {
        video = model.getVideo();

        if (video.getUser() != null) {
            profileName.setText(video.getUser().getUsername());
            StringBuilder profileInfosBuilder = new StringBuilder();
            // The info line reads count, plural word, " | ", count, plural word. For example, 3
            // uploads and 1 subscriber give "3 ", then the videos quantity string chosen for 3,
            // then " | 1 ", then the subscribers quantity string chosen for 1.
            profileInfosBuilder.append(video.getUser().getUploadedCount()).append(' ');
            profileInfosBuilder.append(getResources().getQuantityString(R.plurals.videos_quantity, video.getUser().getUploadedCount())).append(" | ");
            profileInfosBuilder.append(video.getUser().getSubscriberCount()).append(' ');
            profileInfosBuilder.append(getResources().getQuantityString(R.plurals.subscribers_quantity, video.getUser().getSubscriberCount()));
            profileInfos.setText(profileInfosBuilder);

            // Glide shows the placeholder avatar while loading and on error, center-crops the
            // image, then rounds its corners with radius 2 and margin 0.
            Glide.with(getContext())
                    .load(video.getUser().getAvatarUrl())
                    .placeholder(R.drawable.placeholder_avatar)
                    .error(R.drawable.placeholder_avatar)
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(2, 0))
                    .into(profileAvatar);
            setSubscribeButtonStyle(video.getUser().isSubscribed());
        }
        // The description shows only when the video is live and its status is not 0; every other
        // case hides it.
        if (video.getStatus() == 0 || !video.isLive()) {
            profileDescription.setVisibility(GONE);
        } else {
            profileDescription.setVisibility(VISIBLE);
            profileDescription.setText(video.getUser().getChannelDescription());
        }
    }

    public void setListener(Listener customListener) {
        listener = customListener;
    }

    private void init() {
        inflate(getContext(), R.layout.item_video_author_view, this);
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        subscribeButton.setOnClickListener(this);
        profileAvatar.setOnClickListener(this);
        profileInfos.setOnClickListener(this);
        profileName.setOnClickListener(this);

        loggedOut = (UserHelpers.getUserId(getContext()) == null);
    }

    /**
     * Subscribed: a white checkmark, the subscribed ripple background, white text and the
     * subscribed label. Not subscribed: a blue plus, the subscribe ripple, blue text and the
     * subscribe label. The icon always goes in the left compound slot.
     */
    private void setSubscribeButtonStyle(boolean subscribed) {
        if (subscribed) {
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_checkmark_white_small), null, null, null);
            subscribeButton.setBackgroundResource(R.drawable.profile_button_subscribed_ripple);
            subscribeButton.setTextColor(getResources().getColor(R.color.white));
            subscribeButton.setText(getResources().getString(R.string.subscribed));
        } else {
            subscribeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_plus_blue_small), null, null, null);
            subscribeButton.setBackgroundResource(R.drawable.profile_button_subscribe_ripple);
            subscribeButton.setTextColor(getResources().getColor(R.color.blue));
            subscribeButton.setText(getResources().getString(R.string.subscribe));
        }
    }

    /**
     * Profile taps pass the avatar and name views along with the user; subscribe taps pass the
     * whole video.
     */
    public interface Listener {
        void onProfileClicked(User user, View avatar, View userName);
        void onSubscribeClicked(Video video);
    }
}
