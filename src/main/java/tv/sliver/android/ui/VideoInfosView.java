/*
 * Shows a video's title and description, appends a "posted" timestamp for videos that are not
 * live, and folds long descriptions behind a read-more toggle. setModel picks one of three states:
 * description hidden, fully shown, or collapsed to three lines. Each tap on read more animates the
 * line limit between 3 and 50 and fades the button label between read more and read less, while
 * expanded tracks which way the next tap goes. Editor previews skip all setup.
 */
package tv.sliver.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;
import tv.sliver.android.models.Video;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInfos;
import tv.sliver.android.utils.TimeHelpers;
import tv.sliver.android.utils.UserHelpers;

/**
 * Custom layout item representing the video infos section of the video screen
 */
public class VideoInfosView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.video_title) TextView videoTitle;
    @BindView(R.id.video_description) TextView videoDescription;
    @BindView(R.id.read_more) TextView readMore;

    private Video video;

    /**
     * false means collapsed. It is set to false in init, and setModel leaves it unchanged.
     */
    private boolean expanded;
    private boolean loggedOut;

    public VideoInfosView(Context context) {
        super(context);
        if(!isInEditMode())
            init();
    }

    public VideoInfosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode())
            init();
    }

    public VideoInfosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode())
            init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == readMore.getId()) {
            toggleReadMore();
        }
    }

    public void setModel(RecyclerItemVideoInfos model) {
        video = model.getVideo();

        videoTitle.setText(video.getTitle());
        StringBuilder descriptionBuilder = new StringBuilder();
        // A null description is appended as the text "null", but the null branch below hides the
        // view in that case.
        descriptionBuilder.append(video.getDescription());
        if (!video.isLive()) {
            StringBuilder timestampBuilder = new StringBuilder();
            timestampBuilder.append(getContext().getString(R.string.posted)).append(' ');
            timestampBuilder.append(TimeHelpers.formatTimestamp(getContext(), video.getTimestamp(), false));
            // A blank line separates the description from the timestamp.
            descriptionBuilder.append("\n\n").append(timestampBuilder);
        }
        videoDescription.setText(descriptionBuilder);

        // Only the description's own length counts, not the appended timestamp. For example, 150
        // characters shows every line with no button, while 250 characters collapses to three
        // lines and shows read more.
        if (video.getDescription() == null) {
            videoDescription.setVisibility(GONE);
            readMore.setVisibility(GONE);
        } else if (video.getDescription().length() < 200) {
            // MAX_VALUE lifts any three-line limit left over from a previous long description.
            videoDescription.setMaxLines(Integer.MAX_VALUE);
            readMore.setVisibility(GONE);
        } else {
            videoDescription.setMaxLines(3);
            readMore.setVisibility(VISIBLE);
        }
    }

    private void init() {
        inflate(getContext(), R.layout.item_video_infos_view, this);
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        expanded = false;
        readMore.setOnClickListener(this);

        loggedOut = (UserHelpers.getUserId(getContext()) == null);
    }

    private void toggleReadMore() {
        if (expanded) {
            // Collapsing returns to 3 lines. Expanding goes to 50, so a description longer than 50
            // lines stays cut off.
            animateMaxLines(3);
            animateReadMoreText(getResources().getString(R.string.read_more));
        } else {
            animateMaxLines(50);
            animateReadMoreText(getResources().getString(R.string.read_less));
        }
        // The flag flips after both animations start, and invalidate and requestLayout then ask
        // for a redraw and a new measure.
        expanded = !expanded;
        invalidate();
        requestLayout();
    }

    private void animateMaxLines(int maxLines) {
        // Animates from the current limit. For example, going from 3 to 50 over 200 ms sets each
        // integer in between, so the text grows step by step.
        ValueAnimator animationSet = ValueAnimator.ofInt(videoDescription.getMaxLines(), maxLines);
        animationSet.setDuration(200);
        animationSet.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                videoDescription.setMaxLines((Integer) animation.getAnimatedValue());
            }
        });
        animationSet.start();
    }

    private void animateReadMoreText(final String newText) {
        // Fades the label to half opacity, swaps the text when that ends, then fades back to full.
        // Clearing the listener stops the end of the fade-in from running this swap a second time.
        readMore.animate().alpha(0.5f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                readMore.setText(newText);
                readMore.animate().alpha(1).setListener(null);
            }

        });
    }
}
