/*
 * Fills a row from a Famer: avatar, username, title and quote. setFamer stores the value, sets bit
 * 0x1 and requests a rebind. invalidateAll sets bit 0x2. executeBindings snapshots and clears the
 * bits under a lock and rewrites the four bound views when either bit is pending. The row has no
 * click handling.
 */
package tv.sliver.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tv.sliver.android.BR;
import tv.sliver.android.R;

public class ItemFamerBindingImpl extends ItemFamerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The view with id line is placed in binding slot 5, in addition to the slots 0 to 4 found
        // by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ItemFamerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 to 4 are avatar, username, title and quote, and 5 comes from
        // the id lookup above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemFamerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is avatar, badge, quote, title, username, so slots 1, 5, 4, 3 and 2
        // are passed in that order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.avatarImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quoteText.setTag(null);
        this.titleText.setTag(null);
        this.usernameText.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 pending, so the first executeBindings writes all bound views, using nulls
        // until a Famer is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.famer is accepted. Any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.famer == variableId) {
            setFamer((tv.sliver.android.models.game.Famer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFamer(@Nullable tv.sliver.android.models.game.Famer Famer) {
        this.mFamer = Famer;
        synchronized(this) {
            // Sets bit 0x1. Together with 0x2 this forms the 0x3 mask tested in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.famer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setFamer arriving during binding
            // marks new work instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fameQuote = null;
        java.lang.String fameTitle = null;
        tv.sliver.android.models.User fameUser = null;
        java.lang.String fameUserUsername = null;
        java.lang.String fameUserAvatarUrl = null;
        tv.sliver.android.models.game.Famer famer = mFamer;

        // True for a Famer change (0x1) or a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null Famer leaves the quote, title and user null. A Famer with no user leaves
                // the username and avatar URL null. Those nulls are still written to the views.
                if (famer != null) {
                    // read famer.quote
                    fameQuote = famer.getQuote();
                    // read famer.title
                    fameTitle = famer.getTitle();
                    // read famer.user
                    fameUser = famer.getUser();
                }


                if (fameUser != null) {
                    // read famer.user.username
                    fameUserUsername = fameUser.getUsername();
                    // read famer.user.avatarUrl
                    fameUserAvatarUrl = fameUser.getAvatarUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The badge image is not touched here. Only the avatar and the three texts are bound.
            tv.sliver.android.ui.Bindings.loadCircleImage(this.avatarImage, fameUserAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.quoteText, fameQuote);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, fameTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, fameUserUsername);
        }
    }
    /* flag mapping
        flag 0 (0x1L): famer
        flag 1 (0x2L): null
    flag mapping end*/
}
