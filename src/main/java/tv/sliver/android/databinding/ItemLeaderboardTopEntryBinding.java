/*
 * Declares the binding for a top-of-leaderboard entry: three icon images, a name text, a badge
 * image and a points text. It also holds a RecyclerItemLeaderboardTopItem data variable and a
 * ChannelInfoAdapter.Listener. Subclasses implement setData and setListener and receive the views
 * through the constructor. The inflate methods build an instance from a fixed layout resource and
 * cast it to this type.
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
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardTopItem;

public abstract class ItemLeaderboardTopEntryBinding extends ViewDataBinding {
   public final ImageView firstIcon;
   public final ImageView secondIcon;
   public final ImageView thirdIcon;
   public final TextView nameText;
   public final ImageView badge;
   protected RecyclerItemLeaderboardTopItem data;
   protected ChannelInfoAdapter.Listener listener;
   public final TextView pointsText;

   /**
    * Views are stored in the order given, so a subclass has to pass the three icons first, then
    * the name text, the badge and the points text.
    */
   protected ItemLeaderboardTopEntryBinding(Object bindingComponent, View root, int localFieldCount, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, TextView nameText, ImageView badge, TextView pointsText) {
      super(bindingComponent, root, localFieldCount);
      this.firstIcon = firstIcon;
      this.secondIcon = secondIcon;
      this.thirdIcon = thirdIcon;
      this.nameText = nameText;
      this.badge = badge;
      this.pointsText = pointsText;
   }

   public static ItemLeaderboardTopEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemLeaderboardTopEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
      return (ItemLeaderboardTopEntryBinding)ViewDataBinding.inflateInternal(inflater, 2131558598, parent, attachToParent, component);
   }

   /**
    * Returns the item last stored by the subclass's setData, or null until then; getListener works
    * the same way for the listener.
    */
   public RecyclerItemLeaderboardTopItem getData() {
      return this.data;
   }

   public ChannelInfoAdapter.Listener getListener() {
      return this.listener;
   }

   public abstract void setData(RecyclerItemLeaderboardTopItem data);

   public abstract void setListener(ChannelInfoAdapter.Listener listener);
}
