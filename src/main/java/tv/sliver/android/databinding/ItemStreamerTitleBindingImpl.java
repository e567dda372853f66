/*
 * Puts the string resource named by a title item into the row's single text view. setData stores
 * the item, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings
 * consumes either bit and rebinds the text.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemStreamerTitleBindingImpl extends ItemStreamerTitleBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.LinearLayout layout;
    private final android.widget.TextView titleView;

    public ItemStreamerTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: slot 0 is the root linear layout and slot 1 the title text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private ItemStreamerTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.layout = (android.widget.LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass binds the title.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the data variable belongs to this layout. Any other id returns false with no
        // effect.
        if (tv.sliver.android.BR.data == variableId) {
            setData((tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTitle) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    @Override
    public void setData(tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTitle Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setData that lands during this
            // pass schedules another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTitle data = mData;

        int dataTitleRes = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                    // read data.getTitleRes()
                    dataTitleRes = (data != null) ? data.getTitleRes() : 0;
        }
        // Both masks are 0x3, so either a new item (0x1) or a full invalidate (0x2) rebinds the
        // text.
        if ((dirtyFlags & 0x3L) != 0) {
            tv.sliver.android.ui.Bindings.bindResourceText(this.titleView, dataTitleRes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
