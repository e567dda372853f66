/*
 * A clickable banner that shows a Game's banner image through Glide. The whole view is the click
 * target. A click passes the game from the last setModel call and the image view to the Listener.
 */
package tv.sliver.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.sliver.android.R;
import tv.sliver.android.models.Game;

public class BannerView extends RelativeLayout implements View.OnClickListener {
    private Game game;
    private Listener listener;

    @BindView(R.id.banner_url)
    ImageView bannerImage;

    public BannerView(Context context) {
        super(context);
        if (!isInEditMode())
            init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            init();
    }

    @Override
    public void onClick(View v) {
        // game is null until setModel runs; listener must be set before any click.
        listener.onBannerClick(game, bannerImage);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setModel(Game game) {
        this.game = game;
        // With no banner URL the image view is not touched, so it keeps whatever image it last
        // showed.
        if (game.getBannerUrl() != null) {
            Glide.with(getContext())
                    .load(game.getBannerUrl())
                    .centerCrop()
                    .into(bannerImage);
        }
    }

    /**
     * Inflating comes before binding so the banner_url view exists; the white background and self
     * click listener cover the whole banner.
     */
    private void init() {
        inflate(getContext(), R.layout.item_banner_view, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.color.white);
        setOnClickListener(this);
    }

    public interface Listener {
        void onBannerClick(Game game, View shareView);
    }
}
