/*
 * Hand-written view binder for MainNavigationActivity. bind looks up the pager and tab-layout
 * views by id, casts them, and stores them in the activity's fields. It returns an unbinder that
 * only guards against being cleared twice.
 */
package tv.sliver.android.features.mainnavigation;

import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import tv.sliver.android.R;
import tv.sliver.android.ui.components.SwipeControlViewPager;

public class MainNavigationActivity$$ViewBinder<T extends MainNavigationActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails if the layout lacks this id. The quoted text names the field in
        // that failure message.
        view = finder.findRequiredView(source, R.id.main_navigation_view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.main_navigation_view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.main_navigation_tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.main_navigation_tab_layout, "field 'tabLayout'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends MainNavigationActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second unbind throws. The first one only drops the reference; the activity's
            // viewPager and tabLayout fields keep their views.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target = null;
        }

    }
}
