/*
 * Declares the views and variables of a leaderboard entry row: the avatar, rank, amount, badge and
 * username views, plus the item data and click listener that a concrete subclass binds. Instances
 * come from the inflate methods, which inflate a fixed layout resource through ViewDataBinding and
 * cast the result to this type.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter;
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardItem;

public abstract class ItemLeaderboardEntryBinding extends ViewDataBinding {
   public final ImageView avatar;
   public final ImageView badge;
   public final TextView amount;
   protected RecyclerItemLeaderboardItem data;
   protected ChannelInfoAdapter.Listener listener;
   public final TextView rank;
   public final TextView username;

   /**
    * Receives views that the subclass has already located. The parameter order (avatar, rank,
    * amount, badge, username) differs from the field order, so subclasses must match this
    * parameter list.
    */
   protected ItemLeaderboardEntryBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatar, TextView rank, TextView amount, ImageView badge, TextView username) {
      super(bindingComponent, root, localFieldCount);
      this.avatar = avatar;
      this.rank = rank;
      this.amount = amount;
      this.badge = badge;
      this.username = username;
   }

   public static ItemLeaderboardEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Supplies the app-wide default binding component.
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemLeaderboardEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
      return (ItemLeaderboardEntryBinding)ViewDataBinding.inflateInternal(inflater, 2131558594, parent, attachToParent, component);
   }

   /**
    * Returns the value last passed to setData, or null before the first call; getListener works
    * the same way for the listener.
    */
   public RecyclerItemLeaderboardItem getData() {
      return this.data;
   }

   public ChannelInfoAdapter.Listener getListener() {
      return this.listener;
   }

   public abstract void setData(RecyclerItemLeaderboardItem data);

   public abstract void setListener(ChannelInfoAdapter.Listener listener);
}
