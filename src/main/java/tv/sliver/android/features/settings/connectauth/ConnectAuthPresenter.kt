/*
 * Links and unlinks external sign-in providers for the account whose id is stored in
 * UserPreferences. Every network call runs on the io scheduler and delivers on the main thread,
 * and each success stores the returned User in user and passes it to view.showAuthProviders.
 * selectService reads that cached user to decide whether to unlink a provider or start its connect
 * flow. The Steam and OpenID callbacks parse their results and pass them to connectService.
 * setView must be called before any method that touches view.
 */
package tv.sliver.android.features.settings.connectauth

import android.net.Uri
import android.widget.Toast
import com.auth0.android.jwt.JWT
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.features.openid.SteamConnectActivity
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.UserPreferences

class ConnectAuthPresenter @Inject constructor(
        val apiManager: APIManager,
        val userPreferences: UserPreferences
) : ConnectAuthContract.UserActions {

    /**
     * lateinit, so using view before setView throws UninitializedPropertyAccessException.
     */
    private lateinit var view: ConnectAuthContract.View
    /**
     * Holds the User from the latest successful response and is null until the first one arrives;
     * selectService reads its authTypes.
     */
    private var user: User? = null
    private val disposables = CompositeDisposable()

    /**
     * Nothing is sent when no user id is stored. The returned User replaces the cache, so a later
     * selectService sees this provider as linked.
     */
    fun connectService(serviceName: String, snsId: String, token: String) {
        val userId = userPreferences.getUserId()
        userId?.let {
            apiManager.userClient.connectService(it,
                    UserParser.buildSnsAuthRequest(serviceName,
                            snsId, token))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { user ->
                        this.user = user
                        view.showAuthProviders(user)
                    }, GeneralErrorHandler())
        }
    }

    /**
     * snsId may be null, as when selectService calls it; the request body comes from
     * buildPasswordAuthRequest rather than the SNS builder.
     */
    fun disconnectService(serviceName: String, snsId: String?) {
        val userId = userPreferences.getUserId()
        userId?.let {
            apiManager.userClient.disconnectService(userId,
                    UserParser.buildPasswordAuthRequest(serviceName,
                            snsId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        this.user = it
                        view.showAuthProviders(it)
                    },
                            GeneralErrorHandler())
        }
    }

    /**
     * If the service is already linked and the user also has SLIVER auth, it is unlinked straight
     * away; without SLIVER auth, a password is requested first. If it is not linked, FACEBOOK, STEAM
     * and TWITCH start their flows and other names do nothing. Until getUser returns, user is null, so
     * every name takes the not-linked branch.
     */
    fun selectService(serviceName: String) {
        // The == true comparisons make a null user or null authTypes count as not linked.
        if (user?.authTypes?.contains(serviceName) == true) {
            if (user?.authTypes?.contains(User.SLIVER) == true) {
                disconnectService(serviceName, null)
            } else {
                view.requestPassword(serviceName)
            }
        } else {
            // Names other than these three constants fall through with no feedback.
            if (serviceName == User.FACEBOOK) {
                view.startFacebookLogin()
            } else if (serviceName == User.STEAM) {
                view.startSteamConnect()
            } else if (serviceName == User.TWITCH) {
                view.startTwitchConnect()
            }
        }
    }

    /**
     * Unlinks only when both values are non-null; otherwise it does nothing and shows no message.
     */
    fun disconnectAccount(serviceName: String?, snsId: String?) {
        if (serviceName != null && snsId != null) {
            disconnectService(serviceName, snsId)
        }
    }

    fun handleSteamCredentials(steamCredentials: String?) {
        if (steamCredentials == null) {
            view.showSnackbar(R.string.message_steam_failed_short, Toast.LENGTH_LONG)
            return
        }

        // A parse result of null, or one missing steamId or steamUrl, skips the request silently;
        // steamUrl is sent in the token position.
        val steamSnsInfo = SteamConnectActivity.parseCredentials(steamCredentials)
        val steamId = steamSnsInfo?.steamId
        val steamUrl = steamSnsInfo?.steamUrl

        if (steamId != null && steamUrl != null) {
            connectService(User.STEAM, steamId, steamUrl)
        }
    }

    /**
     * Progress is hidden on both success and error. With no stored user id no request runs, so the
     * progress indicator stays as the view left it.
     */
    override fun getUser() {
        val userId = userPreferences.getUserId()
        userId?.let {
            apiManager
                    .userClient
                    .getUser(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        user = it
                        view.showAuthProviders(it)
                        view.hideProgress()
                    }, GeneralErrorHandler { view.hideProgress() })
        }
    }

    fun handleOpenIdRedirect(url: String?) {
        if (url != null) {
            // Tokens arrive in the URL fragment, which getQueryParameter cannot read. Replacing
            // every "#" with "?" turns "cb#access_token=a&id_token=b" into
            // "cb?access_token=a&id_token=b", so both values parse as query parameters.
            val uri = Uri.parse(url.replace("#", "?"))
            val accessToken = uri.getQueryParameter("access_token")
            val idToken = uri.getQueryParameter("id_token")
            // The id token is only decoded here and its sub claim becomes the Twitch account id.
            // Both that id and the access token must be present before connecting.
            val jwt = if (idToken == null) null else JWT(idToken)
            val claims = jwt?.getClaims()
            val twitchId = claims?.get("sub")?.asString()
            if (twitchId != null && accessToken != null) {
                connectService(User.TWITCH, twitchId, accessToken)
            }
        }
    }

    /**
     * Reloads the user and has the view set up its Facebook helper.
     */
    fun refresh() {
        getUser()
        view.initFacebookHelper()
    }

    override fun setView(view: ConnectAuthContract.View) {
        this.view = view
    }

}
