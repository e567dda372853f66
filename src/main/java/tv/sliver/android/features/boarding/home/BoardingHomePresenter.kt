/*
 * Drives the onboarding home screen: it answers button taps by telling the view which form,
 * sign-in flow or page to show, and it signs users in through Facebook or Twitch. Both sign-in
 * paths build a RawUser and end in loginWithAuth. That method posts an OAuth2 login, then either
 * stores the returned User and opens the main screen or passes a suggested username back to the
 * view. setView must run first, since every path writes to the lateinit view. onViewReady picks
 * and logs a call-to-action variant and shows the API base URL, which toggleApiUrl switches
 * between the two constants.
 */
package tv.sliver.android.features.boarding.home

import android.net.Uri
import com.auth0.android.jwt.JWT
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.random.Random
import tv.sliver.android.models.RawUser
import tv.sliver.android.models.SuggestedUser
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.network.UtilsAPIManager
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.GuestPreferences
import tv.sliver.android.utils.UserPreferences

class BoardingHomePresenter @Inject constructor(val apiManager: APIManager, val utilsAPIManager: UtilsAPIManager, val guestPreferences: GuestPreferences, val userPreferences: UserPreferences): BoardingHomeContract.UserActions {

    /**
     * Collects the subscriptions started by loginWithAuth and logSignupView.
     */
    private val disposables = CompositeDisposable()

    private lateinit var view: BoardingHomeContract.View

    // Picks a random CTA variant when none has been stored for the guest
    private fun defaultCtaType(): String {
        // nextInt excludes its upper bound, so only 0, 1 or 2 can come out, one per variant;
        // nothing is saved, so each call may pick a different one.
        val randomNumber = Random.nextInt(0, 3)
        return when (randomNumber) {
            0 -> "crypto"
            1 -> "clout"
            else -> "fortnite"
        }
    }

    private fun loginWithAuth(rawUser: RawUser) {

        // The !! operators throw NullPointerException when auth type, id or token is missing, so
        // callers must set all three; email may be null.
        val requestBody = UserParser.buildSnsAuthWithEmailRequest(rawUser.authType!!, rawUser.authId!!, rawUser.authToken!!, rawUser.email)
        val apiMapperFunction = UserParser.parseOAuth2Response

        disposables.add(apiManager.userClient
                .oauth2Login(requestBody)
                .subscribeOn(Schedulers.io())
                .map(apiMapperFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // A User result is saved and the API clients are rebuilt before
                            // navigating; any other result is cast to SuggestedUser.
                            when (it) {
                                is User -> {
                                    userPreferences.saveUser(it)
                                    apiManager.initClients()
                                    view.openMainScreen()
                                }

                                else -> {

                                    // Keeps every auth field from the original RawUser and only
                                    // replaces the username with the server's suggestion, so the
                                    // view continues with the same credentials.
                                    val updatedRawUser = RawUser.Builder()
                                            .copy(rawUser)
                                            .username((it as SuggestedUser).suggestedUsername)
                                            .build()
                                    view.showUser(updatedRawUser)
                                }
                            }
                        },
                        GeneralErrorHandler {})
        )
    }

    fun logSignupView(ctaType: String) {
        // Sends a view_signup event tagged with the guest id, the chosen variant and the stored
        // UTM parameters; success and errors are both ignored.
        val requestBody = UserParser.buildConversionEventRequest("view_signup", guestPreferences.guestId, ctaType, guestPreferences.utmParams)

        disposables.add(apiManager.userClient
                .logActivity(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, GeneralErrorHandler {}))
    }

    fun loginWithFacebook(fbUserId: String, fbAccessToken: String, fbEmail: String) {

        // Facebook already supplies id, token and email, so the user goes straight to
        // loginWithAuth with no extra lookup.
        val user = RawUser.Builder()
                .authId(fbUserId)
                .authToken(fbAccessToken)
                .email(fbEmail)
                .authType(User.FACEBOOK)
                .build()

        loginWithAuth(user)
    }

    fun onEmailClicked() {
        view.showSignupForm()
    }

    fun onPrivacyClicked() {
        view.openUrl("https://www.service.example/privacy.html")
    }

    fun onLoginClicked() {
        view.showLoginForm()
    }

    fun onFacebookClicked() {
        view.startFacebookLogin()
    }

    fun onTwitchClicked() {

        view.startTwitchConnect()
    }

    fun onTermsClicked() {

        view.openUrl("https://legacy.service.example/terms-of-service")
    }

    fun onTwitchUrlReceived(twitchUrl: String?) {

        twitchUrl?.let {

            try {
                // The redirect carries its tokens in the fragment, so turn it into a query
                val uri = Uri.parse(it.replaceFirst("#", "?"))
                // For example "callback#access_token=a&id_token=b" becomes
                // "callback?access_token=a&id_token=b", so both values can be read as query
                // parameters.
                val accessToken = uri.getQueryParameter("access_token")
                val idToken = uri.getQueryParameter("id_token")
                // The id token is decoded as a JWT to read its email and sub claims; sub becomes
                // the authId, so without it sign-in stops with an error, and the return leaves
                // onTwitchUrlReceived because let is inline.
                val jwt = idToken?.let { JWT(it) }
                val twitchEmail = jwt?.claims?.get("email")?.asString()
                val twitchSub = jwt?.claims?.get("sub")?.asString()
                if (twitchSub == null) {
                    view.showUnknownError()
                    return
                }

                // The access token is sent as a Bearer header to fetch the profile picture, which
                // is merged with the JWT claims before logging in.
                utilsAPIManager.twitchClient
                        .getUserInfo("Bearer $accessToken")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { response ->

                            val rawUser = RawUser.Builder()
                                    .authId(twitchSub)
                                    .authToken(accessToken)
                                    .authType(User.TWITCH)
                                    .picture(response.picture)
                                    .email(twitchEmail)
                                    .build()

                            loginWithAuth(rawUser)
                        }, GeneralErrorHandler {

                })
            } catch (ex: NullPointerException) {
                // Handles only a NullPointerException thrown synchronously inside this block, not
                // one raised later in the subscribe callback.
                view.showUnknownError()
            }
        }
    }

    fun onViewReady() {
        val ctaType = guestPreferences.CTAType ?: defaultCtaType()

        // Maps variants to login types: clout to 2, fortnite to 3, and crypto or any other stored
        // value to 1.
        when (ctaType) {
            "clout" -> {view.setLoginType(2)}
            "fortnite" -> {view.setLoginType(3)}
            else -> {view.setLoginType(1)}
        }

        logSignupView(ctaType)

        val currentApiUrl = userPreferences.getString("api_url")
        // With no stored URL the beta address is shown.
        val text = currentApiUrl ?: "https://beta-api.service.example/v1/"

        view.showApiUrl(text)
    }

    fun toggleApiUrl() {
        val currentApiUrl = userPreferences.getString("api_url")
        val newApiUrl: String

        // A null or unknown stored value counts as not prod, so the first toggle on a fresh
        // install stores PROD_API_URL.
        if (PROD_API_URL == currentApiUrl) {
            userPreferences.putString("api_url", BETA_API_URL)
            newApiUrl = BETA_API_URL
        } else {
            userPreferences.putString("api_url", PROD_API_URL)
            newApiUrl = PROD_API_URL
        }

        // The clients are rebuilt after the preference write, and the view then shows the value
        // that was just stored.
        apiManager.initClients()
        view.showApiUrl(newApiUrl)
    }

    override fun setView(view: BoardingHomeContract.View) {
        this.view = view
    }

    companion object {
        /**
         * toggleApiUrl only ever writes one of these two values to api_url.
         */
        const val PROD_API_URL = "https://api.service.example/v1/"
        const val BETA_API_URL = "https://beta-api.service.example/v1/"
    }
}
