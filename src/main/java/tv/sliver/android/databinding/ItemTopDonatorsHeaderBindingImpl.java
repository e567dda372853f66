/*
 * Shows the header's title and colors the day, month and all-time buttons to mark the item's
 * current filter. Taps on those buttons become filter selections on the adapter listener. setData
 * and setListener store their value, set a dirty bit and request a rebind. executeBindings reads
 * the item once and recolors all three buttons together. The three click callbacks are built once
 * in the constructor and attached on the invalidateAll pass. Each routes back to onClicked with a
 * source id that picks the filter.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter;

public class ItemTopDonatorsHeaderBindingImpl extends ItemTopDonatorsHeaderBinding implements tv.sliver.android.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback4;
    /**
     * Field names do not match source ids. mCallback4 carries id 2 (month), mCallback2 id 3 (all
     * time) and mCallback3 id 1 (day), as set in the constructor and attached in executeBindings.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public ItemTopDonatorsHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: slot 0 is the root layout. Slots 1 to 4 are the title, day, month and
        // all-time text views, as the super call below maps them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private ItemTopDonatorsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.allTimeButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.monthButton.setTag(null);
        this.titleView.setTag(null);
        this.dayButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new tv.sliver.android.generated.callback.OnClickListener(this, 2);
        // These source ids are what onClicked switches on. An id with no matching case there makes
        // that button's taps do nothing.
        mCallback2 = new tv.sliver.android.generated.callback.OnClickListener(this, 3);
        mCallback3 = new tv.sliver.android.generated.callback.OnClickListener(this, 1);
        // Sets the flags to 0x4, so the first pass both colors the buttons and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the listener and data ids are accepted. Unknown ids change nothing and return
        // false.
        if (tv.sliver.android.BR.listener == variableId) {
            setListener((tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter.Listener) variable);
        }
        else if (tv.sliver.android.BR.data == variableId) {
            setData((tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTopDonatorsHeader) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is included in both masks in executeBindings, so a full invalidate reruns
                // every block.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bit 0x1 alone still reports pending, though executeBindings does no view work for
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListener(ChannelInfoAdapter.Listener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1: the listener is read at click time, so no binding block depends on it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setData(tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTopDonatorsHeader Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 falls under mask 0x6, so a new item rewrites the title and all three button
            // colors.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared under the lock, so setter calls during this pass
            // schedule a further rebind.
            mDirtyFlags = 0;
        }
        final tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTopDonatorsHeader data = mData;

        int allTimeButtonTextColorSelectedColorTextColorPrimaryDark = 0;
        int dataTitleRes = 0;
        tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter dataCurrentFilter = null;
        int monthButtonTextColorSelectedColorTextColorPrimaryDark = 0;
        boolean dataCurrentFilterTopDonatorsFilterDAY = false;
        boolean dataCurrentFilterTopDonatorsFilterALLTIME = false;
        int dayButtonTextColorSelectedColorTextColorPrimaryDark = 0;
        boolean dataCurrentFilterTopDonatorsFilterMONTH = false;

        // With a null item, the title resource is 0 and the filter is null. All three comparisons
        // are then false, and every button gets the unselected color.
        if ((dirtyFlags & 0x6L) != 0) {

                    // read data.getTitleRes()
                    dataTitleRes = (data != null) ? data.getTitleRes() : 0;
                    // read data.getCurrentFilter()
                    dataCurrentFilter = (data != null) ? data.getCurrentFilter() : null;
                    // read (data.getCurrentFilter()) == (TopDonatorsFilter.DAY)
                    dataCurrentFilterTopDonatorsFilterDAY = (dataCurrentFilter) == (tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter.DAY);
                    // read (data.getCurrentFilter()) == (TopDonatorsFilter.ALLTIME)
                    dataCurrentFilterTopDonatorsFilterALLTIME = (dataCurrentFilter) == (tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter.ALLTIME);
                    // read (data.getCurrentFilter()) == (TopDonatorsFilter.MONTH)
                    dataCurrentFilterTopDonatorsFilterMONTH = (dataCurrentFilter) == (tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter.MONTH);
                if((dirtyFlags & 0x6L) != 0) {
                    if(dataCurrentFilterTopDonatorsFilterDAY) {
                            dirtyFlags |= 0x100L;
                    } else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(dataCurrentFilterTopDonatorsFilterALLTIME) {
                            dirtyFlags |= 0x10L;
                    } else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(dataCurrentFilterTopDonatorsFilterMONTH) {
                            dirtyFlags |= 0x40L;
                    } else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // the selected filter's button gets the highlight color
                    dayButtonTextColorSelectedColorTextColorPrimaryDark = ((dataCurrentFilterTopDonatorsFilterDAY) ? (getColorFromResource(dayButton, 2131034151)) : (getColorFromResource(dayButton, 2131034286)));
                    allTimeButtonTextColorSelectedColorTextColorPrimaryDark = ((dataCurrentFilterTopDonatorsFilterALLTIME) ? (getColorFromResource(this.allTimeButton, 2131034151)) : (getColorFromResource(this.allTimeButton, 2131034286)));
                    // Example: with filter MONTH, the DAY and ALLTIME checks are false and MONTH
                    // is true. Only the month button resolves the first color id; day and all time
                    // resolve the second.
                    monthButtonTextColorSelectedColorTextColorPrimaryDark = ((dataCurrentFilterTopDonatorsFilterMONTH) ? (getColorFromResource(monthButton, 2131034151)) : (getColorFromResource(monthButton, 2131034286)));
        }
        // Title and colors are written under the same 0x6 condition that computed them, so no view
        // is set from unread defaults.
        if ((dirtyFlags & 0x6L) != 0) {
            this.allTimeButton.setTextColor(allTimeButtonTextColorSelectedColorTextColorPrimaryDark);
            this.monthButton.setTextColor(monthButtonTextColorSelectedColorTextColorPrimaryDark);
            tv.sliver.android.ui.Bindings.bindResourceText(this.titleView, dataTitleRes);
            this.dayButton.setTextColor(dayButtonTextColorSelectedColorTextColorPrimaryDark);
        }
        // The callbacks never change, so they are attached only when bit 0x4 is set, on the
        // invalidateAll pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.allTimeButton.setOnClickListener(mCallback2);
            this.monthButton.setOnClickListener(mCallback4);
            this.dayButton.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void onClicked(int sourceId , android.view.View callbackArg_0) {
        // listener
        ChannelInfoAdapter.Listener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        // Example: a tap on the day button fires mCallback3, arrives here as source 1 and selects
        // DAY. The listener is read when the tap arrives; a null listener or an id with no case
        // makes the tap do nothing.
        switch(sourceId) {
            case 1: {
                // listener.onDonatorsFilterSelected(TopDonatorsFilter.DAY)
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    listener.onDonatorsFilterSelected(tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter.DAY);
                }
                break;
            }
            case 2: {
                // listener.onDonatorsFilterSelected(TopDonatorsFilter.MONTH)
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    listener.onDonatorsFilterSelected(tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter.MONTH);
                }
                break;
            }
            case 3: {
                // listener.onDonatorsFilterSelected(TopDonatorsFilter.ALLTIME)
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    listener.onDonatorsFilterSelected(tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter.ALLTIME);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
