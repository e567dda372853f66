/*
 * Hosts SelectFavoriteGamesFragment in settings mode and feeds it. On create it zips two requests,
 * the signed-in user and the first page of games, into one list with each game's favourite flag
 * set. When the fragment reports the chosen ids, it sends a user update holding only the id and
 * the favourites, and on success it closes with the reverse shared-element transition. Both flows
 * use RxJava 1 and the APIManager singleton, run on the io scheduler and finish on the main
 * thread. There any failure hides the fragment's spinner and shows a toast.
 */
package tv.sliver.android.features.selectfavoritegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.models.Game;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.GamesParser;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.utils.UserHelpers;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lets the signed-in user change the favourite games picked at sign-up: the games list with the
 * current favourites marked, saved to the user's profile.
 */
public class SelectFavoriteGamesActivity extends ParentActivity implements SelectFavoriteGamesFragment.Listener {

    /**
     * The fragment is either created in onCreate or recovered from the fragment manager after
     * recreation; every callback reaches it through this field.
     */
    private SelectFavoriteGamesFragment fragment;

    /**
     * The view is the shared element for the transition named by
     * R.string.transition_settings_favorite_games.
     */
    public static void launch(Activity activity, View view) {
        // The transition only animates if the target layout gives a view the same transition name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                view, activity.getString(R.string.transition_settings_favorite_games));
        activity.startActivity(new Intent(activity, SelectFavoriteGamesActivity.class), options.toBundle());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper is what applies the font attributes in this activity's layouts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_favorite_games);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // After recreation the framework restores the fragment itself; adding another here would
        // stack a second copy in the container.
        if (savedInstanceState == null) {
            fragment = SelectFavoriteGamesFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = (SelectFavoriteGamesFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // The fragment keeps its listener in a plain field that does not survive recreation, so it
        // is set again on every create.
        fragment.setListener(this);
        // Games load on every create, rotation included, and setGames replaces whatever list the
        // fragment showed.
        loadGames();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finishAfterTransition plays the reverse shared-element transition where the platform
        // supports it, and otherwise just finishes.
        ActivityCompat.finishAfterTransition(this);
        return true;
    }

    /** The first 50 games, the user's current favourites marked. */
    private void loadGames() {
        APIManager apiManager = APIManager.getInstance(this);
        // zip waits for one item from each request and combines them. If either request or parser
        // fails, onError fires once and the fragment gets no list.
        Observable.zip(
                apiManager.getUserRepository().getUser(UserHelpers.getUserId(this)).map(UserParser.userParser),
                apiManager.getGamesClient().listGames(0, 50).map(GamesParser.gameParser),
                new Func2<User, ArrayList<Game>, ArrayList<Game>>() {
                    @Override
                    public ArrayList<Game> call(User user, ArrayList<Game> games) {
                        for (Game game : games) {
                            // A null favourites list leaves every game unmarked. A favourite id
                            // that is not among these 50 games has no row to mark.
                            game.setFavoriteGame(user.getFavoriteGames() != null && user.getFavoriteGames().contains(game.getId()));
                        }
                        // The same list comes back with its Game objects' flags updated in place.
                        return games;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Game>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNetworkError();
                    }

                    @Override
                    public void onNext(ArrayList<Game> games) {
                        fragment.setGames(games);
                    }
                });
    }

    @Override
    public void onFavoriteGamesChosen(ArrayList<String> games) {
        // The update is built from a new User holding only the id and the chosen favourites, not
        // the whole stored profile.
        User user = new User();
        user.setId(UserHelpers.getUserId(this));
        user.setFavoriteGames(games);
        // map comes after observeOn, so the response is parsed on the main thread, and a parsing
        // exception reaches onError like a network failure.
        APIManager.getInstance(this).getUserRepository().updateUser(user.getId(), UserParser.parseUserToSend(user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mObjectResponseParser)
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNetworkError();
                    }

                    @Override
                    public void onNext(User updated) {
                        // A null parse result counts as a failed save.
                        if (updated == null) {
                            showNetworkError();
                        } else {
                            // On success the spinner is left showing, since the screen is closing.
                            ActivityCompat.finishAfterTransition(SelectFavoriteGamesActivity.this);
                        }
                    }
                });
    }

    private void showNetworkError() {
        // Hiding the spinner brings the done button back, so the user can retry.
        fragment.setProgressVisible(false);
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
