/*
 * Binds a WelcomeActivity to its layout. bind fills the pager and 360 image fields by id and makes
 * the back arrow both the backArrow field and the trigger for onBackClick. Required lookups fail
 * when bind runs if an id is missing, and castView checks each view's type. The returned
 * InnerUnbinder holds the activity and the arrow, so unbind can clear the click listener one time.
 */
package tv.sliver.android.features.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;
import tv.sliver.android.features.image360.Image360View;
import tv.sliver.android.ui.components.SwipeControlViewPager;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        WelcomeActivity$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // A missing id or wrong view type raises an error that names the field from this string.
        target.viewPager = (SwipeControlViewPager) finder.castView((View)finder.findRequiredView(source, R.id.welcome_viewpager, "field \'viewPager\'"), R.id.welcome_viewpager, "field \'viewPager\'");
        target.image360 = (Image360View) finder.castView((View)finder.findRequiredView(source, R.id.image360, "field \'image360\'"), R.id.image360, "field \'image360\'");
        // One view serves both a field and a click method, so the description names both in the
        // missing-view error.
        View view = (View)finder.findRequiredView(source, R.id.welcome_back_arrow, "field \'backArrow\' and method \'onBackClick\'");
        target.backArrow = view;
        // Stored so unbind can remove the listener without going through the target.
        unbinder.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder type.
     */
    protected WelcomeActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new WelcomeActivity$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends WelcomeActivity> implements Unbinder {
        private T target;
        View view;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second call finds target already null and throws.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            view.setOnClickListener(null);
            view = null;
            target = null;
        }

    }
}
