/*
 * Turns welcome-screen actions (sign-up, log-in, guest entry, password reset and favourite games)
 * into UserRepository and GamesRepository requests, and reports each outcome to the view. Each
 * request is subscribed on the RxJava io scheduler, observed on the Android main thread, mapped
 * through a UserParser or GamesParser function, and handed to a private handle method that chooses
 * the view callback. Sign-up spans several calls that share the name, e-mail, password, username
 * and mSuggestedUser fields. Either signUp(email, password) or signUpWithUsername must run before
 * checkUsername, because the username check ends by creating the account from those fields.
 */
package tv.sliver.android.features.welcome;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import java.util.ArrayList;

import tv.sliver.android.models.Game;
import tv.sliver.android.models.SuggestedUser;
import tv.sliver.android.models.User;
import tv.sliver.android.network.GamesRepository;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.parser.GamesParser;
import tv.sliver.android.parser.UserParser;

public class WelcomePresenter implements WelcomeContract.UserActions {

    /**
     * Collaborators are fixed at construction, and every result, failures included, reaches the
     * user only through mView.
     */
    private final WelcomeContract.View mView;
    private final UserRepository mUserRepository;
    private final GamesRepository mGamesRepository;

    /**
     * Sign-up input kept between calls: the names come from signUpWithUsername, e-mail and
     * password from signUp, and the username from checkUsername. Any of them not yet set is still
     * null when a registration method reads it.
     */
    private String mFirstName, mLastName;
    private String mEmail, mUsername, mPassword;
    // Set when the e-mail check returned a suggested username; decides which sign-up request is sent
    private boolean mSuggestedUser;

    public WelcomePresenter(WelcomeContract.View view, UserRepository userRepository, GamesRepository gamesRepository) {
        this.mView = view;
        this.mUserRepository = userRepository;
        this.mGamesRepository = gamesRepository;
    }

    @Override
    public void showEmailSignup() {
        mView.showEmailSignup();
    }

    /**
     * Stores the names and e-mail for a later registerUserWithName, then asks the OAuth2 endpoint
     * through the private signUp.
     */
    @Override
    public void signUpWithUsername(String firstName, String lastName, String email) {
        this.mEmail = email;
        this.mFirstName = firstName;
        this.mLastName = lastName;

        signUp(firstName, lastName, email);
    }

    @Override
    public void showLogin() {
        mView.showLogin();
    }

    /**
     * Enters with no account: the view gets a null user and the value 2, where real authentication
     * passes a User with 0 or 1.
     */
    @Override
    public void loginAsGuest() {
        mView.onUserAuthenticated(null, 2);
    }

    /**
     * First step of e-mail sign-up: keeps the credentials for registerNewUser and only checks
     * whether the e-mail is taken. No account exists until checkUsername succeeds.
     */
    @Override
    public void signUp(String email, String password) {
        mEmail = email;
        mPassword = password;
        checkEmailInUse(email);
    }

    /**
     * Records the username before the lookup, so the registration that may follow sends exactly
     * the value checked here.
     */
    @Override
    public void checkUsername(String username) {
        mUsername = username;
        checkUsernameInUse(username);
    }

    /**
     * Goes straight to the auth endpoint and stores nothing, so a login never changes the sign-up
     * fields.
     */
    @Override
    public void logIn(String username, String password) {
        loginWithCredentials(username, password);
    }

    @Override
    public void showForgotPassword() {
        mView.showForgotPassword();
    }

    @Override
    public void sendPasswordReset(String emailAddress) {
        requestPasswordReset(emailAddress);
    }

    /**
     * Loads a single page of 50 games starting at offset 0 and never asks for more. Any failure
     * reports code 4.
     */
    @Override
    public void getGames() {
        // observeOn comes before map, so the parser also runs on the main thread. A parser
        // exception reaches onError and is reported like a network failure.
        mGamesRepository.listGames(0, 50)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(GamesParser.mResponseParser)
                .subscribe(new Subscriber<ArrayList<Game>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(4);
                    }

                    @Override
                    public void onNext(ArrayList<Game> games) {
                        onGamesLoaded(games);
                    }
                });
    }

    /**
     * Writes the list into the passed User before the request, so that object already holds the
     * favourites even if the update fails.
     */
    @Override
    public void saveFavoriteGames(User user, ArrayList<String> games) {
        user.setFavoriteGames(games);
        updateUser(user);
    }

    /**
     * The parser yields a SuggestedUser. A null result means a bad e-mail to handleSuggestedUser,
     * not a network error (code 0).
     */
    private void checkEmailInUse(String email) {
        mUserRepository.isEmailInUse(email)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mExistingResponseParser)
                .subscribe(new Subscriber<SuggestedUser>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(0);
                    }

                    @Override
                    public void onNext(SuggestedUser suggested) {
                        handleSuggestedUser(suggested);
                    }
                });
    }

    /**
     * A false result leads handleUsernameInUse to call createUser, so a successful check is the
     * point where sign-up commits.
     */
    private void checkUsernameInUse(String username) {
        mUserRepository.isUsernameInUse(username)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mTakenResponseParser)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(1);
                    }

                    @Override
                    public void onNext(Boolean isUsernameTaken) {
                        handleUsernameInUse(isUsernameTaken);
                    }
                });
    }

    /**
     * UserParser wraps the address in a request body, and the closure keeps the plain address so
     * the success message can echo it.
     */
    private void requestPasswordReset(String emailAddress) {
        RequestBody requestBody = UserParser.parseEmailToSend(emailAddress);
        mUserRepository.requestPasswordReset(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mResetResponseParser)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(3);
                    }

                    @Override
                    public void onNext(Boolean wasSent) {
                        handleResetResult(wasSent, emailAddress);
                    }
                });
    }

    private void updateUser(User user) {
        RequestBody requestBody = UserParser.parseUserToSend(user);
        mUserRepository.updateUser(user.getId(), requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mObjectResponseParser)
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {}

                    // A failed update still lets the flow go on: code 5 is shown, then the view
                    // gets the local User, favourites already set, with the value 1.
                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(5);
                        mView.onUserAuthenticated(user, 1);
                    }

                    @Override
                    public void onNext(User updatedUser) {
                        handleUpdatedUser(updatedUser);
                    }
                });
    }

    /**
     * The response is mapped to a User. handleUser treats a null User as a login error rather than
     * a network error, which is code 2.
     */
    private void loginWithCredentials(String username, String password) {
        RequestBody requestBody = UserParser.parseAuthToSend(username, password);
        mUserRepository.authenticate(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mObjectResponseParser)
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(2);
                    }

                    @Override
                    public void onNext(User user) {
                        handleUser(user);
                    }
                });
    }

    /**
     * Sends the names and e-mail to the OAuth2 endpoint. The parser returns either a User, passed
     * on with the value 0, or a SuggestedUser whose username is offered to the view.
     */
    private void signUp(String firstName, String lastName, String email) {
        RequestBody requestBody = UserParser.parseOAuthToSend(firstName, lastName, email);
        mUserRepository.authenticateOAuth2(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mOAuthResponseParser)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(6);
                    }

                    @Override
                    public void onNext(Object output) {
                        // Any output that is not a User is cast to SuggestedUser.
                        if (output instanceof User) {
                            mView.onUserAuthenticated((User) output, 0);
                        } else {
                            // Clearing the flag routes the later checkUsername to
                            // registerUserWithName, which sends the stored first and last names
                            // and no password.
                            mSuggestedUser = false;
                            SuggestedUser suggestedUser = (SuggestedUser) output;
                            mView.showSuggestedUsername(suggestedUser.getSuggestedUsername());
                        }
                    }
                });
    }

    /**
     * Follows e-mail sign-up. It sends the checked username with the e-mail and password kept by
     * signUp(email, password), and shares error code 1 with the username check and
     * registerUserWithName.
     */
    private void registerNewUser() {
        RequestBody requestBody = UserParser.parseSignUpToSend(mUsername, mEmail, mPassword);
        mUserRepository.createUser(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mObjectResponseParser)
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(1);
                    }

                    @Override
                    public void onNext(User user) {
                        handleCreatedUser(user);
                    }
                });
    }

    /**
     * Runs whenever mSuggestedUser is false, including after the OAuth2 reply. It sends the
     * username, e-mail and both names.
     */
    private void registerUserWithName() {
        RequestBody requestBody = UserParser.parseNamedSignUpToSend(mUsername, mEmail, mFirstName, mLastName);
        mUserRepository.createUser(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.mObjectResponseParser)
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.onNetworkError(1);
                    }

                    @Override
                    public void onNext(User user) {
                        handleCreatedUser(user);
                    }
                });
    }

    private void onGamesLoaded(ArrayList<Game> games) {
        mView.setGames(games);
    }

    /**
     * Has three outcomes: null shows the e-mail error, an e-mail in use shows "taken", and
     * otherwise the flag is set so that the later username check picks registerNewUser.
     */
    private void handleSuggestedUser(SuggestedUser suggested) {
        if (suggested != null) {
            if (suggested.isInUse()) {
                mView.showEmailTaken();
            } else {
                mSuggestedUser = true;
                mView.showSuggestedUsername(suggested.getSuggestedUsername());
            }
        } else {
            mView.showEmailError();
        }
    }

    /**
     * When the username is free, the flag set by the e-mail check or cleared by the OAuth2 reply
     * decides which body createUser receives.
     */
    private void handleUsernameInUse(Boolean isUsernameTaken) {
        if (isUsernameTaken) {
            mView.showUsernameTaken();
        } else {
            if (mSuggestedUser) {
                registerNewUser();
            } else {
                registerUserWithName();
            }
        }
    }

    private void handleResetResult(Boolean wasSent, String emailAddress) {
        if (wasSent) {
            mView.showEmailSent(emailAddress);
        } else {
            mView.showResetError();
        }
    }

    /**
     * A successful login passes the value 0, the same as an OAuth2 reply that returns a User.
     */
    private void handleUser(User user) {
        if (user != null) {
            mView.onUserAuthenticated(user, 0);
        } else {
            mView.showLoginError();
        }
    }

    /**
     * A new account goes to onUserReady rather than onUserAuthenticated, and a null User from the
     * parser shows the login error.
     */
    private void handleCreatedUser(User user) {
        if (user != null) {
            mView.onUserReady(user);
        } else {
            mView.showLoginError();
        }
    }

    /**
     * A successful and a failed update both end in onUserAuthenticated with 1. Only the User
     * differs: the server's copy here, the local copy on error.
     */
    private void handleUpdatedUser(User user) {
        mView.onUserAuthenticated(user, 1);
    }
}
