/*
 * One chat row: a Glide-loaded avatar next to a single text line. The line holds the sender's
 * username in grey bold, followed by the message text. init loads the bold font once per view into
 * a span that every setModel call reuses. setModel needs a message whose user and username are
 * non-null, and it relies on init having run.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import tv.sliver.android.R;
import tv.sliver.android.models.ChatRoomMessage;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class ChatRoomMessageView extends LinearLayout {
    private ChatRoomMessage message;
    private CalligraphyTypefaceSpan typefaceSpan;

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.message)
    TextView messageText;

    public ChatRoomMessageView(Context context) {
        super(context);
        if (!isInEditMode())
            init();
    }

    public ChatRoomMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    public void setModel(ChatRoomMessage message) {
        this.message = message;

        // An avatar URL equal to the app name string marks an app message and shows the launcher
        // icon. A null avatar URL falls through to the remote branch.
        if (getResources().getString(R.string.sliver_name).equals(message.getUser().getAvatarUrl())) {
            Glide.with(getContext())
                    .load(R.drawable.ic_launcher)
                    .placeholder(R.drawable.placeholder_avatar)
                    .error(R.drawable.placeholder_avatar)
                    .centerCrop()
                    .into(avatar);
        } else {
            // Only remote avatars get rounded corners, with radius 2 and margin 0; both branches
            // fall back to the placeholder while loading and on error.
            Glide.with(getContext())
                    .load(message.getUser().getAvatarUrl())
                    .placeholder(R.drawable.placeholder_avatar)
                    .error(R.drawable.placeholder_avatar)
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(2, 0))
                    .into(avatar);
        }

        // For username "ann" and text "hi" this gives "ann hi". A null text is appended as "null".
        StringBuilder builder = new StringBuilder()
                .append(message.getUser().getUsername())
                .append(' ')
                .append(message.getText());

        SpannableString spannable = new SpannableString(builder);
        // Both spans cover indices 0 to the username's length, so for "ann hi" only "ann" (0 to 3)
        // is coloured and bold and the space and message are not.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_lighter)), 0, message.getUser().getUsername().length(), 0);
        spannable.setSpan(typefaceSpan, 0, message.getUser().getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageText.setText(spannable);
    }

    private void init() {
        inflate(getContext(), R.layout.item_chat_room_message, this);
        ButterKnife.bind(this);

        // The span is built once here and the same instance is set on every message this view
        // shows.
        typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/ProximaNova-Bold.ttf"));
    }
}
