/*
 * Declares the binding for a leaderboard ranking row: a divider, a ranking badge text, a role
 * icon, an avatar, the rank text and the username text. It also holds a
 * RecyclerItemLeaderboardRanking variable that a subclass binds. The inflate methods create it
 * from a fixed layout resource, and the shorter overload uses the default binding component.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.leaderboard.RecyclerItemLeaderboardRanking;

public abstract class ItemLeaderboardRankingBinding extends ViewDataBinding {
   public final View divider;
   public final TextView rankingBadge;
   public final ImageView roleIcon;
   public final ImageView avatar;
   protected RecyclerItemLeaderboardRanking recyclerItem;
   public final TextView rankText;
   public final TextView usernameText;

   /**
    * Subclasses must pass the views in this parameter order, which is also the field order.
    */
   protected ItemLeaderboardRankingBinding(Object bindingComponent, View root, int localFieldCount, View divider, TextView rankingBadge, ImageView roleIcon, ImageView avatar, TextView rankText, TextView usernameText) {
      super(bindingComponent, root, localFieldCount);
      this.divider = divider;
      this.rankingBadge = rankingBadge;
      this.roleIcon = roleIcon;
      this.avatar = avatar;
      this.rankText = rankText;
      this.usernameText = usernameText;
   }

   public static ItemLeaderboardRankingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemLeaderboardRankingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
      return (ItemLeaderboardRankingBinding)ViewDataBinding.inflateInternal(inflater, 2131558597, parent, attachToParent, component);
   }

   /**
    * Returns the item last passed to setRecyclerItem, or null before any call.
    */
   public RecyclerItemLeaderboardRanking getRecyclerItem() {
      return this.recyclerItem;
   }

   public abstract void setRecyclerItem(RecyclerItemLeaderboardRanking recyclerItem);
}
