/*
 * Supplies the six welcome pages to the pager and keeps one instance of each, so the activity can
 * reach a live page through getItem. getItem builds a page on first request and gives it the
 * matching listener from the constructor. instantiateItem replaces the cached reference with the
 * fragment the FragmentManager actually attaches, including one restored from saved state, and
 * sets its listener again. Positions 0 to 5 map to choices, email signup, username, login, forgot
 * password and favourite games, matching getCount.
 */
package tv.sliver.android.features.welcome;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tv.sliver.android.features.selectfavoritegames.SelectFavoriteGamesFragment;

/**
 * Custom Adapter responsible to show all the views the user can interact with
 * in the WelcomeActivity. They are shown in a ViewPager.
 */
public class WelcomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Cached pages, null for a position until getItem or instantiateItem has run for it.
     */
    private ChoicesFragment choicesFragment;
    private SignupFragment signupFragment;
    private SignupUsernameFragment signupUsernameFragment;
    private LoginFragment loginFragment;
    private ForgotPasswordFragment forgotPasswordFragment;
    private SelectFavoriteGamesFragment selectGamesFragment;

    // Listeners pass down from the hosting activity
    private ChoicesFragment.Listener choicesListener;
    /**
     * Kept so pages created or restored later still receive a listener.
     */
    private LoginFragment.Listener loginListener;
    private SignupFragment.Listener signupListener;
    private SignupUsernameFragment.Listener usernameListener;
    private ForgotPasswordFragment.Listener forgotPasswordListener;
    private SelectFavoriteGamesFragment.Listener selectGamesListener;

    public WelcomePagerAdapter(FragmentManager fm, ChoicesFragment.Listener choicesListener,
                               LoginFragment.Listener loginListener,
                               SignupFragment.Listener signupListener,
                               SignupUsernameFragment.Listener usernameListener,
                               ForgotPasswordFragment.Listener forgotPasswordListener,
                               SelectFavoriteGamesFragment.Listener selectGamesListener) {
        // The FragmentManager given here owns the page fragments; the adapter only keeps
        // references to them.
        super(fm);

        this.choicesListener = choicesListener;
        this.loginListener = loginListener;
        this.signupListener = signupListener;
        this.usernameListener = usernameListener;
        this.forgotPasswordListener = forgotPasswordListener;
        this.selectGamesListener = selectGamesListener;
    }

    /**
     * Called by the superclass when no fragment exists for a position, and directly by
     * WelcomeActivity. The null check returns the cached instance on repeat calls, so both callers
     * get the same fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (choicesFragment == null) {
                    choicesFragment = ChoicesFragment.newInstance();
                    choicesFragment.setListener(choicesListener);
                }
                return choicesFragment;
            case 1:
                if (signupFragment == null) {
                    signupFragment = SignupFragment.newInstance();
                    signupFragment.setListener(signupListener);
                }
                return signupFragment;
            case 2:
                if (signupUsernameFragment == null) {
                    signupUsernameFragment = SignupUsernameFragment.newInstance();
                    signupUsernameFragment.setListener(usernameListener);
                }
                return signupUsernameFragment;
            case 3:
                if (loginFragment == null) {
                    loginFragment = LoginFragment.newInstance();
                    loginFragment.setListener(loginListener);
                }
                return loginFragment;
            case 4:
                if (forgotPasswordFragment == null) {
                    forgotPasswordFragment = ForgotPasswordFragment.newInstance();
                    forgotPasswordFragment.setListener(forgotPasswordListener);
                }
                return forgotPasswordFragment;
            case 5:
                if (selectGamesFragment == null) {
                    selectGamesFragment = SelectFavoriteGamesFragment.newInstance(false);
                    selectGamesFragment.setListener(selectGamesListener);
                }
                return selectGamesFragment;
            default:
                // Positions outside 0 to 5 get null; getCount keeps the pager from asking for
                // them.
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages restored by the fragment manager skip getItem, so cache and wire them here too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Each cast must match the type getItem creates at that position, or a ClassCastException
        // is thrown.
        switch (position) {
            case 0:
                choicesFragment = (ChoicesFragment) fragment;
                choicesFragment.setListener(choicesListener);
                break;
            case 1:
                signupFragment = (SignupFragment) fragment;
                signupFragment.setListener(signupListener);
                break;
            case 2:
                signupUsernameFragment = (SignupUsernameFragment) fragment;
                signupUsernameFragment.setListener(usernameListener);
                break;
            case 3:
                loginFragment = (LoginFragment) fragment;
                loginFragment.setListener(loginListener);
                break;
            case 4:
                forgotPasswordFragment = (ForgotPasswordFragment) fragment;
                forgotPasswordFragment.setListener(forgotPasswordListener);
                break;
            case 5:
                selectGamesFragment = (SelectFavoriteGamesFragment) fragment;
                selectGamesFragment.setListener(selectGamesListener);
                break;
            default:
                break;
        }
        // Returned so the superclass can track the attached fragment for this position.
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem and instantiateItem, which is one more than
        // the highest page index WelcomeActivity uses.
        return 6;
    }
}
