package tv.sliver.android.features.boarding.finishsignup

import com.google.android.gms.safetynet.SafetyNetClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.RequestBody
import tv.sliver.android.R
import tv.sliver.android.models.RawUser
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.GuestPreferences
import tv.sliver.android.utils.UserPreferences

/**
 * Completes a sign-up once the user has chosen a username: an account from a social login
 * (Facebook, Steam, Twitch) is created with its auth id and token, an email account with its
 * password and a reCAPTCHA token. setView and setUser must be called before submitUsername.
 */
class FinishSignupPresenter @Inject constructor(
        val apiManager: APIManager,
        val guestPreferences: GuestPreferences,
        val userPreferences: UserPreferences,
        val safetyNetClient: SafetyNetClient
) : FinishSignupContract.UserActions {

    private lateinit var view: FinishSignupContract.View
    private lateinit var rawUser: RawUser
    private val disposables = CompositeDisposable()

    override fun setView(view: FinishSignupContract.View) {
        this.view = view
    }

    /**
     * The user handed over by the previous step; its suggested username is shown for editing.
     */
    fun setUser(rawUser: RawUser) {
        this.rawUser = rawUser
        view.showUsername(rawUser.username)
    }

    fun submitUsername(username: String) {
        view.hideError()

        // Checked locally first, as the TV sign-up does: 3 characters are rejected, 4 go to the
        // server.
        if (username.length < 4) {
            view.showError(R.string.username_invalid_length)
            return
        }

        view.showLoading()
        disposables.add(apiManager.userClient.isUsernameInUse(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { inUse ->
                    if (inUse == true) {
                        view.hideLoading()
                        view.showError(R.string.username_already_in_use)
                    } else {
                        signup(RawUser.Builder().copy(rawUser).username(username).build())
                    }
                }, GeneralErrorHandler {
                    view.hideLoading()
                    view.showError(R.string.something_went_wrong)
                }))
    }

    private fun signup(user: RawUser) {
        if (user.authType == User.SLIVER) {
            // An email account is created with a reCAPTCHA token; without one nothing is sent.
            safetyNetClient.verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
                    .addOnSuccessListener { response ->
                        createUser(UserParser.buildSignupRequest(user.username!!, user.email!!,
                                user.password!!, response.tokenResult, guestPreferences.utmParams))
                    }
                    .addOnFailureListener {
                        view.hideLoading()
                        view.showError(R.string.something_went_wrong)
                    }
        } else {
            createUser(UserParser.buildRawUserSignupRequest(user, guestPreferences.utmParams))
        }
    }

    private fun createUser(body: RequestBody) {
        disposables.add(apiManager.userClient.createUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { user ->
                    userPreferences.saveUser(user)
                    // The clients are rebuilt with the new user's token before anything else is
                    // sent.
                    apiManager.initClients()
                    logGuestSignup(user)
                    view.hideLoading()
                    view.openMainScreen()
                }, GeneralErrorHandler {
                    view.hideLoading()
                    view.showError(R.string.something_went_wrong)
                }))
    }

    /**
     * Ties the guest id used before sign-up to the new account. Fire-and-forget: the response is
     * ignored, and the request is not dropped with the screen's, which close as it goes.
     */
    private fun logGuestSignup(user: User) {
        apiManager.userClient
                .logActivity(UserParser.buildGuestSignupRequest(guestPreferences.guestId, user.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, GeneralErrorHandler())
    }

    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        disposables.clear()
    }
}
