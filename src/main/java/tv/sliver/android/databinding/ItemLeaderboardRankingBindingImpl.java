/*
 * Fills a leaderboard ranking row from the LeaderboardRanking held by a
 * RecyclerItemLeaderboardRanking: the ranking badge, role icon, circular avatar, rank and
 * username. setRecyclerItem stores the item, sets a dirty bit under the lock and requests a
 * rebind. executeBindings takes the bits and, when the item bit or the full-rebind bit is set,
 * rewrites all five views from one read of the ranking. The row has no click handling, and the
 * divider is never written.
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

import tv.sliver.android.features.leaderboard.RecyclerItemLeaderboardRanking;
import tv.sliver.android.models.leaderboard.LeaderboardRanking;
import tv.sliver.android.ui.Bindings;

public class ItemLeaderboardRankingBindingImpl extends ItemLeaderboardRankingBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // bit 0: recycler item, bit 1: full rebind
   private long dirtyFlags;
   private final ConstraintLayout rootLayout;

   static {
      // Places the view with this id into slot 6, which becomes the divider. Slots 1 to 5 are
      // found through binding tags.
      sViewsWithIds.put(2131361941, 6);
   }

   public ItemLeaderboardRankingBindingImpl(DataBindingComponent dataBindingComponent, View root) {
      this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   private ItemLeaderboardRankingBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
      // Slot mapping: 1 is the role icon, 2 the rank text, 3 the avatar, 4 the username, 5 the
      // ranking badge and 6 the divider.
      super(dataBindingComponent, root, 0, (View) bindings[6], (TextView) bindings[5], (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[4]);
      this.dirtyFlags = -1L;
      this.rankingBadge.setTag((Object) null);
      this.rootLayout = (ConstraintLayout) bindings[0];
      this.rootLayout.setTag((Object) null);
      this.roleIcon.setTag((Object) null);
      this.avatar.setTag((Object) null);
      this.rankText.setTag((Object) null);
      this.usernameText.setTag((Object) null);
      this.setRootTag(root);
      // Overwrites the -1 with the full-rebind bit, so the first pass writes the views even if
      // setRecyclerItem is never called.
      this.invalidateAll();
   }

   @Override
   public void setRecyclerItem(RecyclerItemLeaderboardRanking recyclerItem) {
      this.recyclerItem = recyclerItem;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(7);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable)  {
      boolean variableSet = true;
      if (tv.sliver.android.BR.recyclerItem == variableId) {
         setRecyclerItem((tv.sliver.android.features.leaderboard.RecyclerItemLeaderboardRanking) variable);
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
         // Swapping the bits out under the lock means a setter that runs mid-binding is not lost:
         // it sets a new bit and requests another pass.
         this.dirtyFlags = 0L;
      }

      RecyclerItemLeaderboardRanking recyclerItem = this.recyclerItem;
      long itemFlags = dirtyFlags & 3L;
      int role = 0;
      LeaderboardRanking ranking = null;
      int rank;
      String username;
      String avatarUrl;
      if (itemFlags != 0L) {
         // A missing item and a missing ranking both lead to role 0, rank 0 and a null avatar and
         // username. The null ranking itself is still passed to bindRanking.
         if (recyclerItem != null) {
            ranking = recyclerItem.getRanking();
         } else {
            ranking = null;
         }

         if (ranking != null) {
            role = ranking.getRole();
            avatarUrl = ranking.getAvatarUrl();
            rank = ranking.getRank();
            username = ranking.getUsername();
         } else {
            rank = 0;
            username = null;
            avatarUrl = null;
         }
      } else {
         rank = 0;
         avatarUrl = null;
         username = null;
      }

      // Uses mask 3 from above: after setRecyclerItem the flags are 1, and 1 & 3 = 1, so every
      // view is rewritten. There is no per-field change check.
      if (itemFlags != 0L) {
         Bindings.bindRanking(this.rankingBadge, ranking);
         Bindings.bindRoleIcon(this.roleIcon, role);
         Bindings.loadCircleImage(this.avatar, avatarUrl);
         Bindings.bindFollowerCount(this.rankText, rank);
         TextViewBindingAdapter.setText(this.usernameText, username);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }
}
