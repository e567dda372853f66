/*
 * A clickable user row that binds an avatar, a name and a subscriber count, fills them from a User
 * in setModel, and reports taps to a Listener. The row registers itself as its own click listener,
 * and clicks pass the stored User along with the avatar and name views. setModel must run before a
 * click, or the listener receives a null user.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import tv.sliver.android.R;
import tv.sliver.android.models.User;

public class UserView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.subscribers)
    TextView subscribers;

    /**
     * Kept so onClick can hand the displayed user to the listener.
     */
    private User user;

    private Listener listener;

    public UserView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView();
        }
    }
    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    public UserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initView();
        }
    }

    public void setModel(User user) {
        this.user = user;
        name.setText(user.getUsername());
        // With a null count the subscriber text is left untouched, so a reused row keeps the
        // previous user's line. With a count of 3, the text is "3 " followed by the plural string
        // chosen for 3.
        if (user.getSubscriberCount() != null) {
            String subscriberText = user.getSubscriberCount()
                    + " "
                    + getResources().getQuantityString(R.plurals.subscribers_quantity, user.getSubscriberCount().intValue());
            subscribers.setText(subscriberText);
        }
        // The same placeholder drawable shows while loading and on failure, then the image fades
        // in, center-cropped to the avatar view.
        Glide.with(getContext())
                .load(user.getAvatarUrl())
                .placeholder(R.drawable.placeholder_avatar)
                .error(R.drawable.placeholder_avatar)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(userAvatar);
    }

    public void onClick(View view) {
        // Only the root registers this listener, so its own id is compared, and the avatar and
        // name views are passed with the user.
        if (view.getId() == getId()) {
            listener.onUserClicked(user, userAvatar, name);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.item_user_view, this);
        ButterKnife.bind(this);

        // The ripple background gives visual feedback for the click listener registered on the
        // next line.
        setBackgroundResource(R.drawable.video_inline_ripple);
        setOnClickListener(this);
    }

    public interface Listener {
        void onUserClicked(User user, View imageView, View textView);
    }

}
