/*
 * Shows games in a vertical RecyclerView of FavoriteGameView rows. On the done button it collects
 * the ids of the games whose favourite flag is set, switches to the spinner and hands the ids to
 * the listener. The fragment owns the games list: setGames copies the caller's items into it and
 * the adapter binds rows straight from it, so the rows' toggles change the same Game objects that
 * submitFavorites later reads. The spinner state lives in a field, so it can be set before the
 * view exists.
 */
package tv.sliver.android.features.selectfavoritegames;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.sliver.android.R;
import tv.sliver.android.models.Game;
import tv.sliver.android.ui.FavoriteGameView;

/**
 * The games to pick favourites from (a tap toggles one); the button hands the ids of the picked
 * games to the Listener. Used as the last welcome page and by SelectFavoriteGamesActivity.
 */
public class SelectFavoriteGamesFragment extends Fragment {

    /**
     * The Bundle key for the flag given to newInstance.
     */
    private static final String ARGUMENT_FROM_SETTINGS = "argument_from_settings";

    /**
     * The list is final and never replaced, so the adapter always reads the current contents.
     */
    private final ArrayList<Game> games = new ArrayList<>();
    private final GamesAdapter adapter = new GamesAdapter();
    /**
     * May be null; a submit then only shows the spinner.
     */
    private Listener listener;
    private Button doneButton;
    private ProgressBar progress;
    /**
     * Remembered so that onCreateView can reapply a state set before the view existed.
     */
    private boolean progressVisible;

    /**
     * @param fromSettings true when the user changes the favourites chosen earlier: the button
     *                     then saves instead of continuing.
     */
    public static SelectFavoriteGamesFragment newInstance(boolean fromSettings) {
        SelectFavoriteGamesFragment fragment = new SelectFavoriteGamesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_FROM_SETTINGS, fromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_favorite_games, container, false);
        RecyclerView recycler = view.findViewById(R.id.favorite_games_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        progress = view.findViewById(R.id.favorite_games_progress);
        doneButton = view.findViewById(R.id.favorite_games_done);
        // With no arguments the flag reads false, so the button shows the continue label.
        boolean fromSettings = getArguments() != null && getArguments().getBoolean(ARGUMENT_FROM_SETTINGS);
        doneButton.setText(fromSettings ? R.string.save : R.string.continue_text);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFavorites();
            }
        });
        // This restores, for example, the spinner of a save that was still in flight when the view
        // was recreated.
        setProgressVisible(progressVisible);
        return view;
    }

    /** The games to show; the ones already marked favourite show as picked. */
    public void setGames(ArrayList<Game> games) {
        // A null argument leaves the list empty. Items are copied by reference: the list is new
        // but the Game objects are the caller's, so flags toggled here also change in the caller's
        // list.
        this.games.clear();
        if (games != null) {
            this.games.addAll(games);
        }
        adapter.notifyDataSetChanged();
    }

    /** While the choice is being saved the button gives way to a spinner. */
    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
        // progress is null until onCreateView, so until then only the field changes; doneButton is
        // assigned in the same place, so this one check covers both.
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the button's space, so the spinner takes its place without the
            // layout shifting.
            doneButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void submitFavorites() {
        // Ids follow the list order. With games A (favourite), B and C (favourite) the result is
        // ["A", "C"]; with no favourites an empty list is still sent.
        ArrayList<String> favoriteIds = new ArrayList<>();
        for (Game game : games) {
            if (game.isFavoriteGame()) {
                favoriteIds.add(game.getId());
            }
        }
        setProgressVisible(true);
        if (listener != null) {
            listener.onFavoriteGamesChosen(favoriteIds);
        }
    }

    private class GamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FavoriteGameView view = new FavoriteGameView(parent.getContext());
            // The view flips its game's favourite flag itself; the choice is read on submit.
            view.setListener(new FavoriteGameView.Listener() {
                @Override
                public void onFavoriteToggled(Game game, boolean isSelected) {
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row
            // view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Each row gets the list's own Game object, which the row's toggle then changes.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((FavoriteGameView) holder.itemView).setModel(games.get(position));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }

    /**
     * Receives the ids of the picked games, possibly an empty list.
     */
    public interface Listener {
        void onFavoriteGamesChosen(ArrayList<String> games);
    }
}
