/*
 * Binds tabs to a ViewPager as TabLayout does, then restyles their labels with a semibold font
 * loaded from the app assets. When that load gives null, the tabs the superclass built stay as
 * they are. Otherwise every tab is removed and one is re-added per adapter page, and the font is
 * set on that tab's label view, found through the tab strip's children.
 */
package tv.sliver.android.ui.components;

import android.content.Context;
import android.graphics.Typeface;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        Typeface semiBold = TypefaceUtils.load(getContext().getAssets(), "fonts/ProximaNova-Semibold.otf");

        if (semiBold != null) {
            // rebuild the tabs from the adapter and apply the custom font to each tab's text view
            removeAllTabs();

            ViewGroup mTabStrip = (ViewGroup) this.getChildAt(0);

            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                // Selects the tab matching the pager's current item; the add also makes tab i's
                // view child i of the strip read just below.
                addTab(newTab().setText(adapter.getPageTitle(i)), i == viewPager.getCurrentItem());

                // Child 1 of each tab view must be an AppCompatTextView, or the cast below throws
                // ClassCastException.
                ViewGroup mTabView = (ViewGroup) mTabStrip.getChildAt(i);
                ((AppCompatTextView) mTabView.getChildAt(1)).setTypeface(semiBold, Typeface.NORMAL);
            }
        }
    }
}
