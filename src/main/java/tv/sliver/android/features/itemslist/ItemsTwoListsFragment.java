/*
 * Shows one of several tab lists in a single RecyclerView. Each tab has two index-aligned lists:
 * allItems holds only the loaded models, and visibleItems adds the sticky placeholder, the tabs
 * row, a no-result row or a progress row. Switching tabs hands the selected visibleItems list to
 * the adapter. Pages arrive through onItemsLoaded, and scrolling to the last row makes addProgress
 * ask the host for the next page. pendingTab marks the one outstanding request until the reply for
 * that tab comes in. A floating copy of the tabs is shown over the list while the in-list
 * placeholder row is detached, and both tab views keep the same selection. clearRecyclerPadding
 * builds the floating tabs and sets the first list, so it must run before any tab is selected.
 */
package tv.sliver.android.features.itemslist;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import tv.sliver.android.R;
import tv.sliver.android.models.TabItem;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.ui.CategoryTabsView;
import tv.sliver.android.ui.recyclermodels.RecyclerItemCategoryButtons;
import tv.sliver.android.ui.recyclermodels.RecyclerItemHeaderInvisibleIndicator;
import tv.sliver.android.ui.recyclermodels.RecyclerItemNoResult;

public class ItemsTwoListsFragment extends ItemsListFragment {

    /**
     * Index of the shown tab in tabItems, allItems and visibleItems.
     */
    private int selectedTab = 0;

    /**
     * One list per tab, index-aligned with tabItems. allItems holds only page models and supplies
     * the id and offset used for paging; visibleItems is what the adapter shows.
     */
    private ArrayList<ArrayList<Object>> allItems;
    private ArrayList<ArrayList<Object>> visibleItems;

    /**
     * Tab whose next-page request is in flight, or -1 when none is. addProgress allows only one
     * request at a time across all tabs.
     */
    private int pendingTab = -1;

    /**
     * The first visible position when the sticky header row left the screen, or -1 before it has.
     */
    private int stickyPosition = -1;

    private ArrayList<TabItem> tabItems;

    /**
     * False until setStickyEnabled(true), and while false the floating tabs never become visible.
     */
    private boolean stickyEnabled;
    /**
     * Receives touches that land above row 0, or any touch while the list is empty. When it is
     * null, the list keeps every touch.
     */
    private View parentTouchView;

    /**
     * stickyTabs is the floating copy built in setupStickyTabs. secondaryTabs is the row inside
     * the list, which arrives through onTabsBound and stays null until the adapter creates it.
     */
    private CategoryTabsView stickyTabs;
    private CategoryTabsView secondaryTabs;

    /**
     * A single model shared by the floating tabs and by the tabs row that onItemsChanged puts into
     * every tab list.
     */
    private RecyclerItemCategoryButtons categoryButtons;

    /**
     * Both values are kept only in fields. tabItems is saved in onSaveInstanceState and read back
     * in onCreate, while parentTouchView is held only in its field.
     */
    public static ItemsTwoListsFragment newInstance(View parentTouchView, ArrayList<TabItem> titles) {
        ItemsTwoListsFragment instance = new ItemsTwoListsFragment();
        instance.parentTouchView = parentTouchView;
        instance.tabItems = titles;
        instance.setArguments(new Bundle());
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            tabItems = savedInstanceState.getParcelableArrayList("tab_titles");
        }

        allItems = new ArrayList<>();
        visibleItems = new ArrayList<>();
        // The per-tab lists are sized to the tab count once, here, so tabItems must already hold
        // every tab when onCreate runs.
        for (int i = 0; i < tabItems.size(); i++) {
            allItems.add(new ArrayList<>());
            visibleItems.add(new ArrayList<>());
        }
    }

    @Override
    public void clearItems() {
        super.clearItems();
        if (visibleItems != null && visibleItems.size() > 0) {
            for (int i = 0; i < visibleItems.size(); i++) {
                if (visibleItems.get(i) != null) visibleItems.get(i).clear();
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void clearRecyclerPadding() {
        recyclerView.addOnChildAttachStateChangeListener(stickyScrollListener);
        // Reports the RecyclerView to the host once, just before its first draw, and then removes
        // itself. Returning false cancels that one draw pass.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                if (listener != null)
                    listener.onRecyclerLoaded(recyclerView);

                return false;
            }
        });
        // Passes a touch to parentTouchView when the list is empty or when the touch lands above
        // the top of row 0, for example in the top padding from setListPadding. Otherwise it
        // returns false so the RecyclerView handles the touch. If row 0 is off screen,
        // findViewHolderForAdapterPosition gives null and the touch stays with the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (parentTouchView == null) return false;
                if (adapter.getItemCount() == 0) {
                    return parentTouchView.dispatchTouchEvent(event);
                }

                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if (viewHolder == null) return false;
                float topFirstItem = viewHolder.itemView.getTop();
                if (event.getY() < topFirstItem) {
                    return parentTouchView.dispatchTouchEvent(event);
                }
                return false;
            }
        });
        setupStickyTabs();
        // The list is given by reference, so later additions to it only need a notify call.
        adapter.setItems(visibleItems.get(0), false);
    }

    @Override
    public void onTabSelected(int tabItem) {
        selectedTab = tabItem;
        stickyTabs.setButtonSelected(tabItem);

        if (secondaryTabs != null) {
            secondaryTabs.setButtonSelected(tabItem);
        }

        // If the list is scrolled past the point where the floating tabs appeared, it jumps back
        // to that position, offset by the floating tabs' height so the row sits just below them.
        // For example, if the tabs appeared at position 2 and the user is at row 30, the new tab
        // opens at row 2 instead of row 30.
        if (layoutManager != null && stickyPosition != -1 && layoutManager.findFirstVisibleItemPosition() > stickyPosition) {
            layoutManager.scrollToPositionWithOffset(stickyPosition, stickyTabs.getHeight());
        }

        adapter.setItems(visibleItems.get(tabItem), false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("tab_titles", tabItems);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabsBound(CategoryTabsView tabsView) {
        secondaryTabs = tabsView;
        secondaryTabs.setButtonSelected(selectedTab);
    }

    /**
     * Puts the sticky placeholder at 0 and the shared tabs row at 1. onItemsLoaded calls this on
     * an emptied list, so page rows always come after these two.
     */
    @Override
    public void onItemsChanged(ArrayList<Object> list) {
        list.add(0, new RecyclerItemHeaderInvisibleIndicator());
        list.add(1, categoryButtons);
    }

    public void setListPadding(int padding) {
        recyclerView.setPadding(0, padding, 0, 0);
        layoutManager.scrollToPosition(0);
    }

    /**
     * A call for a tab other than pendingTab is a fresh first page, and both lists are rebuilt. A
     * call for pendingTab is the next page: rows are appended, the request is cleared and the
     * progress row is removed.
     */
    public void onItemsLoaded(ArrayList<Object> items, int noResultTitle,
                              int noResultDrawable, int pos) {
        if (visibleItems.get(pos) == null) visibleItems.set(pos, new ArrayList<>());
        if (allItems.get(pos) == null) allItems.set(pos, new ArrayList<>());

        if (pendingTab != pos) {
            visibleItems.get(pos).clear();
            allItems.get(pos).clear();
            tabItems.get(pos).setHasMoreItems(true);
            if (visibleItems.get(pos).size() == 0) {
                onItemsChanged(visibleItems.get(pos));
            }
            // An empty first page still gets the placeholder and tabs rows plus one no-result row.
            // allItems stays empty, which keeps addProgress from paging this tab.
            if (items == null || items.size() == 0) {
                visibleItems.get(pos).add(new RecyclerItemNoResult(noResultTitle, noResultDrawable));
            } else {
                visibleItems.get(pos).addAll(items);
                allItems.get(pos).addAll(items);
            }
        } else {
            if (items == null || items.size() == 0) {
                tabItems.get(pos).setHasMoreItems(false);
            } else {
                visibleItems.get(pos).addAll(items);
                allItems.get(pos).addAll(items);
            }

            pendingTab = -1;
            // Runs after the append: remove(Object) finds the progress row by equals wherever it
            // is, so it goes even though the new rows now follow it.
            hideLoadingItem(pos);
        }

        // A null page or one with fewer than 40 items ends paging for this tab. For example, a
        // page of 40 keeps hasMoreItems true and a page of 12 sets it false.
        if (items == null || items.size() < 40) {
            tabItems.get(pos).setHasMoreItems(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addScrollListener() {
        // Every scroll event, however small, rechecks whether the next page should load.
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                addProgress();
            }
        });
    }

    public void setStickyEnabled(boolean enabled) {
        stickyEnabled = enabled;
    }

    private void addProgress() {
        // Skipped while any tab already has a request pending, so scrolling does not fire
        // duplicate loads. The id comes from the last loaded row, which is read as a User when it
        // is one and as a Video otherwise; a tab whose first page has not come yet (tapped before
        // it loads) has none and is skipped.
        if (layoutManager.findLastVisibleItemPosition() == visibleItems.get(selectedTab).size() - 1 && pendingTab == -1 && tabItems.get(selectedTab).isHasMoreItems()
                && !allItems.get(selectedTab).isEmpty()) {
            // Set before the request, so scroll events that come while it is in flight cannot
            // start another. onItemsLoaded for this tab resets it.
            pendingTab = selectedTab;
            showLoadingItem(selectedTab);
            final String lastId;
            if (allItems.get(selectedTab).get(allItems.get(selectedTab).size() - 1) instanceof User) {
                lastId = ((User)allItems.get(selectedTab).get(allItems.get(selectedTab).size() - 1)).getId();
            } else {
                lastId = ((Video)allItems.get(selectedTab).get(allItems.get(selectedTab).size() - 1)).getId();
            }
            // The offset is allItems' size, so the placeholder, tabs and progress rows in
            // visibleItems don't count. For example, 40 loaded models give offset 40 and the 40th
            // model's id.
            listener.onPageRequested(selectedTab, lastId, allItems.get(selectedTab).size());
        }
    }

    private void showLoadingItem(int i) {
        // Appended after the last row, so the spinner shows at the bottom of the current tab.
        visibleItems.get(i).add(progressItem);
        adapter.notifyDataSetChanged();
    }

    private void hideLoadingItem(int i) {
        visibleItems.get(i).remove(progressItem);
    adapter.notifyDataSetChanged();
}

    /**
     * Builds the floating tabs hidden, wires their clicks back to onTabSelected, and gives them
     * the categoryButtons model that onItemsChanged also puts into the lists.
     */
    private void setupStickyTabs() {
        categoryButtons = new RecyclerItemCategoryButtons(tabItems);
        stickyTabs = new CategoryTabsView(getContext());
        stickyTabs.setListener(this);
        stickyTabs.setModel(categoryButtons);
        stickyTabs.setVisibility(View.GONE);
        frameLayout.addView(stickyTabs);
    }

    // Shows the floating tabs while the sticky header row is off screen, hides them when it returns
    private RecyclerView.OnChildAttachStateChangeListener stickyScrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // In landscape the floating tabs are left as they are by both callbacks.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation != Configuration.ORIENTATION_LANDSCAPE && stickyEnabled) {
                if (view.getId() == R.id.id_sticky_view) {
                    stickyTabs.setVisibility(View.GONE);
                    notifyStickyTabsVisibility(false);
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation != Configuration.ORIENTATION_LANDSCAPE && stickyEnabled) {
                // The placeholder detaches when it scrolls off the top. A first visible position
                // of -1 means no rows are laid out, and in that case the floating tabs stay
                // hidden.
                if (view.getId() == R.id.id_sticky_view && layoutManager.findFirstVisibleItemPosition() != -1) {
                    stickyTabs.setVisibility(View.VISIBLE);
                    // The listener only removes itself. Returning false skips the draw pass in
                    // which the floating tabs first turn visible.
                    stickyTabs.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            stickyTabs.getViewTreeObserver().removeOnPreDrawListener(this);

                            return false;
                        }
                    });

                    stickyPosition = layoutManager.findFirstVisibleItemPosition();
                    notifyStickyTabsVisibility(true);
                }
            }
        }
    };

    /**
     * Hosts that don't implement StickyTabsListener receive no call.
     */
    private void notifyStickyTabsVisibility(boolean visible) {
        if (listener instanceof StickyTabsListener) {
            ((StickyTabsListener) listener).onStickyTabsVisibilityChanged(visible);
        }
    }

    /**
     * A host that also wants to know when the floating tabs show or hide.
     */
    public interface StickyTabsListener extends Listener {
        void onStickyTabsVisibilityChanged(boolean visible);
    }
}
