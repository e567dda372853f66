/*
 * Shows a leaderboard header's finish value through Bindings.bindDate and its season number
 * through Bindings.bindViewCount. setHeader marks a dirty bit and requests a rebind, and
 * executeBindings then reads the header once and updates both text views. The divider and the
 * badge are only held as fields; no binding here writes to them.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.features.leaderboard.RecyclerItemLeaderboardHeader;
import tv.sliver.android.ui.Bindings;

public class ItemLeaderboardHeaderBindingImpl extends ItemLeaderboardHeaderBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // bit 0: header, bit 1: full rebind
   private long dirtyFlags;
   private final ConstraintLayout rootLayout;

   static {
      // These two entries place views by id into slots 3 and 4, which the constructor passes on as
      // the badge and the divider. The remaining slots come from binding tags.
      sViewsWithIds.put(2131362371, 3);
      sViewsWithIds.put(2131361941, 4);
   }

   public ItemLeaderboardHeaderBindingImpl(DataBindingComponent dataBindingComponent, View root) {
      // Uses five slots: 0 is the root, 1 is the season text, 2 is the finish text, and 3 and 4
      // come from the id table.
      this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 5, sIncludes, sViewsWithIds));
   }

   private ItemLeaderboardHeaderBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
      super(dataBindingComponent, root, 0, (View) bindings[4], (TextView) bindings[2], (ImageView) bindings[3], (TextView) bindings[1]);
      this.dirtyFlags = -1L;
      // Only the tagged views have their tags cleared. The badge and divider are found by id, so
      // their tags are left as they are.
      this.finishText.setTag((Object) null);
      this.rootLayout = (ConstraintLayout) bindings[0];
      this.rootLayout.setTag((Object) null);
      this.seasonText.setTag((Object) null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void setHeader(RecyclerItemLeaderboardHeader header) {
      this.header = header;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(5);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      if (tv.sliver.android.BR.header == variableId) {
         setHeader((tv.sliver.android.features.leaderboard.RecyclerItemLeaderboardHeader) variable);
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
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0L;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      RecyclerItemLeaderboardHeader header = this.header;
      // Mask 3 matches either the header bit or the full-rebind bit, so both the first pass and
      // every setHeader call redraw both texts.
      long headerFlags = dirtyFlags & 3L;
      int season = 0;
      String finish = null;
      // A null header still triggers the bind, with a null finish and season 0, so the views are
      // rewritten rather than left with earlier values.
      if (headerFlags != 0L && header != null) {
         finish = header.getFinish();
         season = header.getSeason();
      }

      if (headerFlags != 0L) {
         Bindings.bindDate(this.finishText, finish);
         Bindings.bindViewCount(this.seasonText, season);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }
}
