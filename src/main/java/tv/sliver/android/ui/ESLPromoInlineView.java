/*
 * Shows a padded block with a white background and four buttons; three open outside pages and one
 * does nothing. initView inflates the layout, binds the buttons and makes this view their shared
 * click handler. onClick picks the action by comparing the tapped view's id against each bound
 * button's id in turn.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;

public class ESLPromoInlineView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.gearvr_button)
    View gearVRButton;
    @BindView(R.id.twitter_button)
    View twitterButton;
    @BindView(R.id.facebook_button)
    View facebookButton;
    @BindView(R.id.youtube_button)
    View youtubeButton;

    public ESLPromoInlineView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initView();
        }
    }

    public ESLPromoInlineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView();
        }
    }

    public ESLPromoInlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initView();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Matching this id first keeps its taps out of the other branches; it does nothing, as
        // does any id not listed.
        if (viewId == gearVRButton.getId()) {
            // the Gear VR button has no action
        } else if (viewId == twitterButton.getId()) {
            // Each link is an ACTION_VIEW intent, so the system picks an installed app or browser
            // that handles the address; startActivity throws ActivityNotFoundException if none
            // does.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://www.twitter.com/exampleaccount"));
            getContext().startActivity(i);
        } else if (viewId == facebookButton.getId()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.facebook.com/exampleaccount"));
            getContext().startActivity(i);
        } else if (viewId == youtubeButton.getId()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
            getContext().startActivity(i);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.item_esl_promo_inline, this);
        ButterKnife.bind(this);

        // LinearLayout params for a LinearLayout parent, full width and content height.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The same large_padding is applied on all four sides.
        int padding = (int) getResources().getDimension(R.dimen.large_padding);
        setPadding(padding, padding, padding, padding);

        setBackgroundResource(R.color.white);

        gearVRButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
    }

}
