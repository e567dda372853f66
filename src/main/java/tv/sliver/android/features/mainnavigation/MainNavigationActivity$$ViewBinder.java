package tv.sliver.android.features.mainnavigation;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import tv.sliver.android.R;
import tv.sliver.android.ui.components.SwipeControlViewPager;

public class MainNavigationActivity$$ViewBinder<T extends MainNavigationActivity> implements c_2<T> {
    @Override
    public Unbinder a(b_2 finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.a(source, R.id.main_navigation_view_pager, "field 'viewPager'");
        target.viewPager = finder.a(view, R.id.main_navigation_view_pager, "field 'viewPager'");
        view = finder.a(source, R.id.main_navigation_tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.a(view, R.id.main_navigation_tab_layout, "field 'tabLayout'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Only holds a reference to the bound activity.
     */
    protected static class InnerUnbinder<T extends MainNavigationActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }
    }
}
