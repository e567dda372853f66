/*
 * Shows a user's channel screen. onCreate reads the User extra, sets up the toolbar and the
 * two-tab list fragment, builds a ProfilePresenter and starts the user, subscription-state and
 * first-page loads. The presenter answers through the ProfileContract.View methods, which fill tab
 * 0 or tab 1 of the fragment, set the subscribe button's label or show a toast. The fragment asks
 * for further pages through onPageRequested. The enter transition is postponed in onCreate and
 * resumed by setUser or by an error report, so it waits until the profile reply or a failure
 * arrives.
 */
package tv.sliver.android.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.security.InvalidParameterException;
import java.util.ArrayList;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.features.itemslist.ItemsListFragment;
import tv.sliver.android.features.itemslist.ItemsTwoListsFragment;
import tv.sliver.android.models.TabItem;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The user passed in the intent extra: their published and liked videos, in two tabs, and the
 * subscribe button, through ProfilePresenter.
 */
public class ProfileActivity extends ParentActivity implements ProfileContract.View, ItemsListFragment.Listener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  private ItemsTwoListsFragment fragment;

  private User user;

  private ProfilePresenter presenter;

  private TextView subscribeButton;

  @Override
  protected void attachBaseContext(Context newBase) {

    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Packs the user under argument_user, the key that onCreate reads back; onCreate throws if that
   * key is missing.
   */
  public static Intent createIntent(Context context, User user) {

    Intent intent = new Intent(context, ProfileActivity.class);

    Bundle args = new Bundle();
    args.putParcelable("argument_user", user);
    intent.putExtras(args);
    return intent;
  }

  /**
   * Allow propagation of transitions for Shared elements
   */
  public static void startWithSharedAvatar(Context context, User user, View sharedAvatar,
                                           View sharedBanner) {

    // The context is cast to Activity, so callers must pass an Activity.
    Pair<View, String> pair1 = Pair.create(sharedAvatar, context.getString(R.string.transition_avatar));
    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair1);
    context.startActivity(ProfileActivity.createIntent(context, user), options.toBundle());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    // Released in setUser or showNetworkError; if neither is ever called, the transition stays
    // postponed.
    androidx.core.app.ActivityCompat.postponeEnterTransition(this);

    // Must come before setupToolbar, which reads the toolbar field that this binding fills.
    ButterKnife.bind(this);

    setupToolbar();

    // A missing user ends creation with InvalidParameterException, since every load below needs
    // user.getId().
    if (getIntent().getExtras() != null && getIntent().getParcelableExtra("argument_user") != null) {
      this.user = getIntent().getParcelableExtra("argument_user");
    } else {
      throw new InvalidParameterException("ProfileActivity needs a user id");
    }

    // On recreation the fragment manager restores the fragment it already holds. Adding another
    // would stack a duplicate, so the restored one is looked up instead.
    if (savedInstanceState == null) {
      ArrayList<TabItem> tabs = new ArrayList<>();
      // Tab 0 holds published videos and tab 1 liked ones, the same indexes that onPageRequested
      // and the two set...Videos callbacks use. The labels take the plural form for a quantity of
      // 2.
      tabs.add(new TabItem(getResources().getQuantityString(R.plurals.videos_quantity, 2), true, getResources().getColor(R.color.pink), true));
      tabs.add(new TabItem(getResources().getQuantityString(R.plurals.likes_quantity, 2), true, getResources().getColor(R.color.pink), true));
      this.fragment = ItemsTwoListsFragment.newInstance(findViewById(R.id.container), tabs);
      showFragment(this.fragment);
    } else {
      this.fragment = (ItemsTwoListsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
    // Set after both branches so the fragment reports to this instance whether the fragment was
    // newly added or restored.
    this.fragment.setListener(this);

    // The presenter's parameters follow the repository's paths: (user, anchor, number) for the
    // lists, (subscriber, channel) for the subscription.
    APIManager api = APIManager.getInstance(this);
    presenter = new ProfilePresenter(this, api.getVideosClient(), api.getUserRepository());
    // A null stored user id hides the subscribe button and skips the subscription-state request.
    final String me = UserHelpers.getUserId(this);
    subscribeButton = findViewById(R.id.subscribe_button);
    subscribeButton.setVisibility(me == null ? View.GONE : View.VISIBLE);
    subscribeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The stored id goes first and the profile's id second, the same order that
        // loadSubscriptionState receives.
        presenter.toggleSubscription(me, user.getId());
      }
    });
    presenter.loadUser(user.getId());
    if (me != null) {
      presenter.loadSubscriptionState(me, user.getId());
    }
    // Requests the first page of each tab with a null anchor and 40. These go through
    // onPageRequested, so the first load takes the same path as later paging.
    onPageRequested(0, null, 40);
    onPageRequested(1, null, 40);

    MixpanelHelpers.getInstance(this).getMixpanelAPI().track("Viewed Channel");
  }

  @Override
  public boolean onSupportNavigateUp() {

    // Starts the main navigation screen, passing true when no user id is stored, and reports the
    // up event as handled; this activity is not finished here.
    startActivity(MainNavigationActivity.createIntent(this, UserHelpers.getUserId(this) == null));
    return true;
  }

  private void setupToolbar() {

    setSupportActionBar(toolbar);

    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    // setSupportActionBar has just installed the toolbar, so an action bar exists at this point.
    assert actionBar != null;
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setTitle(R.string.channel);
  }

  @Override public void setUser(User user) {
    // Replaces the intent's user with the fetched one, so later page requests use its id.
    this.user = user;
    androidx.core.app.ActivityCompat.startPostponedEnterTransition(this);
  }

  @Override public void setSubscribed(boolean isSubscribed) {
    subscribeButton.setText(isSubscribed ? R.string.subscribed : R.string.subscribe);
  }

  @Override public void setUserPublishedVideos(ArrayList<Object> videos) {
    fragment.onItemsLoaded(videos, R.string.sorry_no_results_found, R.drawable.ic_empty_search, 0);
  }

  @Override public void setUserLikedVideos(ArrayList<Object> videos) {
    fragment.onItemsLoaded(videos, R.string.sorry_no_results_found, R.drawable.ic_empty_search, 1);
  }

  /**
   * Every error code from the presenter ends in the same toast, and it also releases the postponed
   * transition.
   */
  @Override public void showError(int description) {
    showNetworkError();
  }

  @Override public void showNetworkError() {
    androidx.core.app.ActivityCompat.startPostponedEnterTransition(this);
    Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
  }

  /** Tab 0 pages the published videos, tab 1 the liked ones, after the last one shown. */
  @Override public void onPageRequested(int type, String tagOrVideoId, int skip) {
    // Any type other than 0 is treated as the liked tab.
    if (type == 0) {
      presenter.loadPublishedVideos(user.getId(), tagOrVideoId, skip);
    } else {
      presenter.loadLikedVideos(user.getId(), tagOrVideoId, skip);
    }
  }

  @Override public void onItemSelected(Object item) {
  }

  @Override public void onLoadingChanged(boolean isLoading) {
  }

  @Override public void onRecyclerLoaded(View recyclerView) {
  }

  private void showFragment(Fragment fragment) {

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.container, fragment);
    ft.commit();
  }
}
