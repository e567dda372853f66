/*
 * Pager adapter for the four main pages. Each page fragment is created on first request and cached
 * in a field, so later getItem calls return the same instance, which the activity relies on when
 * it casts getItem(0) to HomeFragment. Pages 2 and 3 check on every call whether a user id is
 * stored and return either the real fragment or a guest placeholder. Both variants are cached
 * separately.
 */
package tv.sliver.android.features.mainnavigation;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import tv.sliver.android.R;
import tv.sliver.android.features.guest.GuestPlaceholderFragment;
import tv.sliver.android.features.home.HomeFragment;
import tv.sliver.android.features.notifications.NotificationsFragment;
import tv.sliver.android.features.profile.ProfileFragment;
import tv.sliver.android.features.search.SearchFragment;
import tv.sliver.android.utils.UserHelpers;

public class MainNavigationAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Each placeholder is created with its own drawable: notifications or profile.
     */
    private GuestPlaceholderFragment guestProfileFragment, guestNotificationsFragment;
    private NotificationsFragment notificationsFragment;
    private NotificationsFragment.Listener listener;
    private SearchFragment searchFragment;
    private ProfileFragment profileFragment;
    private HomeFragment homeFragment;

    public MainNavigationAdapter(Context context, FragmentManager fm, NotificationsFragment.Listener listener) {
        super(fm);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int index) {
        // Any index outside 0 to 3 falls to default and throws IllegalArgumentException. Placing
        // default first does not change which case matches.
        switch (index) {
            default:
                throw new java.lang.IllegalArgumentException();
            case 0:
                if (homeFragment == null)
                    homeFragment = HomeFragment.newInstance();
                return homeFragment;
            case 1:
                if (searchFragment == null) {
                    searchFragment = SearchFragment.newInstance();
                }
                return searchFragment;
            case 2:
                // The stored user id is read on every call, so page 2 can switch between the real
                // and the placeholder fragment if the login state changes, with each kept in its
                // own field.
                if (UserHelpers.getUserId(context) != null) {
                    if (notificationsFragment == null) {
                        notificationsFragment = NotificationsFragment.newInstance();
                        // The listener is attached only when the fragment is first created. It is
                        // the activity passed to the constructor.
                        notificationsFragment.setListener(listener);
                    }
                    return notificationsFragment;
                } else {
                    if (guestNotificationsFragment == null)
                        guestNotificationsFragment = GuestPlaceholderFragment.newInstance(R.drawable.placeholder_notifs);
                    return guestNotificationsFragment;
                }

            case 3:
                if (UserHelpers.getUserId(context) != null) {
                    if (profileFragment == null)
                        profileFragment = ProfileFragment.newInstance();
                    return profileFragment;
                } else {
                    if (guestProfileFragment == null)
                        guestProfileFragment = GuestPlaceholderFragment.newInstance(R.drawable.placeholder_profile);
                    return guestProfileFragment;
                }
        }
    }

    @Override
    public int getCount() {
        // Fixed at four. The activity uses this value for the offscreen page limit, and it sets
        // the tab count.
        return 4;
    }
}
