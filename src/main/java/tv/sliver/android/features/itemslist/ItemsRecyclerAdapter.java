/*
 * Turns a mixed list of model objects into rows of custom views. getItemViewType maps each item's
 * class, plus one field for videos and notifications, to a code from 1 to 14. onCreateViewHolder
 * builds the view for that code and gives it the matching listener from the constructor.
 * onBindViewHolder then tests the view's class with instanceof and casts the item at the same
 * position to the model that view takes. The codes in getItemViewType and the cases in
 * onCreateViewHolder must stay in step, and a new row type needs all three places changed.
 * setItems stores the caller's ArrayList itself rather than a copy, so the caller can change it
 * later and only needs a notify call for the rows to match.
 */
package tv.sliver.android.features.itemslist;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.sliver.android.R;
import tv.sliver.android.models.Game;
import tv.sliver.android.models.LiveCategory;
import tv.sliver.android.models.Notification;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.ui.AccountRequiredView;
import tv.sliver.android.ui.BannerView;
import tv.sliver.android.ui.CategoryTabsView;
import tv.sliver.android.ui.ESLPromoInlineView;
import tv.sliver.android.ui.LiveCategoryView;
import tv.sliver.android.ui.LiveView;
import tv.sliver.android.ui.MoreButtonView;
import tv.sliver.android.ui.NoResultView;
import tv.sliver.android.ui.NotificationCommentView;
import tv.sliver.android.ui.NotificationVideoView;
import tv.sliver.android.ui.ProgressView;
import tv.sliver.android.ui.UserView;
import tv.sliver.android.ui.VideoView;
import tv.sliver.android.ui.recyclermodels.RecyclerItemAccountRequired;
import tv.sliver.android.ui.recyclermodels.RecyclerItemCategoryButtons;
import tv.sliver.android.ui.recyclermodels.RecyclerItemESLPromo;
import tv.sliver.android.ui.recyclermodels.RecyclerItemHeaderInvisibleIndicator;
import tv.sliver.android.ui.recyclermodels.RecyclerItemMoreButton;
import tv.sliver.android.ui.recyclermodels.RecyclerItemNoResult;
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress;

/**
 * RecyclerView adapter that builds a view for each type of list item
 */
public class ItemsRecyclerAdapter extends RecyclerView.Adapter<ItemsRecyclerAdapter.ItemViewHolder> {
    /**
     * Used only to construct each row view in onCreateViewHolder.
     */
    private Context context;

    /**
     * Click callbacks handed to row views as they are created; one listener instance is shared by
     * every row of its type across the whole list.
     */
    private MoreButtonView.Listener moreButtonListener;
    private UserView.Listener userListener;
    private VideoView.Listener videoListener;
    private AccountRequiredView.Listener accountRequiredListener;
    private CategoryTabsView.Listener categoryTabsListener;
    private BannerView.Listener bannerListener;
    private NotificationCommentView.Listener notificationCommentListener;
    private NotificationVideoView.Listener notificationVideoListener;
    private LiveView.Listener liveListener;

    private boolean editable = false;

    /**
     * Rows in display order, held by reference from setItems and indexed by adapter position in
     * both getItemViewType and onBindViewHolder.
     */
    private ArrayList<Object> items;

    /**
     * Only stores the listeners and calls none of them. categoryTabsListener must be non-null
     * before a tabs row is created, because onCreateViewHolder calls it without a check.
     */
    public ItemsRecyclerAdapter(final Context context,
                                VideoView.Listener videoListener,
                                UserView.Listener userListener,
                                MoreButtonView.Listener moreButtonListener,
                                AccountRequiredView.Listener accountRequiredListener,
                                CategoryTabsView.Listener categoryTabsListener,
                                BannerView.Listener bannerListener,
                                NotificationVideoView.Listener notificationVideoListener,
                                NotificationCommentView.Listener notificationCommentListener,
                                LiveView.Listener liveListener) {
        this.context = context;
        this.moreButtonListener = moreButtonListener;
        this.videoListener = videoListener;
        this.userListener = userListener;
        this.accountRequiredListener = accountRequiredListener;
        this.categoryTabsListener = categoryTabsListener;
        this.bannerListener = bannerListener;
        this.notificationVideoListener = notificationVideoListener;
        this.notificationCommentListener = notificationCommentListener;
        this.liveListener = liveListener;
    }

    /**
     * i is the code returned by getItemViewType. Each view is built in code with this adapter's
     * context rather than inflated from viewGroup, and each one gets its listener before it is
     * wrapped in a holder.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemViewHolder itemViewHolder = null;
        switch(i) {
            case 1:
                CategoryTabsView categoryTabsView = new CategoryTabsView(context);
                categoryTabsView.setListener(categoryTabsListener);
                // Reports each newly created tabs row so the host can keep it in sync. This
                // happens once per holder creation, not per bind, so a recycled tabs row is not
                // reported again.
                categoryTabsListener.onTabsBound(categoryTabsView);
                itemViewHolder = new ItemViewHolder(categoryTabsView);
                break;
            case 2:
                VideoView videoView = new VideoView(context);
                videoView.setListener(videoListener);
                itemViewHolder = new ItemViewHolder(videoView);
                break;
            case 3:
                BannerView bannerView = new BannerView(context);
                bannerView.setListener(bannerListener);
                itemViewHolder = new ItemViewHolder(bannerView);
                break;
            case 4:
                MoreButtonView moreButtonView = new MoreButtonView(context);
                moreButtonView.setListener(moreButtonListener);
                itemViewHolder = new ItemViewHolder(moreButtonView);
                break;
            case 5:
                // Code 5 is a blank View whose only role is to carry R.id.id_sticky_view, so that
                // a child attach or detach listener can tell when this position scrolls on or off
                // screen.
                View stickyRecyclerView = new View(context);
                stickyRecyclerView.setId(R.id.id_sticky_view);
                itemViewHolder = new ItemViewHolder(stickyRecyclerView);
                break;
            case 6:
                NoResultView noResultView = new NoResultView(context);
                itemViewHolder = new ItemViewHolder(noResultView);
                break;
            case 7:
                UserView userView = new UserView(context);
                userView.setListener(userListener);
                itemViewHolder = new ItemViewHolder(userView);
                break;
            case 8:
                AccountRequiredView accountRequiredView = new AccountRequiredView(context);
                accountRequiredView.setListener(accountRequiredListener);
                accountRequiredView.applyLayout();
                itemViewHolder = new ItemViewHolder(accountRequiredView);
                break;
            case 9:
                ProgressView progressView = new ProgressView(context);
                itemViewHolder = new ItemViewHolder(progressView);
                break;
            case 10:
                NotificationCommentView notificationCommentView = new NotificationCommentView(context);
                notificationCommentView.setListener(notificationCommentListener);
                itemViewHolder = new ItemViewHolder(notificationCommentView);
                break;
            case 11:
                NotificationVideoView notificationVideoView = new NotificationVideoView(context);
                notificationVideoView.setListener(notificationVideoListener);
                itemViewHolder = new ItemViewHolder(notificationVideoView);
                break;
            case 12:
                LiveCategoryView liveCategoryView = new LiveCategoryView(context);
                itemViewHolder = new ItemViewHolder(liveCategoryView);
                break;
            case 13:
                LiveView liveView = new LiveView(context);
                liveView.setListener(liveListener);
                itemViewHolder = new ItemViewHolder(liveView);
                break;
            case 14:
                ESLPromoInlineView eslPromoInlineView = new ESLPromoInlineView(context);
                itemViewHolder = new ItemViewHolder(eslPromoInlineView);
                break;
        }
        return itemViewHolder;
    }

    /**
     * Keeps the row view in its own field so onBindViewHolder can test its class. Every typed
     * constructor does the same as the View one. That View constructor also takes the rows that
     * have no constructor of their own, such as the sticky placeholder and the promo row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        ItemViewHolder(VideoView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(UserView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(BannerView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(MoreButtonView itemView) {
                super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(CategoryTabsView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(NoResultView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(AccountRequiredView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(ProgressView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(NotificationCommentView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(NotificationVideoView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(LiveCategoryView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(LiveView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * The model is picked by the view's class, not by the type code, so each cast on items.get(i)
     * relies on getItemViewType having chosen that view for this position.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        // Both notification views take the same Notification class, and LiveView takes a Video,
        // which mirrors the isLive and getType splits in getItemViewType. The account-required row
        // receives only the item's text, not the item itself. The sticky placeholder, progress and
        // promo rows match no branch here and get nothing bound.
        if (itemViewHolder.itemView instanceof VideoView) {
            ((VideoView)itemViewHolder.itemView).setModel((Video)items.get(i));
        } else if (itemViewHolder.itemView instanceof UserView) {
            ((UserView)itemViewHolder.itemView).setModel((User) items.get(i));
        } else if (itemViewHolder.itemView instanceof BannerView) {
            ((BannerView)itemViewHolder.itemView).setModel((Game)items.get(i));
        } else if (itemViewHolder.itemView instanceof MoreButtonView) {
            ((MoreButtonView)itemViewHolder.itemView).setModel((RecyclerItemMoreButton) items.get(i));
        } else if (itemViewHolder.itemView instanceof NoResultView) {
            ((NoResultView)itemViewHolder.itemView).setModel((RecyclerItemNoResult) items.get(i));
        } else if (itemViewHolder.itemView instanceof CategoryTabsView) {
            ((CategoryTabsView)itemViewHolder.itemView).setModel((RecyclerItemCategoryButtons )items.get(i));
        } else if (itemViewHolder.itemView instanceof AccountRequiredView) {
            ((AccountRequiredView)itemViewHolder.itemView).setModel(((RecyclerItemAccountRequired)items.get(i)).getTextInformation());
        } else if (itemViewHolder.itemView instanceof NotificationCommentView) {
            ((NotificationCommentView)itemViewHolder.itemView).setModel((Notification)items.get(i));
        } else if (itemViewHolder.itemView instanceof NotificationVideoView) {
            ((NotificationVideoView)itemViewHolder.itemView).setModel((Notification)items.get(i));
        } else if (itemViewHolder.itemView instanceof LiveCategoryView) {
            ((LiveCategoryView)itemViewHolder.itemView).setModel((LiveCategory)items.get(i));
        } else if (itemViewHolder.itemView instanceof LiveView) {
            ((LiveView)itemViewHolder.itemView).setModel((Video)items.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Tests the item against each class in turn and returns the first match. For example, a
        // Video with isLive() true gives 13 (LiveView) and any other Video gives 2 (VideoView). A
        // Notification whose getType() equals "upload_video" gives 11 (NotificationVideoView), and
        // any other type gives 10 (NotificationCommentView). An item of no listed class gives -1.
        return (((items.get(position)) instanceof Game) ? 3 : (
                (items.get(position)) instanceof Video) ? (((Video)items.get(position)).isLive() ? 13 : 2) : (
                (items.get(position)) instanceof User) ? 7 : (
                (items.get(position)) instanceof RecyclerItemMoreButton) ? 4 : (
                (items.get(position)) instanceof RecyclerItemCategoryButtons) ? 1 : (
                (items.get(position)) instanceof RecyclerItemHeaderInvisibleIndicator) ? 5 : (
                (items.get(position)) instanceof RecyclerItemNoResult) ? 6 : (
                (items.get(position)) instanceof RecyclerItemAccountRequired) ? 8: (
                (items.get(position)) instanceof RecyclerItemProgress) ? 9: (
                (items.get(position)) instanceof LiveCategory) ? 12 : (
                (items.get(position)) instanceof Notification) ? (((Notification)items.get(position)).getType().equals("upload_video") ? 11 : 10): (
                (items.get(position)) instanceof RecyclerItemESLPromo) ? 14 : -1
        );
    }

    @Override
    public int getItemCount() {
        // A null list, which is the state before the first setItems, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Swaps in the whole list and redraws every row; notifyDataSetChanged gives no per-item
     * animations.
     */
    public void setItems(ArrayList<Object> items, boolean editable) {
        this.items = items;
        this.editable = editable;
        notifyDataSetChanged();
    }
}
