/*
 * Abstract binding for the top donators header row. It exposes the title and three period filter
 * buttons as public views, plus the header item and click listener that subclasses bind. The
 * static inflate methods build it from the item_top_donators_header layout.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter;
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemTopDonatorsHeader;

public abstract class ItemTopDonatorsHeaderBinding extends ViewDataBinding {
    public final TextView allTimeButton;
    public final TextView monthButton;
    public final TextView titleView;
    public final TextView dayButton;
    protected ChannelInfoAdapter.Listener mListener;
    protected RecyclerItemTopDonatorsHeader mData;

    protected ItemTopDonatorsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView allTimeButton, TextView monthButton, TextView titleView, TextView dayButton) {
        // The constructor only stores the views the subclass resolved from the inflated layout; it
        // sets no text, colors or listeners.
        super(_bindingComponent, _root, _localFieldCount);
        this.allTimeButton = allTimeButton;
        this.monthButton = monthButton;
        this.titleView = titleView;
        this.dayButton = dayButton;
    }
    public abstract void setListener(ChannelInfoAdapter.Listener Listener);
    public ChannelInfoAdapter.Listener getListener() {
        return mListener;
    }
    public abstract void setData(RecyclerItemTopDonatorsHeader Data);
    public RecyclerItemTopDonatorsHeader getData() {
        return mData;
    }
    public static ItemTopDonatorsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemTopDonatorsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on this layout's binding extending this type. Otherwise it throws
        // ClassCastException.
        return (ItemTopDonatorsHeaderBinding)inflateInternal(inflater, tv.sliver.android.R.layout.item_top_donators_header, root, attachToRoot, bindingComponent);
    }
}
