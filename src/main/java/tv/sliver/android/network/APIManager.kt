package tv.sliver.android.network

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import tv.sliver.android.BuildConfig
import tv.sliver.android.SliverApplication
import tv.sliver.android.utils.UserPreferences

/**
 * Builds the API clients on one Retrofit instance whose HTTP client adds the
 * user's credentials (when known), the platform and the app version to every request.
 * @property userClient the user api client
 * @property gameClient the game repository client
 * @property channelClient the channel api client
 * @property videoClient the video api client
 * @property feedClient the feed api client
 * @property userRepository, videosClient, gamesClient, miscClient, searchClient: the older screens' RxJava 1 clients
 */
@Singleton
class APIManager @Inject constructor(
    val context: Context,
    val userPreferences: UserPreferences
) {
    /**
     * Assigned by initClients during construction, so these are set before the constructor
     * returns.
     */
    lateinit var userClient: UserApi
    lateinit var gameClient: GameRepository

    lateinit var channelClient: ChannelApi
    lateinit var videoClient: VideoApi
    lateinit var feedClient: FeedApi

    lateinit var userRepository: UserRepository
    lateinit var videosClient: VideosRepository
    lateinit var gamesClient: GamesRepository
    lateinit var miscClient: MiscRepository
    lateinit var searchClient: SearchRepository

    private val platform: String = detectPlatform(context)

    /**
     * Every request gets the platform and version headers. Credentials are added only when both
     * user id and token are present.
     */
    private fun buildHttpClient(userId: String?, authToken: String?): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.connectTimeout(30, TimeUnit.SECONDS)
        when {
            userId != null && authToken != null -> {
                val authClient = builder.addInterceptor {
                    val request = it.request()
                        .newBuilder()
                        .addHeader("X-Auth-User", userId)
                        .addHeader("X-Auth-Token", authToken)
                        .addHeader("X-Platform", platform)
                        .addHeader("X-App-Version", "30401")
                        .build()

                    it.proceed(request)
                }.build()
                return authClient
            }
            else -> {
                // If the id or the token is missing, neither auth header is sent, even when the
                // other one is stored.
                val client = builder.addInterceptor {
                    val request = it.request()
                        .newBuilder()
                        .addHeader("X-Platform", platform)
                        .addHeader("X-App-Version", "30401")
                        .build()

                    it.proceed(request)
                }.build()
                return client
            }
        }
    }

    private fun detectPlatform(context: Context): String {
        val uiModeManager =
            context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val type = uiModeManager.currentModeType
        // Only the television UI mode counts as TV. Every other mode type reports plain android.
        if (Configuration.UI_MODE_TYPE_TELEVISION == type) {
            return "android_tv"
        }
        return "android"
    }

    private fun buildRetrofit(
        client: OkHttpClient,
        apiUrl: String?
    ): Retrofit {
        val baseUrl = if (BuildConfig.ENV == "prod") {
            "https://api.streaming.example/v1/"
        } else {
            apiUrl ?: "https://beta-api.streaming.example/v1/"
        }

        // Snake-case naming maps fields such as donationGifts to donation_gifts in JSON, both when
        // reading and when writing.
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapterFactory(SliverTypeAdapterFactory())
            .create()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
    }

    /**
     * Runs after platform is initialised, so the first set of clients exists as soon as the object
     * is built.
     */
    init {
        initClients()
    }

    /**
     * Rebuilds every client from the currently stored user id, token and api_url. Any caller still
     * holding an earlier client reference keeps its old headers.
     */
    fun initClients() {
        setCredentials(userPreferences.getUserId(), userPreferences.getString("access_token"))
    }

    /**
     * Rebuilds every client with the given user id and token (the older screens call it right
     * after a log-in).
     */
    fun setCredentials(userId: String?, authToken: String?) {
        val retrofit = buildRetrofit(
            buildHttpClient(userId, authToken),
            userPreferences.getString("api_url")
        )
        // All the clients share one Retrofit and one HTTP client, so they send the same headers.
        userClient = retrofit.create(UserApi::class.java)
        gameClient = retrofit.create(GameRepository::class.java)
        channelClient = retrofit.create(ChannelApi::class.java)
        videoClient = retrofit.create(VideoApi::class.java)
        feedClient = retrofit.create(FeedApi::class.java)
        userRepository = retrofit.create(UserRepository::class.java)
        videosClient = retrofit.create(VideosRepository::class.java)
        gamesClient = retrofit.create(GamesRepository::class.java)
        miscClient = retrofit.create(MiscRepository::class.java)
        searchClient = retrofit.create(SearchRepository::class.java)
    }

    companion object {
        /** The app's APIManager (the one Dagger injects). */
        @JvmStatic
        fun getInstance(context: Context): APIManager =
            (context.applicationContext as SliverApplication).appComponent.apiManager
    }
}
