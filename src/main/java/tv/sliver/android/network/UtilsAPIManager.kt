/*
 * Builds one Retrofit setup with a Gson converter and an RxJava 2 call adapter, so both clients
 * decode JSON and return Rx types. Everything happens in the constructor, and afterwards the two
 * clients never change.
 */
package tv.sliver.android.network

import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tv.sliver.android.BuildConfig
import tv.sliver.android.utils.UserPreferences

/**
 * Clients for the services outside the API: Twitch user info and the upload of files to
 * presigned URLs. Neither sends the API headers of APIManager. The Twitch base URL is the
 * twitch_api_url setting when one is stored, like APIManager's api_url.
 * @property twitchClient the Twitch user-info client
 * @property fileUploadClient uploads to a full presigned URL, so its base URL is never used
 */
class UtilsAPIManager @Inject constructor(userPreferences: UserPreferences) {
    val twitchClient: TwitchApi
    val fileUploadClient: FileUploadRepository

    init {
        // The setting is read once, here, and both clients share the result. A twitch_api_url
        // stored later reaches only managers built after it.
        val retrofit = Retrofit.Builder()
            .baseUrl(userPreferences.getString("twitch_api_url") ?: BuildConfig.TWITCH_API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        twitchClient = retrofit.create(TwitchApi::class.java)
        fileUploadClient = retrofit.create(FileUploadRepository::class.java)
    }
}
