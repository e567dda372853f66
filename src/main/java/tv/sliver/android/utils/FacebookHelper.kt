package tv.sliver.android.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.d_2
import com.facebook.e_2
import com.facebook.k
import com.facebook.login.f_2
import com.facebook.login.g_2
import java.util.Arrays
import tv.sliver.android.BuildConfig

/**
 *  Helper class to manage interactions with Facebook Login
 */
class FacebookHelper(val listener: Listener) {
    private var callbackManager: d_2? = d_2.a_2.a()

    interface Listener {
        fun onLoginSuccess(userId: String, accessToken: String, email: String)
        fun onLoginError()
        fun onLoginCancel()
    }

    init {
        f_2.e().k()
        f_2.e().o(
            callbackManager,
            object : e_2<g_2> {
                override fun onSuccess(loginResult: g_2) {
                    val parameters = Bundle()
                    // Only these fields are requested from the Graph API.
                    parameters.putString("fields", "id,name,email")
                    val request = GraphRequest(
                        AccessToken.g(),
                        "/" + loginResult.a().q(),
                        parameters,
                        k.GET
                    ) { response ->
                        if (response != null && response.h() != null) {
                            val userId = loginResult.a().q()
                            val accessToken = loginResult.a().p()
                            // optString gives an empty string, not null, when the email field is
                            // missing.
                            val email = response.h().optString("email")
                            listener.onLoginSuccess(userId, accessToken, email)
                        }
                    }
                    request.i()
                }

                override fun a() {
                    listener.onLoginCancel()
                }

                override fun b(exception: FacebookException) {
                    listener.onLoginError()
                }
            }
        )
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.a(requestCode, resultCode, data)
    }


    companion object {
        const val requestCode = 8
        fun login(activity: Activity) {
            // On builds that are not prod, a toast is shown and login never starts.
            if (BuildConfig.ENV != "prod") {
                Toast.makeText(activity, "Facebook is not available on beta build", Toast.LENGTH_SHORT).show()
                return
            }
            f_2.e().j(activity, Arrays.asList("public_profile", "email"))
        }
    }
}
