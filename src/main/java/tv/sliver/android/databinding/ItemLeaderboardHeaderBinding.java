/*
 * Declares the binding for a leaderboard header row: a divider, the finish text, a badge image and
 * the season text. It also holds a RecyclerItemLeaderboardHeader variable whose setter a subclass
 * implements. Instances are built by the inflate methods from a fixed layout resource, and the
 * three-argument form supplies the default binding component.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.leaderboard.RecyclerItemLeaderboardHeader;

public abstract class ItemLeaderboardHeaderBinding extends ViewDataBinding {
   public final View divider;
   public final TextView finishText;
   public final ImageView badge;
   protected RecyclerItemLeaderboardHeader header;
   public final TextView seasonText;

   /**
    * Views arrive in the order divider, finish text, badge, season text, and subclasses must
    * follow that order.
    */
   protected ItemLeaderboardHeaderBinding(Object bindingComponent, View root, int localFieldCount, View divider, TextView finishText, ImageView badge, TextView seasonText) {
      super(bindingComponent, root, localFieldCount);
      this.divider = divider;
      this.finishText = finishText;
      this.badge = badge;
      this.seasonText = seasonText;
   }

   public static ItemLeaderboardHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemLeaderboardHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
      return (ItemLeaderboardHeaderBinding)ViewDataBinding.inflateInternal(inflater, 2131558596, parent, attachToParent, component);
   }

   /**
    * Returns the header last passed to setHeader, or null before the first call.
    */
   public RecyclerItemLeaderboardHeader getHeader() {
      return this.header;
   }

   public abstract void setHeader(RecyclerItemLeaderboardHeader header);
}
