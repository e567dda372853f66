/*
 * Implements the account contract over the user API. Each method first checks its input locally
 * and reports a failure straight to the callback without a request, then runs the call on an IO
 * thread and answers on the main thread. Sign-up takes two steps: prepareRawUser validates the
 * email and password and takes the server's suggested username, then createUser posts that
 * RawUser. A successful login or registration stores the user and calls initClients before the
 * callback runs. All subscriptions share one CompositeDisposable that cleanUp clears. BodyCreator
 * builds the JSON bodies.
 */
package tv.sliver.android.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import tv.sliver.android.R
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.RawUser
import tv.sliver.android.models.User
import tv.sliver.android.models.UtmParams
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.EmailValidator
import tv.sliver.android.utils.UserPreferences

/**
 * Scoped as a singleton, so callers sharing this instance share one CompositeDisposable and a
 * cleanUp from any of them cancels everyone's pending requests.
 */
@Singleton
class UserRepositoryImpl @Inject constructor(
        private val apiManager: APIManager,
        private val userPreferences: UserPreferences,
        private val bodyCreator: BodyCreator = BodyCreator(),
        private val emailValidator: EmailValidator = EmailValidator()): UserRepository {
    private val disposables = CompositeDisposable()

    override fun checkUsernameAvailable(username: String, callback: RepositoryCallback<Unit, ErrorResponse>) {
        // Names of 0 to 3 characters fail here with no request: "abc" is rejected, "abcd" goes to
        // the server.
        if (username.length < 4) {
            callback.onError(ErrorResponse(R.string.username_invalid_length))
            return
        }

        // Any network or server error becomes the generic something_went_wrong message; the
        // handler's own ErrorResponse is not passed on.
        disposables.add(apiManager.userClient
                .isUsernameInUse(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { inUse ->
                    if (inUse == true) {
                        callback.onError(ErrorResponse(R.string.username_already_in_use))
                        return@Consumer
                    }
                    callback.onSuccess(Unit)
                }, GeneralErrorHandler { callback.onError(ErrorResponse(R.string.something_went_wrong))})
        )
    }

    /**
     * name may be an email or a username, since it fills the email_or_username field; on failure
     * the server's ErrorResponse is passed through, or an empty one when none is given.
     */
    override fun login(name: String, password: String, callback: RepositoryCallback<User, ErrorResponse>) {
        disposables.add(apiManager.userClient
                .nativeLogin(bodyCreator.buildLoginBody(name, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { user ->
                    userPreferences.saveUser(user)
                    // saveUser comes before initClients and both before onSuccess, so by the time
                    // the caller reacts the user is stored and the clients are re-initialised.
                    apiManager.initClients()
                    callback.onSuccess(user)
                }, GeneralErrorHandler { errorResponse ->
                    callback.onError(errorResponse ?: ErrorResponse())
                })
        )
    }

    override fun prepareRawUser(email: String, password: String, callback: RepositoryCallback<RawUser, ErrorResponse>) {
        if (!emailValidator.isValidEmail(email)) {
            callback.onError(ErrorResponse(R.string.email_invalid))
            return
        }

        // Six characters is the minimum. The email is checked first, so input failing both reports
        // only email_invalid.
        if (password.length < 6) {
            callback.onError(ErrorResponse(R.string.password_short_length))
            return
        }

        disposables.add(apiManager.userClient.checkEmailInUse(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { checkResponse ->
                    if (checkResponse != null){
                        if (checkResponse.inUse) {
                            callback.onError(ErrorResponse(R.string.email_in_use))
                        } else {
                            // The new account takes the username suggested by the server
                            val rawUser = RawUser.Builder()
                                    .username(checkResponse.suggestedUsername)
                                    .email(email)
                                    .password(password)
                                    .authToken(User.SLIVER)
                                    .build()
                            callback.onSuccess(rawUser)
                        }
                    }
                }, GeneralErrorHandler {
                    callback.onError(ErrorResponse((R.string.something_went_wrong)))
                })
        )
    }

    /**
     * Disposes every pending subscription so its callback never fires; clear leaves the container
     * usable, so later calls still work.
     */
    override fun cleanUp() {
        disposables.clear()
    }

    @Throws(JSONException::class)
    override fun createUser(rawUser: RawUser, callback: RepositoryCallback<Unit, ErrorResponse>) {
        // Once all three fields pass this check, smart casts let them be passed below as non-null
        // Strings.
        if (rawUser.username == null || rawUser.email == null || rawUser.password == null)  {
            callback.onError(ErrorResponse(R.string.something_went_wrong))
            return
        }

        // Unlike login, the callback gets Unit rather than the User, and any failure becomes the
        // generic something_went_wrong message.
        disposables.add(apiManager.userClient.createUser(bodyCreator.buildRegistrationBody(
                        username = rawUser.username,
                        email =  rawUser.email,
                        password = rawUser.password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { user ->
                    userPreferences.saveUser(user)
                    apiManager.initClients()
                    callback.onSuccess(Unit)
                }, GeneralErrorHandler  {
                    callback.onError(ErrorResponse(R.string.something_went_wrong))
                }))
    }

    /**
     * Builds JSON bodies sent with the media type application/json; charset=utf-8.
     */
    class BodyCreator {
        @Suppress("SameParameterValue", "JSON_FORMAT_REDUNDANT")
        @Throws(JSONException::class)
        fun buildRegistrationBody(username: String,
                                  email: String,
                                  password: String,
                                  captchaToken: String? = null,
                                  params: UtmParams? = null
        ): RequestBody {
            val jsonObject = JSONObject()

            jsonObject.put("auth_type", "sliver")
            jsonObject.put("username", username)
            jsonObject.put("email", email)
            jsonObject.put("password", password)

            // createUser never passes captchaToken or params, so its body holds only auth_type,
            // username, email and password.
            if (captchaToken != null)
                jsonObject.put("captcha_token", captchaToken)

            // JSONObject.put with a null value removes the key, so each utm field is left out when
            // params or that field is null instead of being sent as null.
            jsonObject.put("utm_source", params?.utmSource)
            jsonObject.put("utm_campaign",params?.utmCampaign)
            jsonObject.put("utm_medium",params?.utmMedium)
            jsonObject.put("utm_content",params?.utmContent)

            return jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        }

        /**
         * The login body has just two fields, e.g.
         * {"email_or_username":"abcd","password":"secret1"}.
         */
        fun buildLoginBody(emailOrUsername: String, password: String): RequestBody {
            val jsonObject = JSONObject()

            jsonObject.put("email_or_username", emailOrUsername)
            jsonObject.put("password", password)

            return jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        }
    }
}
