/*
 * Declares the binding for a leaderboard footer row: the footer text view, plus a
 * LeaderboardAdapter.Listener variable whose setter a concrete subclass implements. The inflate
 * methods build it from a fixed layout resource, and the shorter form uses the default binding
 * component.
 */
package tv.sliver.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.leaderboard.LeaderboardAdapter;

public abstract class ItemLeaderboardFooterBinding extends ViewDataBinding {
   public final TextView footerText;
   protected LeaderboardAdapter.Listener listener;

   protected ItemLeaderboardFooterBinding(Object bindingComponent, View root, int localFieldCount, TextView footerText) {
      super(bindingComponent, root, localFieldCount);
      this.footerText = footerText;
   }

   public static ItemLeaderboardFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ItemLeaderboardFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
      return (ItemLeaderboardFooterBinding)ViewDataBinding.inflateInternal(inflater, 2131558595, parent, attachToParent, component);
   }

   /**
    * Returns the listener last set, or null before setListener is called.
    */
   public LeaderboardAdapter.Listener getListener() {
      return this.listener;
   }

   public abstract void setListener(LeaderboardAdapter.Listener listener);
}
