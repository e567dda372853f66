/*
 * Abstract binding for the streamer title row: it holds the title item that subclasses bind and
 * offers static factories that inflate the item_streamer_title layout.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTitle;

public abstract class ItemStreamerTitleBinding extends ViewDataBinding {
    protected RecyclerItemLeaderboardTitle mData;

    protected ItemStreamerTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setData(RecyclerItemLeaderboardTitle Data);
    public RecyclerItemLeaderboardTitle getData() {
        return mData;
    }
    public static ItemStreamerTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil; root and attachToRoot keep
        // their LayoutInflater meaning.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemStreamerTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on this layout's binding extending this type. If it does not, it throws
        // ClassCastException.
        return (ItemStreamerTitleBinding)inflateInternal(inflater, tv.sliver.android.R.layout.item_streamer_title, root, attachToRoot, bindingComponent);
    }
}
