/*
 * Hosts the welcome flow as a six-page pager with swiping turned off. The page fragments report
 * user actions here, and this activity forwards them to a WelcomePresenter. The presenter answers
 * through the WelcomeContract.View methods, which switch pages or reach into a page fragment taken
 * from the adapter. Page indexes follow the adapter: 0 choices, 1 email signup, 2 username, 3
 * login, 4 forgot password, 5 favourite games. Facebook results come in through onActivityResult,
 * and a Graph request then passes them to the presenter. Login finishes this activity and opens
 * main navigation, while a completed signup moves to page 5 and loads games.
 */
package tv.sliver.android.features.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.security.AccessController;
import java.util.ArrayList;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.features.image360.Image360View;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.features.selectfavoritegames.SelectFavoriteGamesFragment;
import tv.sliver.android.models.Game;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.ui.components.SwipeControlViewPager;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UIHelpers;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * It contains all the screens to log in, sign up, and to help the user retrieve its password.
 */
public class WelcomeActivity extends ParentActivity implements ChoicesFragment.Listener, LoginFragment.Listener,
        SignupFragment.Listener, SignupUsernameFragment.Listener, ForgotPasswordFragment.Listener,
        SelectFavoriteGamesFragment.Listener, WelcomeContract.View {

    @BindView(R.id.welcome_viewpager) SwipeControlViewPager viewPager;
    @BindView(R.id.image360) Image360View image360;
    @BindView(R.id.welcome_back_arrow) View backArrow;

    // Facebook login
    private CallbackManager facebookCallbackManager;

    // Views
    private WelcomePagerAdapter pagerAdapter;

    // Analytics
    private MixpanelAPI mixpanel;

    /**
     * Set only in onUserReady. It stays null for login, guest and Facebook paths.
     */
    private User user;

    /**
     * Replaced in onUserReady after credentials are set; every later user action goes through
     * whichever instance is current.
     */
    private WelcomeContract.UserActions presenter;

    /**
     * Static helper to create intent for this activity
     * @param context calling context
     * @return The intent to launch this activity
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, WelcomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so this
        // screen becomes the task root.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        // Binding must come before setupPager, setWelcomeBackground and any setBackArrowVisible
        // call, because they all use the bound views.
        ButterKnife.bind(this);

        // The SDK is initialised before setupFacebookLogin creates the callback manager and
        // registers it with LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Start analytics tracking
        mixpanel = MixpanelHelpers.getInstance(this).getMixpanelAPI();
        mixpanel.track("View Signup Screen");

        // Created before the pager is built, so page callbacks that forward to the presenter find
        // it already set.
        presenter = new WelcomePresenter(this,
                APIManager.getInstance(this).getUserRepository(),
                APIManager.getInstance(this).getGamesClient());

        // Setup content
        setupPager();
        setWelcomeBackground();

        setupFacebookLogin();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Set the background of the 360 image.
     */
    public void setWelcomeBackground() {
        image360.setBackground(R.drawable.welcome_csgo);
    }

    /**
     * Initialize pager and adapter for different steps of this activity.
     */
    public void setupPager() {
        // With swiping off, pages change only through the setCurrentItem calls in this class.
        viewPager.setSwipeable(false);
        viewPager.setOffscreenPageLimit(0);

        // The activity passes itself as all six page listeners, since it implements each Listener
        // interface.
        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(),
                this,
                this,
                this,
                this,
                this,
                this);
        viewPager.setAdapter(pagerAdapter);

        // Adjust padding on the viewpager for the soft keys
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Bottom padding equal to the navigation bar height keeps page content above the soft
            // keys.
            viewPager.setPadding(0, 0, 0, UIHelpers.getNavigationBarHeight(this));
        }
    }

    /*
     * Facebook login
     */

    /**
     * Register callbacks for Facebook login.
     */
    public void setupFacebookLogin() {
        // Setup Facebook callbacks
        facebookCallbackManager = CallbackManager.Factory.create();
        // On success, a Graph request for the user's id, name and email runs asynchronously before
        // signup continues.
        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Track event
                mixpanel.track("View Signup - Facebook");

                Bundle params = new Bundle();
                params.putString("fields", "id,name,email");
                new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + loginResult.getAccessToken().getUserId(), params, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A missing response or JSON body ends the flow without any message to the
                        // user.
                        if (response == null || response.getJSONObject() == null) return;

                        // The Facebook user id and access token go into the username and password
                        // slots. optString gives an empty string when email is absent, so the
                        // presenter can receive an empty email.
                        presenter.signUpWithUsername(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), response.getJSONObject().optString("email"));
                    }
                }).executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(WelcomeActivity.this, R.string.fb_login_canceled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(WelcomeActivity.this, R.string.fb_login_error, Toast.LENGTH_SHORT).show();
            }
        };
        LoginManager.getInstance().registerCallback(facebookCallbackManager, facebookCallback);
    }

    /*
     * Navigation handling between signup, signin and reset password screens
     */

    /**
     * Display the default signup screen.
     */
    public void showSignupScreen() {
        mixpanel.track("View Signup Screen");
        // Page 0 is the choices page. The arrow is hidden there because back from page 0 leaves
        // the activity.
        viewPager.setCurrentItem(0);
        setBackArrowVisible(false);
    }

    @Override
    public void showEmailSignup() {
        mixpanel.track("View Signup - Email");
        viewPager.setCurrentItem(1);
        setBackArrowVisible(true);
    }

    @Override
    public void showLogin() {
        viewPager.setCurrentItem(3);
        setBackArrowVisible(true);
    }

    @Override
    public void showSuggestedUsername(String username) {
        mixpanel.track("View Signup - Username");
        // Page 2 is the username page. getItem returns the adapter's cached fragment, which stores
        // the suggestion and shows it now if its view is bound, or otherwise in onViewCreated.
        viewPager.setCurrentItem(2);
        setBackArrowVisible(true);

        ((SignupUsernameFragment) pagerAdapter.getItem(2))
                .setUsernnameSuggested(username);
    }

    @Override
    public void onUserReady(User u) {
        // track signup event
        MixpanelHelpers.getInstance(this).trackSignup(u);

        // Dismiss any keyboard still on the screen
        UIHelpers.hideKeyboard(this);

        user = u;

        if (user != null) {
            // Save user locally
            UserHelpers.saveUser(this, user);

            // Update the User ID
            APIManager.getInstance(this).setCredentials(user.getId(), user.getAccessToken());

            // The presenter is rebuilt with the repository and games client taken from APIManager
            // again, after setCredentials has run.
            presenter = new WelcomePresenter(this,
                    APIManager.getInstance(this).getUserRepository(),
                    APIManager.getInstance(this).getGamesClient());
        }

        // Page 5 is favourite-game selection. getGames answers through setGames, which fills that
        // page; user, set just above, is what onFavoriteGamesChosen passes on later.
        viewPager.setCurrentItem(5);

        // Load list of games
        presenter.getGames();
    }

    /**
     * The fragment hides its spinner and shows the taken-name error only while its view is bound;
     * otherwise the call has no visible effect.
     */
    @Override
    public void showUsernameTaken() {
        ((SignupUsernameFragment) pagerAdapter.getItem(2))
                .showUsernameTaken();
    }

    @Override
    public void showEmailTaken() {
        ((SignupFragment) pagerAdapter.getItem(1)).showEmailAlreadyRegistered();
    }

    @Override
    public void showLoginError() {
        ((LoginFragment) pagerAdapter.getItem(3)).showCredentialsError();
    }

    @Override
    public void showEmailError() {
        ((SignupFragment) pagerAdapter.getItem(1)).showInvalidEmail();
    }

    @Override
    public void showForgotPassword() {
        viewPager.setCurrentItem(4);
        setBackArrowVisible(true);
    }

    @Override
    public void showEmailSent(String confirmationMessage) {
        UIHelpers.hideKeyboard(this);
        // The user is sent back to page 0, and the confirmation dialog appears over it.
        showSignupScreen();

        // Show explanation dialog
        new AlertDialog.Builder(WelcomeActivity.this)
                .setMessage(R.string.email_sent_confirm)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing to do here
                    }
                })
                .show();
    }

    @Override
    public void showResetError() {
        ((ForgotPasswordFragment) pagerAdapter.getItem(4)).onEmailNotFound();
    }

    @Override
    public void setGames(ArrayList<Game> games) {
        ((SelectFavoriteGamesFragment) pagerAdapter.getItem(5)).setGames(games);
    }

    /**
     * Change visibility for the back arrow.
     * @param visible True if should be visible, else False
     */
    public void setBackArrowVisible(boolean visible) {
        // Showing sets VISIBLE before fading in. Replacing the listener with null keeps the end
        // callback of an earlier fade-out from hiding the arrow again.
        if (visible) {
            backArrow.setVisibility(View.VISIBLE);
            backArrow.animate().alpha(1.0f).setListener(null);
        } else {
            // Hiding fades out first and sets GONE only when the fade ends, so the arrow keeps its
            // layout space during the animation.
            backArrow.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    backArrow.setVisibility(View.GONE);
                }
            });
        }
    }

    /*
     * Authentication handling
     */

    @Override
    public void onUserAuthenticated(User user, int loginType) {
        // Type 2 is handled as guest: it sets the guest analytics profile here and passes true to
        // MainNavigationActivity.createIntent below.
        if (loginType == 2) {
            MixpanelHelpers.getInstance(this).setGuestProfile();
        }

        // A null user skips saving, credentials and the login event, but the flow still moves on
        // to main navigation.
        if (user != null) {
            // Save user locally
            UserHelpers.saveUser(this, user);

            // Update the User ID
            APIManager.getInstance(this).setCredentials(user.getId(), user.getAccessToken());

            // Only type 0 identifies the user and sets the email and username profile properties
            // in Mixpanel.
            if (loginType == 0) {
                mixpanel.identify(user.getId());
                mixpanel.getPeople().identify(user.getId());
                mixpanel.getPeople().set("$email", user.getEmail());
                mixpanel.getPeople().set("Username", user.getUsername());
                mixpanel.getPeople().set("$first_name", user.getUsername());
            }

            // track login event
            mixpanel.track("Log In");
        }

        // Dismiss any keyboard still on the screen
        UIHelpers.hideKeyboard(this);

        // Starts the new activity
        finish();
        // finish only marks the activity as finishing, so starting the next activity from it
        // afterwards still works.
        startActivity(MainNavigationActivity.createIntent(this, loginType == 2));
    }

    /*
     * Callbacks for user actions
     */

    @Override
    public void onSignupEmail() {
        presenter.showEmailSignup();
    }

    @Override
    public void onLogin() {
        presenter.showLogin();
    }

    @Override
    public void onContinueGuest() {
        mixpanel.track("Login As Guest");
        presenter.loginAsGuest();
    }

    @Override
    public void logIn(String email, String password) {
        // Send authentication request to server
        presenter.logIn(email, password);
    }

    @Override
    public void onForgotPassword() {
        presenter.showForgotPassword();
    }

    @Override
    public void signUp(String email, String password) {
        presenter.signUp(email, password);
    }

    @Override
    public void onUsernameChosen(String username) {
        presenter.checkUsername(username);
    }

    @Override
    public void sendPasswordReset(String email) {
        presenter.sendPasswordReset(email);
    }

    @Override
    public void onFavoriteGamesChosen(ArrayList<String> games) {
        presenter.saveFavoriteGames(user, games);
    }

    @Override
    public void onNetworkError(int currentScreen) {
        if (AccessController.getContext() == null) return;

        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();

        // currentScreen is a presenter code, not a pager position. Codes 0 and 3 clear the email
        // signup spinner, 1 the username page, 2 login, and 4 and 5 the games page; any other
        // value only shows the toast.
        switch (currentScreen) {
            case 0:
                ((SignupFragment) pagerAdapter.getItem(1)).setProgressVisible(false);
                break;
            case 1:
                ((SignupUsernameFragment) pagerAdapter.getItem(2)).setLoading(false);
                break;
            case 2:
                ((LoginFragment) pagerAdapter.getItem(3)).setProgressVisible(false);
                break;
            case 3:
                ((SignupFragment) pagerAdapter.getItem(1)).setProgressVisible(false);
                break;
            case 4:
                ((SelectFavoriteGamesFragment) pagerAdapter.getItem(5)).setProgressVisible(false);
                break;
            case 5:
                ((SelectFavoriteGamesFragment) pagerAdapter.getItem(5)).setProgressVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from page 0 uses the default behaviour, which finishes the activity; from any other
        // page it returns to page 0 instead.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(0);
            setBackArrowVisible(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what delivers Facebook login results to the callback registered in
        // setupFacebookLogin.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.welcome_back_arrow)
    void onBackClick() {
        // Does the same as onBackPressed on a non-zero page.
        setBackArrowVisible(false);
        viewPager.setCurrentItem(0);

        // Dismiss any keyboard still on the screen
        UIHelpers.hideKeyboard(WelcomeActivity.this);
    }
}
