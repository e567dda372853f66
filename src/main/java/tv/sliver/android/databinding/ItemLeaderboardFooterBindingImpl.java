/*
 * Makes the footer text clickable and forwards clicks to the listener's onFooterClick when a
 * listener is set. setListener stores the listener, and it is read only when a click arrives. So
 * executeBindings has one job: attaching the click callback to footerText during the full rebind
 * that the constructor queues through invalidateAll.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.leaderboard.LeaderboardAdapter;
import tv.sliver.android.generated.callback.OnClickListener;

public class ItemLeaderboardFooterBindingImpl extends ItemLeaderboardFooterBinding implements OnClickListener.Listener {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   private final View.OnClickListener callback;
   // bit 0: listener, bit 1: full rebind
   private long dirtyFlags;
   private final ConstraintLayout rootLayout;

   public ItemLeaderboardFooterBindingImpl(DataBindingComponent dataBindingComponent, View root) {
      // Uses two slots: 0 is the root layout and 1 is the footer text.
      this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 2, sIncludes, sViewsWithIds));
   }

   private ItemLeaderboardFooterBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
      super(dataBindingComponent, root, 0, (TextView) bindings[1]);
      this.dirtyFlags = -1L;
      this.footerText.setTag((Object) null);
      this.rootLayout = (ConstraintLayout) bindings[0];
      this.rootLayout.setTag((Object) null);
      this.setRootTag(root);
      // There is one click source, id 1, and onClicked does not look at sourceId.
      this.callback = new OnClickListener(this, 1);
      this.invalidateAll();
   }

   @Override
   public void setListener(LeaderboardAdapter.Listener listener) {
      this.listener = listener;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(6);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      if (tv.sliver.android.BR.listener == variableId) {
         setListener((tv.sliver.android.features.leaderboard.LeaderboardAdapter.Listener) variable);
      }
      else {
         variableSet = false;
      }
      return variableSet;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
      }
      return false;
   }

   public void invalidateAll() {
      synchronized(this) {
         // Resets the flags to the full-rebind bit alone and discards any pending listener bit,
         // which executeBindings would ignore anyway.
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         // Swapping the flags to zero under the lock lets a setter that runs during binding queue
         // another pass.
         this.dirtyFlags = 0L;
      }

      // Mask 2 is the full-rebind bit. A listener change alone gives flags 1, and 1 & 2 = 0, so
      // the view is left untouched.
      long rebindFlags = dirtyFlags & 2L;
      if (rebindFlags != 0L) {
         this.footerText.setOnClickListener(this.callback);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public final void onClicked(int sourceId, View view) {
      LeaderboardAdapter.Listener listener = this.listener;
      boolean hasListener;
      if (listener != null) {
         hasListener = true;
      } else {
         hasListener = false;
      }

      // Clicks that arrive before a listener is set are dropped.
      if (hasListener) {
         listener.onFooterClick();
      }

   }
}
