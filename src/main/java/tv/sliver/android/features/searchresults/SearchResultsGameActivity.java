/*
 * Shows a game's top videos under its banner, reusing the results screen's list, refresh and error
 * handling. onCreate lets the parent bind and validate the game intent, then swaps in the game
 * layout and binds again. It postpones the shared-element enter transition until Glide finishes or
 * fails loading the banner. All loading goes through the overridden loadSearchPage, which fetches
 * the game's top videos. The first page starts one second after creation, and later pages come
 * from the fragment's page requests.
 */
package tv.sliver.android.features.searchresults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import rx.Subscriber;

import java.util.ArrayList;

import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.models.Game;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.VideosParser;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchResultsGameActivity extends SearchResultsActivity {

  @BindView(R.id.game_banner) ImageView gameBanner;
  @BindView(R.id.back_arrow_container) View backArrowContainer;

  private Game game;

  /**
   * The context must be an Activity, since the scene transition is built from it; the image view
   * is matched by the transition_banner name.
   */
  public static void startWithTransition(Context context, Game game, View image) {
    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity) context), image,
        context.getResources().getString(R.string.transition_banner));
    Intent intent = new Intent(context, SearchResultsGameActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("game", game);
    intent.putExtras(bundle);
    context.startActivity(intent, optionsCompat.toBundle());
  }

  public static void start(Context context, Game game) {
    Intent intent = new Intent(context, SearchResultsGameActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("game", game);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onPageRequested(int featureType, String orderBy, int page) {
    // Ignores the parent's query/category split, so every page request fetches game videos.
    loadSearchPage(page);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The parent sees only the game extra, so it sets no mode and starts no load, and its layout
    // is replaced just below.
    super.onCreate(savedInstanceState);

    ActivityCompat.postponeEnterTransition(this);
    setContentView(R.layout.activity_search_results_game);
    ButterKnife.bind(this);

    game = getIntent().getParcelableExtra("game");
    // The game extra must be present; a missing one fails here on getId.
    MixpanelHelpers.getInstance(this).trackGameVideosViewed(game.getId());
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
    // The first page is posted with a one-second delay, so it runs after addResultsFragment below.
    progress.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadSearchPage(0);
      }
    }, 1000L);

    setupHeader();
    addResultsFragment();
  }

  @OnClick(R.id.back_arrow)
  @Optional
  void onBackArrowClick() {
    startActivity(MainNavigationActivity.createIntent(this, UserHelpers.getUserId(this) == null));
  }

  @Override public void onRefresh() {
    refreshLayout.setOnRefreshListener(null);
    // The parent reload clears the results and the fragment but loads nothing for a game, since
    // there is no query or category, so the first page is requested explicitly.
    reload();
    loadSearchPage(0);
  }

  /**
   * Left empty so the result count is never written on this screen.
   */
  @Override protected void updateResultsCount() { }

  @Override
  protected void setupHeader() {
    // game image
    Glide.with(this).load(game.getBannerUrl())
        .listener(new RequestListener<android.graphics.drawable.Drawable>() {
          // Both outcomes resume the postponed transition and fade in the back arrow; returning
          // false lets Glide handle the result as usual.
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
            ActivityCompat.startPostponedEnterTransition(SearchResultsGameActivity.this);
            backArrowContainer.animate().alpha(1.0F).setListener(null);
            return false;
          }

          @Override
          public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ActivityCompat.startPostponedEnterTransition(SearchResultsGameActivity.this);
            backArrowContainer.animate().alpha(1.0F).setListener(null);
            return false;
          }
        })
        .centerCrop()
        .into(gameBanner);
  }

  @Override
  protected void loadSearchPage(int pageId) {
    // Page pageId of 40 videos for this game, parsed on the main thread with
    // VideosParser.videoListParser.
    APIManager.getInstance(this).getGamesClient().listTopVideos(game.getId(), pageId, 40)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(VideosParser.videoListParser)
        .subscribe(new Subscriber<ArrayList<Object>>() {
          @Override public void onCompleted() {}
          @Override
          public void onError(Throwable throwable) { showNetworkError(); }
          @Override public void onNext(ArrayList<Object> newResult) { deliverResults(newResult); }

          private void deliverResults(final ArrayList<Object> newResult) { showResults(newResult); }
        });
  }

}
