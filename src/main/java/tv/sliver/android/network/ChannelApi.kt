/*
 * Declares the channel endpoints as Retrofit calls that return RxJava 2 Singles, plus one
 * Flowable. Calls typed Response<ResponseBody> hand back the raw reply for the caller to read or
 * parse. The other calls have their JSON mapped by the Gson converter of the Retrofit that creates
 * the interface.
 */
package tv.sliver.android.network

import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import tv.sliver.android.models.ChannelSettings
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.SubPrice
import tv.sliver.android.models.User
import tv.sliver.android.models.UserEmote
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.streamerroleconfig.StreamerRolesConfigWrapper

/**
 * The channel API definition
 * @method getChannel calls the GET /channel/:channel_id endpoint
 * @method searchChannels calls the GET /channel/search endpoint
 * @method getChannels calls the GET /channel/list endpoint
 * @method getFollowedChannels calls the GET /user/:user_id/channel/list endpoint
 * @method getGameChannels calls the GET /game/:game_id/channel/list endpoint
 * @method getChannelUserList calls the GET /channel/:channel_id/watch_live/list endpoint
 * @method getFollowChannel calls the GET /user/:user_id/channel/:channel_id/channel_follow endpoint
 * @method getGiveawayChannels calls the GET /channel_need_raffles/list endpoint
 */
interface ChannelApi {
    /**
     * Kotlin fills each incl_ flag with false when the caller omits it, so a plain call still
     * sends every flag as false.
     */
    @GET("channel/{channelId}")
    fun getChannel(
        @Path("channelId") id: String,
        @Query("incl_leaderboard_stats") leaderboardStats: Boolean = false,
        @Query("incl_settings") settings: Boolean = false,
        @Query("incl_user_channel_xp") userChannelXp: Boolean = false,
        @Query("incl_donation_gifts") donationGifts: Boolean = false
    ): Single<Channel>

    /**
     * Fetches only the settings object, without loading the whole channel.
     */
    @GET("channel/{channelId}/settings")
    fun getChannelSettings(
        @Path("channelId") id: String
    ): Single<ChannelSettings>

    /**
     * The username goes in as a query parameter; the result is a list of matching channels.
     */
    @GET("channel/search")
    fun searchChannels(
        @Query("username") username: String
    ): Single<List<Channel>>

    /**
     * Pages by anchor: number sets the page size, and the caller passes back an anchor to get the
     * next page.
     */
    @GET("channel/list")
    fun getChannels(
        @Query("anchor") anchor: String,
        @Query("number") number: Int
    ): Single<List<Channel>>

    /**
     * Lists the channels the given user follows.
     */
    @GET("user/{userId}/channel/list")
    fun getFollowedChannels(
        @Path("userId") userId: String
    ): Single<List<Channel>>

    /**
     * Sits in the channel API but returns games, parsed as SliverGame.
     */
    @GET("game/channel/count")
    fun getTopGames(): Single<List<SliverGame>>

    /**
     * Up to 100 channels of the game are requested unless the caller passes another number.
     */
    @GET("game/{gameId}/channel/list")
    fun getGameChannels(
        @Path("gameId") gameId: String,
        @Query("number") number: Int = 100
    ): Single<List<Channel>>

    /**
     * Lists the users watching the channel live.
     */
    @GET("channel/{channelId}/watch_live/list")
    fun getChannelUserList(
        @Path("channelId") channelId: String
    ): Single<List<User>>

    /**
     * Returns the raw response, so a non-2xx status comes back as a Response value instead of an
     * Rx error. The caller reads the follow state from that response.
     */
    @GET("user/{userId}/channel/{channelId}/channel_follow")
    fun getFollowChannel(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String
    ): Single<Response<ResponseBody>>

    /**
     * Looks the channel up by alias in the query instead of by id in the path; it takes the same
     * optional incl_ flags as getChannel.
     */
    @GET("channel")
    fun getChannelWithAlias(
        @Query("alias") alias: String,
        @Query("incl_leaderboard_stats") leaderboardStats: Boolean = false,
        @Query("incl_settings") settings: Boolean = false,
        @Query("incl_user_channel_xp") userChannelXp: Boolean = false,
        @Query("incl_donation_gifts") donationGifts: Boolean = false
    ): Single<Channel>

    /**
     * The body is read as a bare integer count.
     */
    @GET("channel/{channelId}/channel_follow/count")
    fun getFollowCount(
        @Path("channelId") channelId: String
    ): Single<Int>

    /**
     * Takes no parameters and returns a list of channels.
     */
    @GET("channel_need_raffles/list")
    fun getGiveawayChannels(): Single<List<Channel>>

    /**
     * Post an action on the channel
     */
    @POST("channel/{channelId}/channel_action")
    fun postChannelAction(
        @Path("channelId") channelId: String,
        @Body body: RequestBody
    ): Single<Response<ResponseBody>>

    /**
     * The page size of 100 is fixed in the URL and cannot be changed per call.
     */
    @GET("theta/channel/list?number=100")
    fun getTfuelChannels(): Single<List<Channel>>

    /**
     * Returns a Video for a live id, although it is declared in the channel API.
     */
    @GET("live/{liveId}")
    fun getLive(
        @Path("liveId")
        id: String
    ): Single<Video>

    /**
     * Fetches the subscription price, parsed as SubPrice; the call is not tied to any channel.
     */
    @GET("channel/sub/price")
    fun getSubPrice(): Single<SubPrice>

    /**
     * A null anchor or status is left out of the query. By default it asks for one program, with
     * need_raffles set to false. It emits the raw response once, through a Flowable.
     */
    @GET("channel/{channelId}/list_programs")
    fun listChannelPrograms(
        @Path("channelId") channelId: String,
        @Query("anchor") anchor: String? = null,
        @Query("number") number: Int = 1,
        @Query("status") status: String? = null,
        @Query("need_raffles") needRaffles: Boolean = false
    ): Flowable<Response<ResponseBody>>

    /**
     * The path takes both the user and the channel, so the emote list is specific to that pair.
     */
    @GET("user/{userId}/channel/{channelId}/erc721/emote/list")
    fun getEmotesToUseInChat(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String
    ): Single<List<UserEmote>>

    /**
     * The settings id is fixed in the URL. The body is mapped into StreamerRolesConfigWrapper
     * under the Gson field naming policy of the Retrofit that creates this interface.
     */
    @GET("app/settings?id=streamer_roles_config")
    fun getStreamerRoleConfig(): Single<StreamerRolesConfigWrapper>
}
