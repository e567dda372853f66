/*
 * Defines the two directions of the welcome flow. WelcomeActivity implements View and creates a
 * WelcomePresenter as its UserActions, then forwards each page action to it. The presenter reports
 * results back through View, which switches pages or updates a single page fragment.
 */
package tv.sliver.android.features.welcome;

import java.util.ArrayList;

import tv.sliver.android.models.Game;
import tv.sliver.android.models.User;

/**
 * This specifies the contract between the view and the presenter for the WelcomeActivity.
 */
public class WelcomeContract {

    /**
     * Implemented by WelcomeActivity; each show or error method targets one pager page.
     */
    public interface View {
        void setGames(ArrayList<Game> games);
        void onUserReady(User user);
        void onUserAuthenticated(User user, int loginType);
        /**
         * The screen code selects which page's spinner the activity hides.
         */
        void onNetworkError(int currentScreen);
        void showSuggestedUsername(String username);
        void showEmailSent(String confirmationMessage);
        void showEmailSignup();
        void showLogin();
        void showForgotPassword();
        void showUsernameTaken();
        void showEmailTaken();
        void showLoginError();
        void showEmailError();
        void showResetError();
    }

    /**
     * Implemented by WelcomePresenter, as created in WelcomeActivity.
     */
    public interface UserActions {
        void getGames();
        void showEmailSignup();
        void signUp(String email, String password);
        /**
         * The Facebook path fills username and password with the Facebook user id and access
         * token.
         */
        void signUpWithUsername(String username, String password, String email);
        void checkUsername(String username);
        void showForgotPassword();
        /**
         * Receives the activity's stored user, which is null unless onUserReady ran with a
         * non-null user.
         */
        void saveFavoriteGames(User user, ArrayList<String> gamesIds);
        void showLogin();
        void loginAsGuest();
        void logIn(final String email, final String password);
        void sendPasswordReset(final String email);
    }
}
