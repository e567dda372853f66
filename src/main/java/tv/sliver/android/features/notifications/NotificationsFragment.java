package tv.sliver.android.features.notifications;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import tv.sliver.android.ParentFragment;
import tv.sliver.android.R;
import tv.sliver.android.features.itemslist.ItemsListFragment;
import tv.sliver.android.models.Notification;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserHelpers;

/**
 * Shows the user's notifications in a child ItemsListFragment and reports through Listener whether
 * any are unread. All elements are cast to Notification, so a list holding anything else throws
 * ClassCastException.
 */
public class NotificationsFragment extends ParentFragment implements NotificationsContract.View, SwipeRefreshLayout.OnRefreshListener {

  private NotificationsPresenter presenter;

  /**
   * Null means nothing has been loaded since the last reload. setNotifications creates the list on
   * demand.
   */
  private ArrayList<Object> notifications;

  /**
   * Bound fields are assigned from the view binder in this package, so they must not be private.
   */
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.progress)
  ProgressBar progress;
  @BindView(R.id.unread_notifications_text)
  TextView unreadNotificationsText;

  private ItemsListFragment itemsListFragment;
  private Listener listener;
  private int unreadCount;

  public interface Listener {

    void onUnreadStateChanged(boolean hasUnreadItems);
  }

  public static NotificationsFragment newInstance() {
    return new NotificationsFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // When the child list already exists, for example on a re-attach, it gets a fresh listener
    // bound to this instance.
    try {
      if (itemsListFragment != null) {
        itemsListFragment.setListener(new ItemsListListener());
      }
    } catch (ClassCastException e) {
      throw new ClassCastException("hosting activity must implement Listener");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    APIManager apiManager = APIManager.getInstance(getActivity());
    // The presenter must exist before the first reload. That reload also needs itemsListFragment,
    // which onViewCreated creates before this callback runs.
    this.presenter = new NotificationsPresenter(this, apiManager.getUserRepository());

    this.reloadNotifications();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup parent,
                           Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_notifications, parent, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));

    // Must run before onActivityCreated's reload, which calls clearItems on the child.
    addItemsListFragment();
  }

  public void addItemsListFragment() {

    // The guard keeps a second child list from being added when the view is created again.
    if (itemsListFragment == null) {
      FragmentManager fm = getFragmentManager();
      this.itemsListFragment = ItemsListFragment.newInstance("NotificationsFragment");
      this.itemsListFragment.setListener(new ItemsListListener());
      fm.beginTransaction().replace(R.id.fragment_notifications, itemsListFragment).commit();
    }
  }

  @Override
  public void reloadNotifications() {

    // Both the local list and the shown items are cleared before the request, so the result is not
    // appended to stale data.
    notifications = null;
    itemsListFragment.clearItems();
    this.presenter.loadNotifications(UserHelpers.getUserId(getContext()));
  }

  @Override
  public void setNotifications(ArrayList<Object> loadedNotifications) {

    if (notifications == null) {
      notifications = new ArrayList<>();
    }
    // Appends rather than replaces, so updateUnreadCount counts across every batch since the last
    // reload.
    this.notifications.addAll(loadedNotifications);

    itemsListFragment.addItems(loadedNotifications, R.string.empty_notifications, R.drawable.ic_empty_notifications);
    updateUnreadCount();

    progress.setVisibility(View.GONE);
    refreshLayout.setRefreshing(false);
    // Re-arms swipe-to-refresh, which onRefresh removes for the length of a load.
    refreshLayout.setOnRefreshListener(this);

    // After the first successful load, onResume reloads on each return to the screen.
    enableNetworkCallbacks();
  }

  @Override
  public void showNetworkError() {

    // getContext is null once detached. The toast and the view updates are skipped then.
    if (this.getContext() != null) {
      Toast.makeText(this.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
      progress.setVisibility(View.GONE);
      refreshLayout.setRefreshing(false);
      refreshLayout.setOnRefreshListener(this);
    }
  }

  @OnClick
  public void onUnreadBarClicked() {

    itemsListFragment.scrollToTop();
  }

  @Override
  public void onResume() {

    super.onResume();
    // The first load comes from onActivityCreated. This reloads only once enableNetworkCallbacks
    // has been called in setNotifications.
    if (isNetworkCallbacksEnabled()) {
      reloadNotifications();
    }
  }

  @Override
  public void onDestroy() {

    // Runs before super, while the presenter and the loaded list are still held.
    markNotificationsRead();
    super.onDestroy();
  }

  @Override
  public void onRefresh() {
    // Detached so a second swipe cannot start an overlapping reload. setNotifications or
    // showNetworkError attaches it again.
    refreshLayout.setOnRefreshListener(null);
    reloadNotifications();
  }

  public void markNotificationsRead() {

    // the list is cleared while a reload is in flight
    if (unreadCount > 0 && notifications != null) {

      // Only unread items are sent. With 5 loaded and 2 unread, the request carries 2.
      ArrayList<Object> unreadNotifications = new ArrayList<>();
      for (Object notification : notifications) {
        if (!((Notification) notification).isRead()) {
          unreadNotifications.add(notification);
        }
      }

      if (unreadNotifications.size() > 0) {
        presenter.markAsRead(unreadNotifications);
      }
    }
  }

  private void updateUnreadCount() {

    unreadCount = 0;
    // Unchecked cast through the raw type. Any element that is not a Notification fails here.
    for (Notification notification : (ArrayList<Notification>) (ArrayList) this.notifications) {
      if (!notification.isRead()) {
        unreadCount++;
      }
    }

    // For 3 unread the text is "3 " followed by the plural string for 3.
    this.unreadNotificationsText.setText(
        unreadCount + " " + getResources().getQuantityString(
            R.plurals.unread_notification_quantity,
            unreadCount)
    );

    if (listener != null) {
      listener.onUnreadStateChanged(unreadCount > 0);
    }
  }

  public void setListener(Listener listener) {

    this.listener = listener;
  }

  private class ItemsListListener implements ItemsListFragment.Listener {

    @Override
    public void onRecyclerLoaded(android.view.View view) {

    }

    @Override
    public void onPageRequested(int pageToRequest, String pageToken, int pagesLeft) {

      // Notifications are not paged, since loadNotifications takes no offset. A page request only
      // clears the list's progress row.
      itemsListFragment.removeProgress();
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onItemSelected(Object item) {

      if (item instanceof Notification) {
        ArrayList<Object> singleNotification = new ArrayList<>();
        singleNotification.add(item);
        // When this succeeds the presenter calls reloadNotifications, which refetches the whole
        // list.
        presenter.markAsRead(singleNotification);
      }
    }
  }
}
