/*
 * Holds the login screen's logic, turning email and password, Facebook, Steam or Twitch
 * credentials into backend login calls and telling the bound View what to show. Native logins go
 * straight to nativeLogin. Each external provider's data is first packed into a RawUser and sent
 * through performOAuth2Login, which returns either a User or a SuggestedUser that leads to
 * sign-up. Requests run on the io scheduler and results arrive on the main thread. setView must be
 * called first, since every method and callback uses the lateinit view.
 */
package tv.sliver.android.features.boarding.login

import android.net.Uri
import android.os.Parcelable

import com.auth0.android.jwt.JWT

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.features.openid.SteamConnectActivity
import tv.sliver.android.models.RawUser
import tv.sliver.android.models.SuggestedUser
import tv.sliver.android.models.User
import tv.sliver.android.models.apiresponse.TwitchUserInfoResponse
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.network.UtilsAPIManager
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.GuestPreferences
import tv.sliver.android.utils.UserPreferences

class LoginPresenter @Inject constructor(
        val apiManager: APIManager,
        val utilsAPIManager: UtilsAPIManager,
        val guestPreferences: GuestPreferences,
        val userPreferences: UserPreferences
): LoginContract.UserActions {
    // Disposables
    private val disposables = CompositeDisposable()

    // View objects
    private lateinit var view: LoginContract.View

    /**
     * rawUser must carry a non-null authType, authId and authToken, because !! throws otherwise.
     * The email may be null.
     */
    private fun performOAuth2Login(rawUser: RawUser) {
        val disposable = apiManager.userClient.oauth2Login(UserParser.buildSnsAuthWithEmailRequest(
                rawUser.authType!!,
                rawUser.authId!!,
                rawUser.authToken!!,
                rawUser.email
        ))
                .subscribeOn(Schedulers.io())
                .map(UserParser.parseOAuth2Response)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Parcelable> {
                    // The account exists, so the user is saved before initClients runs and before
                    // the screen is left.
                    if (it is User) {
                        userPreferences.saveUser(it)

                        apiManager.initClients()

                        view.openMainScreen()
                    } else {
                        // No account exists yet. The provider data is copied and given the
                        // suggested username: a Steam RawUser with an id and a URL arrives at
                        // sign-up with those plus a username. Any other Parcelable type would fail
                        // the cast.
                        view.navigateToSignUp(
                                RawUser.Builder()
                                        .copy(rawUser)
                                        .username((it as SuggestedUser).suggestedUsername)
                                        .build()
                        )
                    }
                }, GeneralErrorHandler())

        disposables.add(disposable)
    }

    private fun performNativeLogin(email: String, password: String) {
        val disposable = apiManager.userClient.nativeLogin(UserParser.buildLoginRequest(email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<User> {
                    // A null user is treated as a failed login, the same as the error path below.
                    if (it == null) {
                        view.showProgress(false)

                        view.showError(R.string.login_error)
                    } else {
                        userPreferences.saveUser(it)

                        apiManager.initClients()

                        view.openMainScreenAfterLogin()
                    }
                }, GeneralErrorHandler {
                    // The error path clears the spinner that onLoginClicked turned on, so a
                    // failure never leaves the progress bar showing.
                    view.showProgress(false)

                    view.showError(R.string.login_error)
                })

        disposables.add(disposable)
    }

    fun onForgotPasswordClicked() {
        view.navigateToPasswordReset()
    }

    fun onLoginClicked(email: String, password: String) {
        // The old error is cleared and the spinner shown before the request. Success leaves the
        // screen, and failure resets both.
        view.hideError()

        view.showProgress(true)

        performNativeLogin(email, password)
    }

    fun onFacebookClicked() {
        view.startFacebookLogin()
    }

    fun onSteamClicked() {
        view.startSteamConnect()
    }

    fun onTwitchClicked() {
        view.startTwitchConnect()
    }

    fun handleSteamResult(steamResult: String?) {
        // A null result is ignored, and unparseable credentials are dropped silently. Otherwise
        // the Steam id becomes authId and the returned URL becomes the token.
        steamResult?.let {
            val steamCredentials = SteamConnectActivity.parseCredentials(it)

            if (steamCredentials != null) {
                performOAuth2Login(RawUser.Builder()
                        .authId(steamCredentials.steamId)
                        .authToken(steamCredentials.steamUrl)
                        .authType(User.STEAM)
                        .build())
            }
        }
    }

    fun handleTwitchResult(twitchResult: String?) {
        twitchResult?.let {
            // Twitch returns its values after '#'. Replacing every '#' with '?' lets Uri read them
            // as query parameters, so cb#access_token=a&id_token=b yields access_token a and
            // id_token b.
            val uri = Uri.parse(it.replace("#", "?"))

            val accessToken = uri.getQueryParameter("access_token")
            val idToken = uri.getQueryParameter("id_token")

            // The id_token is decoded as a JWT: its sub claim becomes authId and its email claim
            // becomes the email. Without an id_token, both stay null.
            val jwt = if (idToken == null) null else JWT(idToken)
            val jwtClaims = jwt?.claims

            val email = jwtClaims?.get("email")?.asString()
            val sub = jwtClaims?.get("sub")?.asString()

            // The access token is sent as a Bearer header, and only the returned picture is used
            // before the OAuth2 login.
            utilsAPIManager.twitchClient.getUserInfo("Bearer $accessToken")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<TwitchUserInfoResponse> { twitchResponse ->
                        val rawUser = RawUser.Builder()
                                .authId(sub)
                                .authToken(accessToken)
                                .authType(User.TWITCH)
                                .picture(twitchResponse.picture)
                                .email(email)
                                .build()

                        performOAuth2Login(rawUser)
                    }, GeneralErrorHandler {
                        // Errors of the user info request are ignored
                    })
        }
    }

    fun onViewReady() {
        view.styleLoginViews()
    }

    fun loginWithFacebook(fbUserId: String, fbAccessToken: String, fbEmail: String) {
        // Packs the Facebook id, token and email as a FACEBOOK RawUser, which meets
        // performOAuth2Login's non-null requirements.
        performOAuth2Login(RawUser.Builder()
                .authId(fbUserId)
                .authToken(fbAccessToken)
                .email(fbEmail)
                .authType(User.FACEBOOK)
                .build())
    }

    override fun setView(view: LoginContract.View) {
        this.view = view
    }
}
