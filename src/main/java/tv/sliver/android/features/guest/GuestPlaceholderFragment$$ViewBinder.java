/*
 * Binds the fragment's guestContainer field to the view with id container found in source. The
 * returned unbinder only holds the target, and it throws if unbind is called a second time.
 */
package tv.sliver.android.features.guest;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;

public class GuestPlaceholderFragment$$ViewBinder<T extends GuestPlaceholderFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is missing. The description string names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.container, "field 'guestContainer'");
        target.guestContainer = finder.castView(view, R.id.container, "field 'guestContainer'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends GuestPlaceholderFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second unbind throws, because the first unbind sets target to null.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target = null;
        }

    }
}
