/*
 * Turns a mixed list of model objects into rows of custom views for a video details screen.
 * RecyclerView first calls getItemViewType, which picks a number from 1 to 14 from each item's
 * class; for RecyclerItemVideoInfos the item's getType() also counts. buildViewHolder turns that
 * number into a new view and hands it the listener the constructor received for that kind of row.
 * bindModel then chooses the setModel call by the held view's class and casts the item at the same
 * position to match. The numbers in getItemViewType and buildViewHolder must stay paired, and
 * setItems must be called before any rows appear.
 */
package tv.sliver.android.features.videodetails;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.sliver.android.models.LiveCategory;
import tv.sliver.android.ui.ChatButtonView;
import tv.sliver.android.ui.CommentView;
import tv.sliver.android.ui.LiveCategoryView;
import tv.sliver.android.ui.LiveView;
import tv.sliver.android.ui.MessageView;
import tv.sliver.android.ui.MoreButtonView;
import tv.sliver.android.ui.NoResultView;
import tv.sliver.android.ui.ProgressView;
import tv.sliver.android.ui.TagsView;
import tv.sliver.android.ui.TitleView;
import tv.sliver.android.ui.VideoActionsBarView;
import tv.sliver.android.ui.VideoAuthorView;
import tv.sliver.android.ui.VideoInfosView;
import tv.sliver.android.ui.VideoView;
import tv.sliver.android.ui.recyclermodels.RecyclerItemChatButton;
import tv.sliver.android.ui.recyclermodels.RecyclerItemComment;
import tv.sliver.android.ui.recyclermodels.RecyclerItemLiveInline;
import tv.sliver.android.ui.recyclermodels.RecyclerItemMessage;
import tv.sliver.android.ui.recyclermodels.RecyclerItemMoreButton;
import tv.sliver.android.ui.recyclermodels.RecyclerItemNoResult;
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress;
import tv.sliver.android.ui.recyclermodels.RecyclerItemTags;
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInfos;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInline;

/**
 * The items are held as plain Objects, so RecyclerView's view type is what ties each item to the
 * view that can show it.
 */
public class VideosDetailsRecyclerAdapter extends RecyclerView.Adapter<VideosDetailsRecyclerAdapter.ItemViewHolder> {

    /**
     * Kept by reference and not copied. It is null until setItems runs, and getItemCount counts
     * that as empty.
     */
    private ArrayList<Object> items;
    /**
     * Every row view is built with this context, so it must stay valid as long as the adapter is
     * in use.
     */
    private Context context;
    //Listeners
    private VideoView.Listener videoListener;
    /**
     * Each listener is set only once, when buildViewHolder creates the view. A recycled holder
     * keeps that listener for whatever item it shows next.
     */
    private MoreButtonView.Listener moreButtonListener;
    private VideoActionsBarView.Listener actionsBarListener;
    private VideoAuthorView.Listener authorListener;
    private TagsView.Listener tagsListener;
    private CommentView.Listener commentListener;
    private LiveView.Listener liveListener;
    private ChatButtonView.Listener chatButtonListener;

    /**
     * Only stores its arguments. The argument order differs from the field order, and chatListener
     * is kept as chatButtonListener. Nothing is shown until setItems supplies a list.
     */
    public VideosDetailsRecyclerAdapter(Context context, VideoView.Listener videoListener,
                                        MoreButtonView.Listener moreButtonListener,
                                        VideoActionsBarView.Listener actionsBarListener,
                                        VideoAuthorView.Listener authorListener, TagsView.Listener tagsListener,
                                        CommentView.Listener commentListener, LiveView.Listener liveListener,
                                        ChatButtonView.Listener chatListener) {
        this.context = context;
        this.moreButtonListener = moreButtonListener;
        this.videoListener = videoListener;
        this.actionsBarListener = actionsBarListener;
        this.authorListener = authorListener;
        this.tagsListener = tagsListener;
        this.commentListener = commentListener;
        this.liveListener = liveListener;
        this.chatButtonListener = chatListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView passes in the number that getItemViewType returned for some position.
        // Creating the view is left to buildViewHolder.
        return this.buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // This runs for new holders and for recycled ones alike, so the view gets its model again
        // on every bind.
        this.bindModel(holder, position);
    }

    /**
     * Builds one view per view type number and wraps it in an ItemViewHolder, whose overloaded
     * constructors accept only these view classes. For example, a RecyclerItemVideoInfos whose
     * getType() is 1 gets number 10 and is shown in a VideoActionsBarView that carries
     * actionsBarListener.
     */
    public ItemViewHolder buildViewHolder(ViewGroup parent, final int viewType) {
        ItemViewHolder itemViewHolder = null;
        switch (viewType) {
            // Number 1 is used for a RecyclerItemVideoInfos with type 0.
            case 1:
                VideoInfosView videoInfosView = new VideoInfosView(context);
                itemViewHolder = new ItemViewHolder(videoInfosView);
                break;
            case 2:
                TitleView titleView = new TitleView(context);
                itemViewHolder = new ItemViewHolder(titleView);
                break;
            case 3:
                // Only the views that report user actions get a listener. VideoInfosView,
                // TitleView, ProgressView, NoResultView, LiveCategoryView and MessageView are
                // built without one.
                TagsView tagsView = new TagsView(context);
                tagsView.setListener(tagsListener);
                itemViewHolder = new ItemViewHolder(tagsView);
                break;
            case 4:
                VideoView videoView = new VideoView(context);
                videoView.setListener(videoListener);
                itemViewHolder = new ItemViewHolder(videoView);
                break;
            case 5:
                MoreButtonView moreButtonView = new MoreButtonView(context);
                moreButtonView.setListener(moreButtonListener);
                itemViewHolder = new ItemViewHolder(moreButtonView);
                break;
            case 6:
                CommentView commentView = new CommentView(context);
                commentView.setListener(commentListener);
                itemViewHolder = new ItemViewHolder(commentView);
                break;
            case 7:
                ProgressView progressView = new ProgressView(context);
                itemViewHolder = new ItemViewHolder(progressView);
                break;
            case 8:
                NoResultView noResultView = new NoResultView(context);
                itemViewHolder = new ItemViewHolder(noResultView);
                break;
            case 9:
                // Number 9 is used for a RecyclerItemVideoInfos with type 2.
                VideoAuthorView videoAuthorView = new VideoAuthorView(context);
                videoAuthorView.setListener(authorListener);
                itemViewHolder = new ItemViewHolder(videoAuthorView);
                break;
            case 10:
                // Number 10 is used for a RecyclerItemVideoInfos with type 1.
                VideoActionsBarView actionsBarView = new VideoActionsBarView(context);
                actionsBarView.setListener(actionsBarListener);
                itemViewHolder = new ItemViewHolder(actionsBarView);
                break;
            case 11:
                LiveView liveView = new LiveView(context);
                liveView.setListener(this.liveListener);
                itemViewHolder = new ItemViewHolder(liveView);
                break;
            case 12:
                LiveCategoryView liveCategoryView = new LiveCategoryView(context);
                itemViewHolder = new ItemViewHolder(liveCategoryView);
                break;

            case 13:
                MessageView messageView = new MessageView(context);
                itemViewHolder = new ItemViewHolder(messageView);
                break;

            case 14:
                ChatButtonView chatButtonView = new ChatButtonView(context);
                chatButtonView.setListener(this.chatButtonListener);
                itemViewHolder = new ItemViewHolder(chatButtonView);
                break;
        }
        return itemViewHolder;
    }

    /**
     * Picks the model by the holder's view class, not by its view type number. VideoInfosView,
     * VideoAuthorView and VideoActionsBarView all take the same RecyclerItemVideoInfos and differ
     * only in its getType(). VideoView and LiveView get the Video returned by their inline
     * wrapper's getVideo(), not the wrapper itself.
     */
    public void bindModel(ItemViewHolder holder, int position) {
        // Each cast holds only if the list still has the same item at this position as when the
        // view type was chosen. Anyone who changes the list must call setItems or a notify method
        // before the next layout.
        if (holder.view instanceof VideoInfosView) {
            ((VideoInfosView) holder.view).setModel(((RecyclerItemVideoInfos) items.get(position)));
        } else if (holder.view instanceof VideoAuthorView) {
            ((VideoAuthorView) holder.view).setModel(((RecyclerItemVideoInfos) items.get(position)));
        } else if (holder.view instanceof VideoActionsBarView) {
            ((VideoActionsBarView) holder.view).setModel(((RecyclerItemVideoInfos) items.get(position)));
        } else if (holder.view instanceof TitleView) {
            ((TitleView) holder.view).setModel(((RecyclerItemTitle) items.get(position)));
        } else if (holder.view instanceof TagsView) {
            ((TagsView) holder.view).setModel(((RecyclerItemTags) items.get(position)));
        } else if (holder.view instanceof VideoView) {
            ((VideoView) holder.view).setModel(((RecyclerItemVideoInline) items.get(position)).getVideo());
        } else if (holder.view instanceof MoreButtonView) {
            ((MoreButtonView) holder.view).setModel(((RecyclerItemMoreButton) items.get(position)));
        } else if (holder.view instanceof CommentView) {
            ((CommentView) holder.view).setModel(((RecyclerItemComment) items.get(position)));
        } else if (holder.view instanceof NoResultView) {
            ((NoResultView) holder.view).setModel(((RecyclerItemNoResult) items.get(position)));
        } else if (holder.view instanceof LiveView) {
            ((LiveView) holder.view).setModel(((RecyclerItemLiveInline) items.get(position)).getVideo());
        } else if (holder.view instanceof LiveCategoryView) {
            ((LiveCategoryView) holder.view).setModel(((LiveCategory) items.get(position)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when the item matches none of the classes below. For a RecyclerItemVideoInfos
        // it also stays -1 when getType() is not 0, 1 or 2.
        int viewType = -1;
        if (items.get(position) instanceof RecyclerItemVideoInfos) {
            // A single model class can appear as three different rows: type 0 gives number 1
            // (infos), type 1 gives 10 (actions bar) and type 2 gives 9 (author).
            switch (((RecyclerItemVideoInfos) items.get(position)).getType()) {
                case 0:
                    viewType = 1;
                    break;

                case 1:
                    viewType = 10;
                    break;

                case 2:
                    viewType = 9;
                    break;
            }

        } else if (items.get(position) instanceof RecyclerItemTitle) {
            viewType = 2;
        } else if (items.get(position) instanceof RecyclerItemTags) {
            viewType = 3;
        } else if (items.get(position) instanceof RecyclerItemVideoInline) {
            viewType = 4;
        } else if (items.get(position) instanceof RecyclerItemMoreButton) {
            viewType = 5;
        } else if (items.get(position) instanceof RecyclerItemComment) {
            viewType = 6;
        } else if (items.get(position) instanceof RecyclerItemProgress) {
            viewType = 7;
        } else if (items.get(position) instanceof RecyclerItemNoResult) {
            viewType = 8;
        } else if (items.get(position) instanceof RecyclerItemLiveInline) {
            viewType = 11;
        } else if (items.get(position) instanceof LiveCategory) {
            viewType = 12;
        } else if (items.get(position) instanceof RecyclerItemMessage) {
            viewType = 13;
        } else if (items.get(position) instanceof RecyclerItemChatButton)
            viewType = 14;
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first setItems, so the list can be attached to a RecyclerView
        // early.
        return items == null ? 0 : items.size();
    }

    /**
     * Swaps in the new list and redraws every row. If the caller later edits the same list, it
     * must tell the adapter again.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. All the constructors do the
     * same thing; overloading them only limits which view classes can be wrapped.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * This is the same object as itemView, kept here so bindModel can test its class.
         */
        private View view;

        ItemViewHolder(VideoView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(VideoInfosView videoInfosView) {
            super(videoInfosView);
            this.view = videoInfosView;
        }

        ItemViewHolder(VideoAuthorView videoAuthorView) {
            super(videoAuthorView);
            this.view = videoAuthorView;
        }

        ItemViewHolder(VideoActionsBarView videoActionsBarView) {
            super(videoActionsBarView);
            this.view = videoActionsBarView;
        }

        ItemViewHolder(MoreButtonView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(CommentView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(TitleView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(TagsView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(ProgressView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(NoResultView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(LiveView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(LiveCategoryView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(MessageView view) {
            super(view);
            this.view = view;
        }

        ItemViewHolder(ChatButtonView view) {
            super(view);
            this.view = view;
        }
    }
}
