/*
 * Shows a full-width "more" button that reports which game and live category it belongs to.
 * setModel copies the game and category index out of a RecyclerItemMoreButton. A tap on the inner
 * button then passes both values to the Listener, which must be set with setListener beforehand.
 * init inflates, binds, sizes and pads the view once per instance.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.R;
import tv.sliver.android.models.Game;
import tv.sliver.android.ui.recyclermodels.RecyclerItemMoreButton;

public class MoreButtonView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.more_button)
    View moreButton;

    private Listener listener;

    /**
     * Both values are copied from the model in setModel. Until then they are null and 0.
     */
    private Game game;
    private int categoryIndex;

    public MoreButtonView(Context context) {
        super(context);

        if (!isInEditMode()) {
            init();
        }
    }

    public MoreButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init();
        }
    }

    public MoreButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            init();
        }
    }

    @Override
    public void onClick(View v) {
        // This runs only for taps on moreButton, because that is the only view given this
        // listener.
        listener.onMoreClick(game, categoryIndex);
    }

    /**
     * The model object itself is not kept. Later changes to it are not reflected until setModel is
     * called again.
     */
    public void setModel(RecyclerItemMoreButton model) {
        this.game = model.getGame();
        this.categoryIndex = model.getLiveCategoryIndex();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        public void onMoreClick(Game game, int liveCategoryIndex);
    }

    private void init() {

        inflate(getContext(), R.layout.item_more_button_view, this);
        ButterKnife.bind(this);

        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The dimension is truncated to whole pixels. For example, 40.5 px becomes 40 px of
        // padding above and below.
        int dim = (int) getResources().getDimension(R.dimen.xxlarge_padding);
        setPadding(0, dim, 0, dim);

        setBackgroundResource(R.color.white);

        moreButton.setOnClickListener(this);
    }
}
