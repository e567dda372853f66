/*
 * Shows the comment details list: a video row, comment rows and a progress row, backed by a list
 * given through setItems. getItemViewType maps each item class to a code (RecyclerItemVideoInline
 * 1, RecyclerItemProgress 2, RecyclerItemComment 3). createItemViewHolder builds the matching
 * custom view and attaches the listener given to the constructor. bindViewHolder picks the model
 * cast by the class of the holder's view. The adapter keeps the caller's list reference, so later
 * edits to that list show only after a notify call.
 */
package tv.sliver.android.features.commentdetails;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.sliver.android.ui.CommentView;
import tv.sliver.android.ui.ProgressView;
import tv.sliver.android.ui.VideoView;
import tv.sliver.android.ui.recyclermodels.RecyclerItemComment;
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInline;

/**
 * RecyclerView adapter for comment details page
 */
public class CommentDetailsRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private VideoView.Listener videoListener;
    private CommentView.Listener commentListener;
    private ArrayList<Object> items;

    public CommentDetailsRecyclerAdapter(Context context, VideoView.Listener videoListener, CommentView.Listener commentListener) {
        this.context = context;
        this.videoListener = videoListener;
        this.commentListener = commentListener;
    }

    /**
     * The type codes must match getItemViewType; any other code, such as -1, leaves viewHolder
     * null.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        ItemViewHolder viewHolder = null;
        switch (type) {
            case 1:
                VideoView videoView = new VideoView(context);
                videoView.setListener(videoListener);
                viewHolder = new ItemViewHolder(videoView);
                break;
            case 2:
                ProgressView progressView = new ProgressView(context);
                viewHolder = new ItemViewHolder(progressView);
                break;
            case 3:
                CommentView commentView = new CommentView(context);
                commentView.setListener(commentListener);
                viewHolder = new ItemViewHolder(commentView);
                break;
        }
        return viewHolder;
    }

    /**
     * Progress rows get no model. The cast assumes the item at this position still has the class
     * that chose the view type, so the list must not change without a notify call.
     */
    public void bindViewHolder(ItemViewHolder holder, int position) {
        if (holder.contentView instanceof VideoView) {
            RecyclerItemVideoInline item = (RecyclerItemVideoInline) items.get(position);
            ((VideoView) holder.contentView).setModel(item.getVideo());
        } else if (holder.contentView instanceof CommentView) {
            RecyclerItemComment item = (RecyclerItemComment) items.get(position);
            ((CommentView) holder.contentView).setModel(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks an item of any other class, which createItemViewHolder does not handle.
        int viewType = -1;
        if (items.get(position) instanceof RecyclerItemVideoInline) {
            viewType = 1;
        } else if (items.get(position) instanceof RecyclerItemComment) {
            viewType = 3;
        } else if (items.get(position) instanceof RecyclerItemProgress) {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Before setItems is called, items is null and the list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the given reference and redraws every row with notifyDataSetChanged.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The three constructors limit holders to the three view kinds. contentView keeps the view so
     * bindViewHolder can branch on its class.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private View contentView;

        ItemViewHolder(VideoView itemView) {
            super(itemView);
            this.contentView = itemView;
        }

        ItemViewHolder(CommentView itemView) {
            super(itemView);
            this.contentView = itemView;
        }

        ItemViewHolder(ProgressView itemView) {
            super(itemView);
            this.contentView = itemView;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ItemViewHolder) viewHolder, i);
    }
}
