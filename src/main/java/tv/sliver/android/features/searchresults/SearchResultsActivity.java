/*
 * Shows a paged list of search hits or, for a live category, previous streams, inside a
 * swipe-to-refresh layout. It is started with an intent extra naming either a query or a category
 * index, and onCreate picks the mode, sets up the header and results fragment, then calls reload.
 * Both loaders fetch on the io scheduler and hand parsed lists to showResults on the main thread,
 * which appends them to the running results and to the fragment. The refresh listener is detached
 * while a refresh runs and is reattached only by showResults or showNetworkError, so two refreshes
 * cannot overlap.
 */
package tv.sliver.android.features.searchresults;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.Subscriber;

import java.security.AccessController;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.features.itemslist.ItemsListFragment;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.SearchParser;
import tv.sliver.android.parser.VideosParser;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchResultsActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener, ItemsListFragment.Listener {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.results_count) TextView resultsCount;
  @BindView(R.id.fragment_results) FrameLayout videosContainer;
  @BindView(R.id.swipe_refresh) SwipeRefreshLayout refreshLayout;
  @BindView(R.id.progress) ProgressBar progress;

  /**
   * Null in category mode; whether it is set is what selects the search path in reload and
   * onPageRequested.
   */
  private String searchQuery;
  /**
   * -1 means no category was given.
   */
  private int liveCategoryIndex;
  /**
   * Every page delivered since the last reload, used only for the count; reload resets it to null
   * and showResults recreates it.
   */
  private ArrayList<Object> results;
  private ItemsListFragment itemsFragment;

  public static void startWithQuery(Context context, String searchQuery) {
    Intent intent = new Intent(context, SearchResultsActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("search_query", searchQuery);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  /**
   * An index of -1 cannot be told apart from a missing extra, so onCreate would reject it.
   */
  public static void startWithCategory(Context context, int categoryIndex) {
    Intent intent = new Intent(context, SearchResultsActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("live_category_index", categoryIndex);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_search_results);
    ButterKnife.bind(this);

    Bundle extras = getIntent().getExtras();
    // At least one of the query, a game parcel or a category index must be present; the game key
    // is the one SearchResultsGameActivity sets, so its intents pass this check.
    if(extras == null
        || (getIntent().getStringExtra("search_query") == null
          && getIntent().getParcelableExtra("game") == null
          && getIntent().getIntExtra("live_category_index", -1) == -1)) {
      throw new InvalidParameterException("SearchResultsActivity needs a searchQuery");
    }
    searchQuery = getIntent().getStringExtra("search_query");
    liveCategoryIndex = getIntent().getIntExtra("live_category_index", -1);
    // With only a game extra, neither mode applies and nothing is set up or loaded here, which
    // leaves that work to the subclass.
    if(null != searchQuery || liveCategoryIndex != -1) {
      MixpanelHelpers.getInstance(this).trackSearch(searchQuery);
      refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
      setupHeader();
      addResultsFragment();
      reload();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Up always returns to the main navigation screen, telling it whether no user id is stored.
    startActivity(MainNavigationActivity.createIntent(this, UserHelpers.getUserId(this) == null));
    return true;
  }

  @Override public void onRefresh() {
    // Detached until the results or an error arrive, so further pulls don't start overlapping
    // reloads.
    refreshLayout.setOnRefreshListener(null);
    reload();
  }

  @Override
  public void onRecyclerLoaded(View view) {

  }

  @Override
  public void onLoadingChanged(boolean isLoading) {

  }

  @Override
  public void onPageRequested(int featureType, String orderBy, int page) {
    // Category mode passes the fragment's ordering instead of the page number, so the requested
    // page is not forwarded to that load.
    if (null != searchQuery) {
      loadSearchPage(page);
    } else {
      loadVideosByQuery(orderBy);
    }
  }

  @Override
  public void onItemSelected(Object item) {
  }

  protected void setupHeader() {
    // search query
    setSupportActionBar(toolbar);
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    // setSupportActionBar just above is what gives this activity an action bar to fetch here.
    assert actionBar != null;
    if (searchQuery != null) {
      actionBar.setTitle(searchQuery);
    } else {
      actionBar.setTitle(R.string.previous_streams);
    }
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
  }

  protected void addResultsFragment() {
    // Guarded so the fragment is created and attached at most once per activity instance.
    if (itemsFragment == null) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      itemsFragment = ItemsListFragment.newInstance("SearchResults");
      itemsFragment.setListener(this);
      fragmentManager.beginTransaction().replace(R.id.fragment_results, itemsFragment).commit();
    }
  }

  protected void updateResultsCount() {
    // Counts all accumulated results, not just the latest page: two pages of 40 items show 80
    // followed by the results string.
    resultsCount.setText(results.size() +" "+ getString(R.string.results));
  }

  protected void reload() {
    results = null;
    if (null != itemsFragment) {
      // Clears the fragment before the first page arrives, so refreshed items replace the old ones
      // instead of following them.
      itemsFragment.clearItems();
    }
    if (null != searchQuery) {
      loadSearchPage(0);
    } else if(liveCategoryIndex != -1) {
      // Category mode hides the count, though showResults still updates its text.
      resultsCount.setVisibility(View.GONE);
      loadVideosByQuery((String)null);
    }
  }

  protected void showResults(ArrayList<Object> newResults) {
    if (results == null) {
      results = new ArrayList<>();
    }
    // Appends to the running list, which only reload clears.
    results.addAll(newResults);
    updateResultsCount();
    itemsFragment.addItems(newResults, R.string.sorry_no_results_found, R.drawable.ic_empty_search);
    progress.setVisibility(View.GONE);
    refreshLayout.setRefreshing(false);
    refreshLayout.setOnRefreshListener(this);
  }

  protected void showNetworkError() {
    if (AccessController.getContext() != null) {
      Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
      progress.setVisibility(View.GONE);
      refreshLayout.setRefreshing(false);
      refreshLayout.setOnRefreshListener(this);
    }
  }

  // -- APIS --------------------------------------------------------------------------------------

  protected void loadSearchPage(int pageId) {
    // Requests page pageId with 40 items; SearchParser.resultsParser runs on the main thread
    // because map follows observeOn.
    APIManager.getInstance(this).getSearchClient().search(searchQuery, pageId, 40)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(SearchParser.resultsParser)
        .subscribe(new Subscriber<ArrayList<Object>>(){
          @Override public void onCompleted() {}
          @Override
          public void onError(Throwable throwable) { showNetworkError(); }
          @Override public void onNext(ArrayList<Object> newResult) { deliverResults(newResult); }

          private void deliverResults(final ArrayList<Object> newResult) { showResults(newResult); }
        });
  }

  protected void loadVideosByQuery(final String order) {
    APIManager.getInstance(this).getVideosClient().listPreviousLives(order, 40)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(VideosParser.liveVideoListParser)
        .subscribe(new Subscriber<ArrayList<Object>>() {
          @Override public void onCompleted() {}
          @Override
          public void onError(Throwable throwable) { showNetworkError(); }
          @Override public void onNext(ArrayList<Object> newResult) { deliverResults(newResult); }

          private void deliverResults(final ArrayList<Object> newResult) { showResults(newResult); }
        });
  }

}
