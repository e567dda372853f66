/*
 * Binds the fragment's recyclerView field to the view with id videos_recycler and its frameLayout
 * field to the view with id videos_container. Both views are required. The unbinder only holds the
 * target and throws on a second unbind.
 */
package tv.sliver.android.features.itemslist;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class ItemsListFragment$$ViewBinder<T extends ItemsListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup fails with the quoted field name when the id is missing from source.
        view = finder.findRequiredView(source, R.id.videos_recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.videos_recycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.videos_container, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.videos_container, "field 'frameLayout'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ItemsListFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second call throws, because the first one cleared target.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target = null;
        }

    }
}
