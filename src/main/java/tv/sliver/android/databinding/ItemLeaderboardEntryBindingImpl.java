/*
 * Binds a leaderboard entry row from a RecyclerItemLeaderboardItem: the avatar image, the item
 * index as the rank, the user's amount, the username, and a badge shown only for highlighted
 * items. A click on the whole row passes the item's user to the listener. setData and setListener
 * record dirty bits under the instance lock and request a rebind. executeBindings then takes the
 * bits, reads the item once and writes all five views together whenever the data bit or the
 * full-rebind bit is set.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter;
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardItem;
import tv.sliver.android.generated.callback.OnClickListener;
import tv.sliver.android.models.channel.LeaderboardUser;
import tv.sliver.android.ui.Bindings;

public class ItemLeaderboardEntryBindingImpl extends ItemLeaderboardEntryBinding implements OnClickListener.Listener {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   private final View.OnClickListener callback;
   // bit 0: listener, bit 1: data, bit 2: full rebind, bits 3/4: highlighted state
   private long dirtyFlags;
   private final ConstraintLayout rootLayout;

   public ItemLeaderboardEntryBindingImpl(DataBindingComponent dataBindingComponent, View root) {
      // Uses six slots: 0 is the root layout and 1 to 5 are tagged child views. No id table is
      // needed because every mapped view is tagged.
      this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 6, sIncludes, sViewsWithIds));
   }

   private ItemLeaderboardEntryBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
      super(dataBindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1], (TextView) bindings[4], (ImageView) bindings[5], (TextView) bindings[3]);
      this.dirtyFlags = -1L;
      this.avatar.setTag((Object) null);
      this.rootLayout = (ConstraintLayout) bindings[0];
      this.rootLayout.setTag((Object) null);
      this.rank.setTag((Object) null);
      this.amount.setTag((Object) null);
      this.badge.setTag((Object) null);
      this.username.setTag((Object) null);
      this.setRootTag(root);
      // This is the only click source, so onClicked never checks sourceId.
      this.callback = new OnClickListener(this, 1);
      // Replaces the -1 set above with the full-rebind bit alone, which is the only bit that
      // attaches the row click listener.
      this.invalidateAll();
   }

   @Override
   public void setData(RecyclerItemLeaderboardItem data) {
      this.data = data;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(2);
      super.requestRebind();
   }

   @Override
   public void setListener(ChannelInfoAdapter.Listener listener) {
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
      if (tv.sliver.android.BR.data == variableId) {
         setData((tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemLeaderboardItem) variable);
      }
      else if (tv.sliver.android.BR.listener == variableId) {
         setListener((tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter.Listener) variable);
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
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         // The flags are swapped to zero under the lock, so a setter called during binding sets a
         // new bit and schedules another pass.
         this.dirtyFlags = 0L;
      }

      RecyclerItemLeaderboardItem data = this.data;
      // Mask 6 covers the data bit and the full-rebind bit. After setData alone the flags are 2,
      // and 2 & 6 = 2, so all views are rewritten. After setListener alone, 1 & 6 = 0, so no view
      // changes.
      long dataFlags = dirtyFlags & 6L;
      String avatarUrl = null;
      int rankValue = 0;
      int badgeVisibility;
      String usernameText;
      int amountValue;
      if (dataFlags != 0L) {
         boolean highlighted;
         LeaderboardUser user;
         int index;
         // A null item falls back to no user, index 0 and not highlighted, so the row binds a null
         // avatar URL, rank 0, amount 0, a hidden badge and a null username.
         if (data != null) {
            highlighted = data.isHighlighted();
            user = data.getUser();
            index = data.getIndex();
         } else {
            user = null;
            index = 0;
            highlighted = false;
         }

         if (dataFlags != 0L) {
            dirtyFlags |= highlighted ? 16L : 8L;
         }

         // 0 and 8 are View.VISIBLE and View.GONE: the badge is shown only for highlighted items
         // and takes no layout space otherwise.
         badgeVisibility = highlighted ? 0 : 8;
         int userAmount = 0;
         // If there is an item but no user, the rank still comes from the item index, while the
         // avatar, amount and username fall back to null, 0 and null.
         if (user != null) {
            avatarUrl = user.getAvatarUrl();
            userAmount = user.getAmount();
            usernameText = user.getUsername();
         } else {
            usernameText = null;
         }

         amountValue = userAmount;
         rankValue = index;
      } else {
         usernameText = null;
         amountValue = 0;
         badgeVisibility = 0;
      }

      // All five views are written together with no per-field comparison, so each data change
      // redraws the whole row.
      if ((6L & dirtyFlags) != 0L) {
         Bindings.loadCircleImage(this.avatar, avatarUrl);
         Bindings.bindIntText(this.rank, rankValue);
         Bindings.bindFormattedCount(this.amount, amountValue);
         this.badge.setVisibility(badgeVisibility);
         TextViewBindingAdapter.setText(this.username, usernameText);
      }

      if ((dirtyFlags & 4L) != 0L) {
         // The listener is attached only once. Later listener changes need no rebinding because
         // onClicked reads this.listener at click time.
         this.rootLayout.setOnClickListener(this.callback);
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
      ChannelInfoAdapter.Listener listener = this.listener;
      RecyclerItemLeaderboardItem data = this.data;
      boolean hasData = false;
      boolean hasListener;
      if (listener != null) {
         hasListener = true;
      } else {
         hasListener = false;
      }

      if (data != null) {
         hasData = true;
      }

      // A click is ignored until both setListener and setData have run. The user passed on can
      // still be null if the item holds none.
      if (hasListener && hasData) {
         listener.onLeaderboardUserClicked(data.getUser());
      }

   }
}
