/*
 * Binds one giveaway row: it shows the bound streamer through Bindings.bindUsername on amountText
 * and, when nameText is clicked, passes the streamer's id to the listener's onUrlClicked. Each
 * setter stores its variable, sets its bit in dirtyFlags under the instance lock and requests a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose
 * inputs changed. The click path reads mListener and mStreamer when the click happens, so a
 * listener change needs no view update.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter;
import tv.sliver.android.generated.callback.OnClickListener;
import tv.sliver.android.models.User;
import tv.sliver.android.ui.Bindings;

public class ItemGiveawayAvailableBindingImpl extends ItemGiveawayAvailableBinding implements OnClickListener.Listener {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private final View.OnClickListener callback;
   // bit 0: listener, bit 1: streamer, bit 2: full rebind
   private long dirtyFlags;
   private final ConstraintLayout rootLayout;

   static {
      // The one entry puts the view carrying this id into slot 3 of the bindings array, which the
      // constructor passes to the superclass as its View argument.
      sViewsWithIds.put(2131361946, 3);
   }

   public ItemGiveawayAvailableBindingImpl(DataBindingComponent dataBindingComponent, View root) {
      this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   private ItemGiveawayAvailableBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
      super(dataBindingComponent, root, 0, (View) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
      this.dirtyFlags = -1L;
      this.rootLayout = (ConstraintLayout) bindings[0];
      this.rootLayout.setTag((Object) null);
      this.nameText.setTag((Object) null);
      this.amountText.setTag((Object) null);
      this.setRootTag(root);
      // There is only one click source, id 1, so onClicked never looks at sourceId.
      this.callback = new OnClickListener(this, 1);
      // Overwrites the -1 set above with the full-rebind bit, so the first executeBindings both
      // attaches the click callback and binds the streamer.
      this.invalidateAll();
   }

   @Override
   public void setListener(ChannelInfoAdapter.Listener listener) {
      this.mListener = listener;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(6);
      super.requestRebind();
   }

   @Override
   public void setStreamer(User user) {
      this.mStreamer = user;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(8);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      if (tv.sliver.android.BR.listener == variableId) {
         setListener((tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter.Listener) variable);
      }
      else if (tv.sliver.android.BR.streamer == variableId) {
         setStreamer((tv.sliver.android.models.User) variable);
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
         // The flags are read and cleared under the lock, so a setter that runs during binding
         // sets a fresh bit and schedules another pass.
         this.dirtyFlags = 0L;
      }

      User streamer = this.mStreamer;
      // Mask 6 selects the streamer bit or the full-rebind bit; after setStreamer alone the flags
      // are 2, and 2 & 6 = 2, so amountText is rebound and the click listener is left alone.
      long streamerFlags = dirtyFlags & 6L;
      // The listener bit alone (flags 1) causes no view work, because onClicked reads the listener
      // only at click time.
      if ((dirtyFlags & 4L) != 0L) {
         this.nameText.setOnClickListener(this.callback);
      }

      if (streamerFlags != 0L) {
         Bindings.bindUsername(this.amountText, streamer);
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
      ChannelInfoAdapter.Listener listener = this.mListener;
      User streamer = this.mStreamer;
      boolean hasStreamer = false;
      boolean hasListener;
      if (listener != null) {
         hasListener = true;
      } else {
         hasListener = false;
      }

      if (streamer != null) {
         hasStreamer = true;
      }

      // A click that comes before both setListener and setStreamer have run does nothing.
      if (hasListener && hasStreamer) {
         listener.onUrlClicked(streamer.getId());
      }

   }
}
