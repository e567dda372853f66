/*
 * Fills a channel search row from a Channel and forwards clicks on the row to
 * SearchViewModel.selectChannel. The setters store a variable, set a bit in mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits under a lock and updates
 * only the views whose inputs changed. Bit 0x1 is viewModel, 0x2 is channel, and 0x4 is set only
 * by invalidateAll and installs the click listener. onClicked reads the current fields when the
 * click happens, so a view model change needs no view update.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.BR;
import tv.sliver.android.generated.callback.OnClickListener;

public class ItemChannelSearchResultBindingImpl extends ItemChannelSearchResultBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemChannelSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five slots: slot 0 is the root ConstraintLayout and slots 1 to 4 are
        // the avatar, username, status and details views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemChannelSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views as avatar, details, status, username, so slots 1, 4, 3
        // and 2 are passed in that order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.avatarImage.setTag(null);
        this.channelDetailsText.setTag(null);
        this.channelStatusText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.usernameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Leaves only bit 0x4 pending. Since 0x4 & 0x6 is nonzero, the first executeBindings fills
        // the channel views, with nulls if no channel is set yet, and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any bits already pending are replaced by 0x4.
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
     * Dispatches on the BR id. It returns false for any id this layout does not declare, so the
     * caller can tell that the variable was ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.channel == variableId) {
            setChannel((tv.sliver.android.models.game.Channel) variable);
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
    public void setChannel(@Nullable tv.sliver.android.models.game.Channel Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // Bit 0x2 is in the 0x6 mask, so the next executeBindings refreshes all four row
            // views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable tv.sliver.android.features.search.SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is not in either mask tested by executeBindings, so setting only the view
            // model updates no views. onClicked picks up the new value directly from the field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The row has no observable fields, so no field change ever triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the same lock the setters use. A setter called
            // during binding therefore marks fresh work instead of having its bit lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String channelUserAvatarUrl = null;
        java.lang.String channelUserUsername = null;
        tv.sliver.android.models.User channelUser = null;
        tv.sliver.android.models.game.Channel channel = mChannel;

        // True when the channel changed (0x2) or on a full invalidation (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // A null channel, or a channel with no user, leaves the avatar URL and username
                // null, and those nulls are passed to the view setters below.
                if (channel != null) {
                    // read channel.user
                    channelUser = channel.getUser();
                }


                if (channelUser != null) {
                    // read channel.user.avatarUrl
                    channelUserAvatarUrl = channelUser.getAvatarUrl();
                    // read channel.user.username
                    channelUserUsername = channelUser.getUsername();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            tv.sliver.android.ui.Bindings.loadCircleImage(this.avatarImage, channelUserAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, channelUserUsername);
            // The status and details texts take the whole Channel, which may be null, rather than
            // a field read from it.
            tv.sliver.android.ui.Bindings.bindChannelVisibility(this.channelStatusText, channel);
            tv.sliver.android.ui.Bindings.bindChannelLiveCount(this.channelDetailsText, channel);
        }
        // True only after invalidateAll, so the listener is attached once per full invalidation
        // and not on every channel change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onClicked(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        tv.sliver.android.features.search.SearchViewModel viewModel = mViewModel;
        // channel
        tv.sliver.android.models.game.Channel channel = mChannel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The click is ignored until a view model has been set.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Passes whatever channel is bound at click time, which can be null.
            viewModel.selectChannel(channel);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): channel
        flag 2 (0x4L): null
    flag mapping end*/
}
