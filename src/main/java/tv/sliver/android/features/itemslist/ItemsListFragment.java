/*
 * Shows a paged, mixed list of videos, users, notifications, games, banners and live items in a
 * RecyclerView through ItemsRecyclerAdapter. The host feeds pages through addItems. Scrolling to
 * the last row runs checkLoadMore, which sets loading, appends a progress row and asks the
 * Listener for the next page with a cursor id and a skip count. The next addItems call sees
 * loading set, appends the page and clears the flag. Row taps go through inner listener classes:
 * some go through the presenter, which calls back into the open methods, and others start
 * activities directly. The fragment must be created with newInstance, or onViewCreated throws.
 */
package tv.sliver.android.features.itemslist;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import tv.sliver.android.R;
import tv.sliver.android.features.commentdetails.CommentDetailsActivity;
import tv.sliver.android.features.livedetails.LiveDetailsActivity;
import tv.sliver.android.features.profile.ProfileActivity;
import tv.sliver.android.features.searchresults.SearchResultsActivity;
import tv.sliver.android.features.searchresults.SearchResultsGameActivity;
import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.features.videoedit.VideoEditActivity;
import tv.sliver.android.features.welcome.WelcomeActivity;
import tv.sliver.android.models.Game;
import tv.sliver.android.models.Notification;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.ui.AccountRequiredView;
import tv.sliver.android.ui.BannerView;
import tv.sliver.android.ui.CategoryTabsView;
import tv.sliver.android.ui.LiveView;
import tv.sliver.android.ui.MoreButtonView;
import tv.sliver.android.ui.NotificationCommentView;
import tv.sliver.android.ui.NotificationVideoView;
import tv.sliver.android.ui.UserView;
import tv.sliver.android.ui.VideoView;
import tv.sliver.android.ui.components.SmoothLinearLayoutManager;
import tv.sliver.android.ui.recyclermodels.RecyclerItemNoResult;
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress;

/**
 * This fragment contains the videos recyclerview
 */

public class ItemsListFragment extends Fragment implements ItemsListContract.ItemsListView, CategoryTabsView.Listener {

    /**
     * Bound by ButterKnife in onCreateView.
     */
    @BindView(R.id.videos_container)
    FrameLayout frameLayout;

    @BindView(R.id.videos_recycler)
    RecyclerView recyclerView;

    /**
     * Created in setupRecycler. Protected so subclasses can reach it.
     */
    protected ItemsRecyclerAdapter adapter;

    protected SmoothLinearLayoutManager layoutManager;

    /**
     * Created in onActivityCreated, so it is null until then.
     */
    private ItemsListContract.PresenterActions presenter;

    /**
     * loading stays true from a page request until the next addItems call. A first page resets
     * endReached.
     */
    private boolean loading = false;
    /**
     * Set when a page arrives null or with fewer than 40 items; it stops checkLoadMore from asking
     * for more.
     */
    private boolean endReached = false;

    /**
     * The rows shown by the adapter, including the progress and no-result rows. Every change here
     * is followed by a notify call on the adapter.
     */
    ArrayList<Object> items;
    /**
     * A single instance, so removeProgress can remove the same object that addProgress added.
     */
    RecyclerItemProgress progressItem;
    private String category;

    /**
     * -1 until a removal snackbar is dismissed, then the first visible position at that moment.
     */
    int scrollPosition = -1;

    /**
     * Starts as a no-op, so the fragment can call the listener before setListener is used.
     */
    protected Listener listener = ItemsListFragment.NO_OP_LISTENER;

//  ItemsList variables
    ArrayList<Object> allItems;

    /**
     * Ignores every callback.
     */
    private static Listener NO_OP_LISTENER = new Listener() {
        @Override
        public void onPageRequested(int type, String tagOrVideoId, int skip) {}

        @Override
        public void onItemSelected(Object item) {}

        @Override
        public void onRecyclerLoaded(View recyclerView) {}

        @Override
        public void onLoadingChanged(boolean isLoading) {}
    };


    /**
     * The empty arguments bundle is only a marker that onViewCreated checks. category is kept only
     * in a field.
     */
    public static ItemsListFragment newInstance(String category) {
        ItemsListFragment fragment = new ItemsListFragment();
        fragment.setArguments(new Bundle());
        fragment.category = category;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the videos client from APIManager as the repository, and this fragment as the view.
        presenter = new ItemsListPresenter(
                APIManager
                        .getInstance(getActivity())
                        .getVideosClient(),
                this);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_videos_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment created without newInstance has no arguments and fails here.
        if (getArguments() == null) {
            throw new Fragment.InstantiationException("Use newInstance to create this fragment", new Exception());
        } else {
            setupRecycler();
        }
        // Created after setupRecycler, which does not use it.
        progressItem = new RecyclerItemProgress();
    }

    /**
     * Wires one listener per row kind into the adapter, sets the layout manager and adapter, adds
     * paging on scroll, and gives the adapter an empty list. clearRecyclerPadding is protected, so
     * subclasses can keep their own padding.
     */
    public void setupRecycler() {
        adapter = new ItemsRecyclerAdapter(
                getActivity(),
                new VideoListener(),
                new UserListener(),
                new MoreButtonListener(),
                new AccountRequiredListener(),
                this,
                new BannerListener(),
                new NotificationVideoListener(),
                new NotificationCommentListener(),
                new LiveListener());
        layoutManager = new SmoothLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addScrollListener();
        items = new ArrayList<>();
        adapter.setItems(items, false);
        clearRecyclerPadding();
    }

    protected void clearRecyclerPadding() {
        recyclerView.setPadding(0, 0, 0, 0);
    }

    /**
     * onVideoClick goes through the presenter. The edit, share and remove actions act here
     * directly.
     */
    private class VideoListener implements VideoView.Listener {
        @Override
        public void onVideoClick(Video video, View videoThumbnail) {
            presenter.showVideo(video);
        }

        public void onVideoEdit(Video video) {
            Intent intent = VideoEditActivity.createIntent(getContext(), video);
            startActivity(intent);
        }

        /**
         * Opens a plain-text ACTION_SEND that carries only the video title.
         */
        public void onVideoShare(Video video) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, video.getTitle());
            intent.setType("text/plain");
            startActivity(intent);
        }

        /**
         * Removes the row at once and offers undo. presenter.removeVideo runs only when the
         * snackbar closes for any reason other than its action. For example, if the video was at
         * index 3 and undo is tapped, items.add(3, video) puts it back and no backend call is
         * made.
         */
        public void onVideoRemove(Video video) {
            // The index is taken before removal so undo can insert at the same place.
            final int index = items.indexOf(video);
            adapter.notifyItemRemoved(index);
            items.remove(video);
            Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.video_removed, Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.undo), new View.OnClickListener() {
                        public void onClick(View view) {
                            items.add(index, video);
                            adapter.notifyItemInserted(index);
                        }
                    })
                    .addCallback(new Snackbar.Callback() {
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            // DISMISS_EVENT_ACTION means the undo action closed the snackbar.
                            if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                                presenter.removeVideo(video);
                            }
                            scrollPosition = layoutManager.findFirstVisibleItemPosition();
                        }
                    })
                    .setDuration(Snackbar.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Live taps go through the presenter, which calls back openLive.
     */
    private class LiveListener implements LiveView.Listener {
        @Override
        public void onVideoClick(Video video) {
            presenter.showLive(video);
        }
    }

    /**
     * A non-null game opens that game's page; a null game opens search results for the item
     * category.
     */
    private class MoreButtonListener implements MoreButtonView.Listener {
        @Override
        public void onMoreClick(Game game, int itemsCategory) {
            if(game != null){
                // Game case
                presenter.showGame(game);
            } else {
                // Categories case
                presenter.showSearchResults(itemsCategory);
            }
        }
    }

    /**
     * The avatar and cover views are passed on for a shared-element start of the profile screen.
     */
    private class UserListener implements UserView.Listener {
        @Override
        public void onUserClicked(User channel, View avatarView, View coverView) {
            ProfileActivity.startWithSharedAvatar(getActivity(), channel, avatarView, coverView);
        }
    }

    /**
     * Sends the user to the welcome screen and finishes the host activity.
     */
    private class AccountRequiredListener implements AccountRequiredView.Listener {
        @Override
        public void onConnectClick() {
            startActivity(WelcomeActivity.createIntent(getActivity()));
            getActivity().finish();
        }
    }

    /**
     * The banner image is passed on for the transition into the game results screen.
     */
    private class BannerListener implements BannerView.Listener {
        @Override
        public void onBannerClick(Game game, View bannerImage) {
            SearchResultsGameActivity.startWithTransition(getContext(), game, bannerImage);
        }
    }

    /**
     * The host is told about the notification before the video details screen opens for the
     * notification's video id.
     */
    private class NotificationVideoListener implements NotificationVideoView.Listener {
        @Override
        public void onNotificationClicked(Notification notification) {
            listener.onItemSelected(notification);
            startActivity(VideoDetailsActivity.createIntent(getContext(), notification.getVideo().getId()));
        }
    }

    private class NotificationCommentListener implements NotificationCommentView.Listener{
        @Override
        public void onNotificationClick(Notification notification) {
            listener.onItemSelected(notification);
            // A reply opens the details of its parent comment, with the parent's video id. Any
            // other comment opens its own details.
            if(notification.getComment().isReply()) {
                CommentDetailsActivity.start(
                        getContext(),
                        notification.getComment().getParentComment().getId(),
                        notification.getComment().getParentComment().getVideoId());
            } else {
                CommentDetailsActivity.start(
                        getContext(),
                        notification.getComment().getId(),
                        notification.getComment().getVideoId());
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    /**
     * openGame, openSearchResults, openVideo and openLive implement ItemsListView and are called
     * by the presenter after a tap.
     */
    @Override
    public void openGame(Game game) {
        SearchResultsGameActivity.start(getContext(), game);
    }

    @Override
    public void openSearchResults(int itemsCategory) {
        SearchResultsActivity.startWithCategory(getContext(), itemsCategory);
    }

    @Override
    public void openVideo(Video video) {
        startActivity(VideoDetailsActivity.createIntent(getContext(), video.getId()));
    }

    @Override
    public void openLive(Video video) {
        startActivity(LiveDetailsActivity.newIntent(getContext(), video.getId()));
    }

    @Override
    public void onTabSelected(int position) { }

    @Override
    public void onTabsBound(CategoryTabsView tabsView) { }

//  ItemsList methods
    public void addItems(ArrayList<Object> newItems, int text, int imageRes) {
        // With loading false, the call is a first page that replaces items. With loading true, it
        // is the page checkLoadMore asked for and is appended. For example, a first page of 40
        // items fills items and allItems with those 40 and leaves endReached false. A later page
        // of 15 with loading set grows allItems to 55, removes the progress row and sets
        // endReached, because 15 is under 40. text and imageRes are used only for the no-result
        // row.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (allItems == null) {
            allItems = new ArrayList<>();
        }
        // First page: replace the current items
        if(!loading) {
            items.clear();
            endReached = false;
            // Right after clear the size is 0, so onItemsChanged runs on every first page.
            if (items.size() == 0) {
                onItemsChanged(items);
            }
            if (newItems == null || newItems.size() == 0) {
                // A null or empty first page shows a single no-result row.
                items.add(new RecyclerItemNoResult(text, imageRes));
            } else {
                items.addAll(newItems);
                // allItems is refilled by a first page with items, so it keeps every item added
                // since then. checkLoadMore uses it for the skip count and the cursor.
                allItems.clear();
                allItems.addAll(newItems);
            }
        } else {
            // New items has been requested
            if(newItems != null && newItems.size() > 0){
                items.addAll(newItems);
                allItems.addAll(newItems);
            }
            // Cleared even when the page is empty, so a failed or empty page still removes the
            // spinner.
            loading = false;
            removeProgress();
        }
        // A page with fewer than 40 items, or a null page, ends paging until the next first page.
        if(newItems == null || newItems.size() < 40){
            this.endReached = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the rows are cleared; allItems, loading and endReached keep their values.
     */
    public void clearItems(){
        if (items != null) {
            items.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addScrollListener() {
        // Every scroll event rechecks whether the last row is visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore();
            }
        });
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    void checkLoadMore() {
        // The next page is requested only when layoutManager.findLastVisibleItemPosition() equals the last index of items,
        // no request is pending, and the end has not been reached.
        if (layoutManager.findLastVisibleItemPosition() == items.size() - 1
                && !loading && !endReached) {
            loading = true;
            addProgress();
            // The cursor is the id of the last item in allItems. That item must be a User, a Video
            // or a Notification; any other class fails the Notification cast.
            String tagOrVideoId = allItems.get(allItems.size()-1) instanceof User
                    ? ((User)allItems.get(allItems.size() - 1)).getId()
                    : allItems.get(allItems.size()-1) instanceof Video
                        ? ((Video)allItems.get(allItems.size() - 1)).getId()
                        : ((Notification)allItems.get(allItems.size() - 1)).getId();
            // The skip count is the number of data items loaded so far; for example, 40 after a
            // first page of 40.
            listener.onPageRequested(0, tagOrVideoId, allItems.size());
        }
    }

    private void addProgress() {
        // The row is appended after the last item, so it stays at the end while the next page
        // loads.
        items.add(progressItem);
        adapter.notifyDataSetChanged();
    }

    public void removeProgress(){
        // Removes the progress row by object identity with the single progressItem.
        items.remove(progressItem);
        adapter.notifyDataSetChanged();
    }


    /**
     * Empty hook, called on each first page with the cleared list; subclasses can override it.
     */
    public void onItemsChanged(ArrayList<Object> items) {

    }

    public interface Listener {

        /**
         * skip is the number of items already loaded, and tagOrVideoId is the id of the last one.
         */
        void onPageRequested(int type, String tagOrVideoId, int skip);

        void onItemSelected(Object item);

        void onLoadingChanged(boolean isLoading);

        void onRecyclerLoaded(View recyclerView);
    }
}
