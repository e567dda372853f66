/*
 * Shows a blurred video thumbnail with two lines of text and a back arrow. The text either
 * announces the live show with its start date or, once the model's status is 2, says the show is
 * over. Both constructors inflate the layout and bind the fields unless running in the layout
 * editor. setModel must come before updateTimestamp has any effect. A back-arrow tap is forwarded
 * to the Listener set through setListener.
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

import jp.wasabeef.glide.transformations.BlurTransformation;

import tv.sliver.android.R;
import tv.sliver.android.models.Video;
import tv.sliver.android.utils.TimeHelpers;

public class LiveThumbnailView extends RelativeLayout implements View.OnClickListener {


    @BindView(R.id.thumbnail)
    ImageView thumbnail;

    @BindView(R.id.thumbnail_first_text)
    TextView firstText;

    @BindView(R.id.thumbnail_second_text)
    TextView secondText;

    @BindView(R.id.back_arrow)
    View backArrow;

    /**
     * Stays null until setListener is called. A back-arrow tap before that would dereference null
     * in onClick.
     */
    private Listener listener;

    private Video model;

    public LiveThumbnailView(Context context) {
        super(context);

        // In the layout editor nothing is inflated or bound, so every view field stays null there.
        if (!isInEditMode()) {
            init();
        }
    }

    public LiveThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow registers this view as its click listener, so this id check is the
        // only branch that reacts.
        if (v.getId() == backArrow.getId()) {
            listener.onBackClick();
        }
    }

    public void setListener(Listener listener) {

        this.listener = listener;
    }

    public interface Listener {
        public void onBackClick();
    }

    /**
     * Does nothing until setModel has stored a model and the views are bound. After that it swaps
     * in the new video and redraws only the date line, even if that video's status is 2.
     */
    public void updateTimestamp(Video video) {
        if (secondText != null && model != null) {
            this.model = video;
            secondText.setText(TimeHelpers.formatDate(getContext(), model.getTimestamp(), true));
        }
    }

    public void setModel(Video model) {

        this.model = model;

        // The same placeholder drawable is shown while loading and on failure. The image is
        // blurred before display.
        Glide.with(getContext()).load(model.getThumbnailUrl())
                .placeholder(R.drawable.placeholder_video)
                .error(R.drawable.placeholder_video)
                .transform(new BlurTransformation())
                .into(thumbnail);

        // status 2: the live show has finished
        if (model.getStatus() == 2) {
            firstText.setText(R.string.live_finished);
            secondText.setText(R.string.thanks_for_watching);
        } else {
            firstText.setText(R.string.watch_live_vr_show);
            secondText.setText(TimeHelpers.formatDate(getContext(), model.getTimestamp(), true));
        }
    }

    private void init() {

        // Inflation must come before binding, because the bind looks the children up inside this
        // view.
        inflate(getContext(), R.layout.item_live_thumbnail, this);
        ButterKnife.bind(this);

        // The listener goes on the arrow only, so taps elsewhere on the thumbnail are not handled
        // here.
        backArrow.setOnClickListener(this);
    }
}
