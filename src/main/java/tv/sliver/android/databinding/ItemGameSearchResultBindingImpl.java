/*
 * Fills a game search row (name, thumbnail, channel count) from a SliverGame and sends row clicks
 * to SearchViewModel.selectGame. Setters set a bit in mDirtyFlags and request a rebind: 0x1 for
 * viewModel, 0x2 for game, and 0x4 only from invalidateAll. executeBindings snapshots and clears
 * the bits under a lock. It rewrites the three views when 0x2 or 0x4 is pending and attaches the
 * click listener only for 0x4. onClicked reads the fields at click time.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.BR;
import tv.sliver.android.generated.callback.OnClickListener;

public class ItemGameSearchResultBindingImpl extends ItemGameSearchResultBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback3;

    private long mDirtyFlags = -1L;

    public ItemGameSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, then thumbnail in 1, name in 2 and channel count in 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGameSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.channelCountText.setTag(null);
        this.nameText.setTag(null);
        this.thumbnailImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        // Leaves only bit 0x4 pending, so the first binding pass fills the views and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts BR.game and BR.viewModel. Any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.game == variableId) {
            setGame((tv.sliver.android.models.SliverGame) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((tv.sliver.android.features.search.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGame(@Nullable tv.sliver.android.models.SliverGame Game) {
        this.mGame = Game;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.game);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable tv.sliver.android.features.search.SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is not tested by executeBindings, so a view model change alone updates no
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock keeps a setter that runs during binding from
            // having its bit erased.
            mDirtyFlags = 0;
        }
        // Stays 0 when no game is set. For example, with game null, bindCountText receives 0 while
        // the name and thumbnail URL are null.
        int gameChannelsCount = 0;
        java.lang.String gameName = null;
        java.lang.String gameThumbnailUrl = null;
        tv.sliver.android.models.SliverGame game = mGame;

        // True for a game change (0x2) or a full invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                if (game != null) {
                    // read game.name
                    gameName = game.getName();
                    // read game.thumbnailUrl
                    gameThumbnailUrl = game.getThumbnailUrl();
                    // read game.channelsCount
                    gameChannelsCount = game.getChannelsCount();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, gameName);
            tv.sliver.android.ui.Bindings.loadImageWithPlaceholder(this.thumbnailImage, gameThumbnailUrl);
            tv.sliver.android.ui.Bindings.bindCountText(this.channelCountText, gameChannelsCount);
        }
        // Only a full invalidation re-attaches the row's click listener.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onClicked(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        tv.sliver.android.features.search.SearchViewModel viewModel = mViewModel;
        // game
        tv.sliver.android.models.SliverGame game = mGame;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Clicks are dropped until a view model has been set.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Passes the game bound at click time, which can be null.
            viewModel.selectGame(game);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): game
        flag 2 (0x4L): null
    flag mapping end*/
}
