/*
 * Retrofit turns this into a call whose Single emits the parsed user info once, or emits an error
 * for a failed or non-2xx response.
 */
package tv.sliver.android.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import tv.sliver.android.models.apiresponse.TwitchUserInfoResponse

/**
 * The Twitch OpenID user-info endpoint. The caller passes the whole Authorization value,
 * "Bearer <access token>".
 */
interface TwitchApi {
    @GET("oauth2/userinfo")
    fun getUserInfo(@Header("Authorization") authorization: String): Single<TwitchUserInfoResponse>
}
