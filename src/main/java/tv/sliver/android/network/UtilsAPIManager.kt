package tv.sliver.android.network

import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tv.sliver.android.BuildConfig

/**
 * Clients for the services outside the API: Twitch user info and the upload of files to
 * presigned URLs. Neither sends the API headers of APIManager.
 * @property twitchClient the Twitch user-info client
 * @property fileUploadClient uploads to a full presigned URL, so its base URL is never used
 */
class UtilsAPIManager @Inject constructor() {
    val twitchClient: TwitchApi
    val fileUploadClient: FileUploadRepository

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(BuildConfig.TWITCH_API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        twitchClient = retrofit.create(TwitchApi::class.java)
        fileUploadClient = retrofit.create(FileUploadRepository::class.java)
    }
}
