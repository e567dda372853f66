/*
 * Runs Facebook login and then fetches the account's email. Creating the helper clears any earlier
 * session and registers a callback on a CallbackManager. The static login call starts the flow,
 * and the host activity must pass its results to onActivityResult so the callback fires. On
 * success a Graph request for id, name and email runs, and its reply decides between
 * onLoginSuccess and onLoginError.
 */
package tv.sliver.android.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import java.util.Arrays
import tv.sliver.android.BuildConfig

/**
 *  Helper class to manage interactions with Facebook Login
 */
class FacebookHelper(val listener: Listener) {
    private var callbackManager: CallbackManager? = CallbackManager.Factory.create()

    interface Listener {
        fun onLoginSuccess(userId: String, accessToken: String, email: String)
        fun onLoginError()
        fun onLoginCancel()
    }

    init {
        // Clears any earlier session so each login starts with no current token.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val parameters = Bundle()
                    parameters.putString("fields", "id,name,email")
                    val request = GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/" + loginResult.accessToken.userId,
                        parameters,
                        HttpMethod.GET
                    ) { response ->
                        if (response != null && response.jsonObject != null) {
                            val userId = loginResult.accessToken.userId
                            val accessToken = loginResult.accessToken.token
                            // optString does not throw when the reply lacks an email field, so
                            // success is still reported then.
                            val email = response.jsonObject.optString("email")
                            listener.onLoginSuccess(userId, accessToken, email)
                        } else {
                            listener.onLoginError()
                        }
                    }
                    request.executeAsync()
                }

                override fun onCancel() {
                    listener.onLoginCancel()
                }

                override fun onError(exception: FacebookException) {
                    listener.onLoginError()
                }
            }
        )
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding the registered callback never runs.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }


    companion object {
        const val requestCode = 8
        fun login(activity: Activity) {
            // Outside the prod environment login is not started; the user only sees a toast.
            if (BuildConfig.ENV != "prod") {
                Toast.makeText(activity, "Facebook is not available on beta build", Toast.LENGTH_SHORT).show()
                return
            }
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"))
        }
    }
}
