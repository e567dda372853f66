/*
 * Turns search-screen user actions into view calls. The featured-games and popular-tags loads each
 * fetch from a repository on the RxJava io scheduler, parse the response on the main thread, and
 * push either the parsed list or an error code to the view. Search submissions, game picks and tag
 * picks need no data and go straight to the view's navigation methods, and a tag opens the same
 * search as a typed query.
 */
package tv.sliver.android.features.search;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import java.util.ArrayList;

import tv.sliver.android.models.Game;
import tv.sliver.android.network.GamesRepository;
import tv.sliver.android.network.SearchRepository;
import tv.sliver.android.parser.GamesParser;
import tv.sliver.android.parser.SearchParser;

/**
 * Listens to user actions and fetches data using the repositories
 */
public class SearchPresenter implements SearchContract.UserActionsListener {

  private final GamesRepository gamesRepository;
  private final SearchContract.View view;
  private final SearchRepository searchRepository;

  public SearchPresenter(SearchRepository searchRepository, GamesRepository gamesRepository, SearchContract.View view) {
    this.searchRepository = searchRepository;
    this.gamesRepository = gamesRepository;
    this.view = view;
  }

  @Override
  public void getFeaturedGames() {
    // Because map comes after observeOn, GamesParser.gameParser runs on the main thread rather
    // than on io, and a parse exception reaches onError just like a network failure.
    gamesRepository.listGames(0, 4)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(GamesParser.gameParser)
        .subscribe(new Subscriber<ArrayList<Game>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable throwable) {
            // Errors from this load report code 0, while the tags load reports 1.
            view.showError(0);
          }

          @Override
          public void onNext(ArrayList<Game> games) {
            deliverFeaturedGames(games);
          }

          private void deliverFeaturedGames(ArrayList<Game> games) {
            view.setFeaturedGames(games);
          }
        });
  }

  public void loadPopularTags(int limit) {
    // Same thread layout as getFeaturedGames: the tags are fetched on io, then parsed and
    // delivered on the main thread.
    searchRepository.listTopVideoTags(10)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(SearchParser.tagsParser)
        .subscribe(new Subscriber<ArrayList<String>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable throwable) {
            view.showError(1);
          }

          @Override
          public void onNext(ArrayList<String> tags) {
            deliverPopularTags(tags);
          }

          private void deliverPopularTags(ArrayList<String> tags) {
            view.setPopularTags(tags);
          }
        });
  }

  public void onSearchSubmitted(String searchQuery) {
    view.openSearch(searchQuery);
  }

  public void onGameSelected(Game game) {
    view.openGame(game);
  }

  public void onTagSelected(String tag) {
    view.openSearch(tag);
  }

}
