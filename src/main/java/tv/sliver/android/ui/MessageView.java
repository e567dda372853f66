/*
 * Displays a fixed white message banner: an "interested in becoming a streamer" sentence in bold
 * followed by a "tap here" prompt. All the work happens once in init, when the layout is inflated,
 * the text view is bound and the styled text is set. The view registers itself as its own click
 * listener, but its onClick has no body.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class MessageView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.message_text)
    TextView messageText;

    public MessageView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {

        inflate(getContext(), R.layout.item_message_view, this);
        // The layout params are set on the view itself, giving it full width and content height
        // before it is added to any parent.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ButterKnife.bind(this);

        // The text is "<interested text> <tap here>". Only the first part is styled below.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String interestedText = getContext().getString(R.string.interested_becoming_streamer);
        ssb.append(interestedText)
                .append(' ')
                .append(getContext().getString(R.string.tap_here));

        CalligraphyTypefaceSpan fontSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/ProximaNova-Bold.ttf"));

        // The span runs from 0 to interestedText.length(), so the space and the "tap here" text
        // keep the normal font. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
        // bold range.
        ssb.setSpan(fontSpan, 0, interestedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageText.setText(ssb);

        setBackgroundResource(R.color.white);
        setOnClickListener(this);
    }
}
