/*
 * Shows one game row with a name, a thumbnail and a selection mark, and toggles the game's
 * favorite flag when the row is tapped. setModel stores the game and shows its state. onClick
 * flips the flag on that same Game object, fades the mark in or out and reports the new value
 * through the listener, which must be set first. The whole row is the click target, with the
 * theme's selectable background for touch feedback.
 */
package tv.sliver.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.sliver.android.R;
import tv.sliver.android.models.Game;

public class FavoriteGameView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.game_name)
    TextView gameName;
    @BindView(R.id.game_thumbnail)
    ImageView gameThumbnail;
    @BindView(R.id.game_selected_mark)
    View gameSelectedMark;

    private Listener listener;
    private Game game;

    public FavoriteGameView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initView();
        }
    }

    public FavoriteGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initView();
        }
    }

    public FavoriteGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initView();
        }
    }

    public void setModel(Game model) {
        game = model;

        gameName.setText(game.getName());
        Glide.with(getContext()).load(game.getThumbnailUrl())
                .error(R.drawable.placeholder_video)
                .placeholder(R.drawable.placeholder_video)
                .centerCrop()
                .into(gameThumbnail);
        // Uses the fade even on bind, so a reused row fades its mark to the new model's state
        // instead of snapping to it.
        setGameSelected(game.isFavoriteGame());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGameColor(int color) {
        gameName.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped on the model first, so the listener sees the new value both in the
        // game and in isSelected; a favorite game tapped once is reported with false.
        game.setFavoriteGame(!game.isFavoriteGame());
        if (!game.isFavoriteGame()) {
            setGameSelected(false);
            listener.onFavoriteToggled(game, false);
        } else {
            setGameSelected(true);
            listener.onFavoriteToggled(game, true);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.item_preferred_game_view, this);
        ButterKnife.bind(this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedValue value = new TypedValue();
        // Resolves the theme's selectable-item background to a resource id so the row shows the
        // platform's press feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        setBackgroundResource(value.resourceId);

        setOnClickListener(this);
    }

    private void setGameSelected(boolean selected) {
        if (!selected) {
            // hide
            gameSelectedMark.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gameSelectedMark.setVisibility(View.GONE);
                }
            });
        } else {
            // show
            gameSelectedMark.setVisibility(View.VISIBLE);
            // Made VISIBLE before fading to 1; the listener is cleared because the view's animator
            // keeps the last one set, and otherwise the hide callback would run at the end of this
            // fade and set the mark GONE.
            gameSelectedMark.animate().alpha(1).setListener(null);
        }
    }

    public interface Listener {
        void onFavoriteToggled(Game game, boolean isSelected);
    }

}
