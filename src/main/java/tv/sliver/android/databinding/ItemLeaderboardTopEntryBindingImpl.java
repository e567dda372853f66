/*
 * Binds a leaderboard row's item and click listener onto the row's views inside the data binding
 * rebind cycle. setData and setListener store their value, set a dirty bit and request a rebind.
 * executeBindings later takes and clears those bits and pushes the item's user fields and
 * highlight state into the views. The root's click listener is attached once, on the pass after
 * invalidateAll. onClicked reads the current listener and item only when a click arrives, so
 * swapping either one needs no view work to take effect.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

/**
 * Binds one leaderboard entry row. Clicks on the root come back through onClicked
 * with source id 1.
 */
public class ItemLeaderboardTopEntryBindingImpl extends ItemLeaderboardTopEntryBinding implements tv.sliver.android.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback6;

    public ItemLeaderboardTopEntryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a seven-slot array with the layout's views. Slot 0 is the root layout,
        // and slots 1 to 6 go to the base class fields in the order the super call below takes
        // them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private ItemLeaderboardTopEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // The tags were only needed while mapBindings located the views. They are cleared once
        // each view is held in a field.
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdIcon.setTag(null);
        this.nameText.setTag(null);
        this.badge.setTag(null);
        this.pointsText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new tv.sliver.android.generated.callback.OnClickListener(this, 1);
        // invalidateAll replaces the all-ones initial flags with just bit 0x4. The first
        // executeBindings pass therefore both fills the views and attaches the click listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only the data and listener ids belong to this layout. Any other id leaves the binding
        // unchanged and returns false.
        boolean variableSet = true;
        if (tv.sliver.android.BR.data == variableId) {
            setData((tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTopItem) variable);
        }
        else if (tv.sliver.android.BR.listener == variableId) {
            setListener((tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter.Listener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so this always reports no
        // change and never forces a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops other pending bits. 0x4 alone still selects
                // every block in executeBindings, because both masks used there, 0x6 and 0x4,
                // include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending. That includes 0x1 set only by setListener, even
            // though executeBindings does no view work for that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListener(tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter.Listener Listener) {
        this.listener = Listener;
        synchronized(this) {
            // Bit 0x1 marks the listener. No block in executeBindings tests it, because onClicked
            // reads the listener field at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setData(tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTopItem Data) {
        this.data = Data;
        synchronized(this) {
            // Bit 0x2 marks the item and falls under mask 0x6, so any new item, even null, reruns
            // the whole view update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter running during this pass
            // sets fresh bits and requests its own later rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTopItem data = this.data;

        int dataHighlightedGetVisibility = 0;
        java.lang.String userAvatarUrl = null;
        java.lang.String userBadgeUrl = null;
        java.lang.String userUsername = null;
        int userAmount = 0;
        java.lang.String userAvatarOverlayUrl = null;

        // Runs when bit 0x2 or 0x4 is set. With a null item the user is null and highlighted is
        // false, so the views get null strings, amount 0 and a GONE badge.
        if ((dirtyFlags & 0x6L) != 0) {

                    // read data.getUser()
                    final tv.sliver.android.models.channel.LeaderboardUser data_user = (data != null) ? data.getUser() : null;
                    // read data.isHighlighted()
                    final boolean dataHighlighted = (data != null) ? data.isHighlighted() : false;
                if((dirtyFlags & 0x6L) != 0) {
                    if(dataHighlighted) {
                            dirtyFlags |= 0x10L;
                    } else {
                            dirtyFlags |= 0x8L;
                    }
                }

                    // read data.isHighlighted() ? View.VISIBLE : View.GONE
                    dataHighlightedGetVisibility = ((dataHighlighted) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                if (data_user != null) {
                    // read data.getUser().getAmount()
                    userAmount = data_user.getAmount();
                    // read data.getUser().getUsername()
                    userUsername = data_user.getUsername();
                    // read data.getUser().getAvatarUrl()
                    userAvatarUrl = data_user.getAvatarUrl();
                    // read data.getUser().getAvatarOverlayUrl()
                    userAvatarOverlayUrl = data_user.getAvatarOverlayUrl();
                    // read data.getUser().getBadgeUrl()
                    userBadgeUrl = data_user.getBadgeUrl();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The writes use the same 0x6 condition as the reads above, so views are never set
            // from values that were not read in this pass.
            tv.sliver.android.ui.Bindings.loadCircleImage(this.firstIcon, userAvatarUrl);
            tv.sliver.android.ui.Bindings.loadImage(this.secondIcon, userAvatarOverlayUrl);
            tv.sliver.android.ui.Bindings.loadImage(this.thirdIcon, userBadgeUrl);
            tv.sliver.android.ui.Bindings.bindFormattedCount(this.nameText, userAmount);
            this.badge.setVisibility(dataHighlightedGetVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointsText, userUsername);
        }
        // The click listener object never changes, so it is attached only on the invalidateAll
        // pass (bit 0x4), not on every data change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback6);
        }
    }

    @Override
    public final void onClicked(int sourceId , android.view.View callbackArg_0) {
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter.Listener listener = this.listener;
        // data
        tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTopItem data = this.data;
        // data != null
        boolean dataJavaLangObjectNull = false;
        tv.sliver.android.models.channel.LeaderboardUser dataUser = null;

        listenerJavaLangObjectNull = (listener) != (null);
        dataJavaLangObjectNull = (data) != (null);
        // The click is dropped when either the listener or the item is null. The item's user is
        // passed on as returned and may itself be null. sourceId is not checked because the root
        // is the only click source.
        if (listenerJavaLangObjectNull && (dataJavaLangObjectNull)) {

                dataUser = data.getUser();

                listener.onLeaderboardUserClicked(dataUser);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
