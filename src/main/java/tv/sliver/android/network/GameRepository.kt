/*
 * Declares the rewards, raffle, inventory, betting and coin endpoints as Retrofit calls that
 * return RxJava 2 Singles or Flowables. A Retrofit Flowable emits one reply and then completes.
 * Calls that return Response<ResponseBody> leave parsing to the caller, and their HTTP failures
 * arrive as responses instead of errors. Writes carry a caller-built RequestBody.
 */
package tv.sliver.android.network

import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import tv.sliver.android.models.SliverSettings
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.game.BuyTickets
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.models.leaderboard.LeaderboardWrapper

/**
 * The 'game' API definition
 */
interface GameRepository {
    /**
     * Returns the daily rewards as Prize objects; it takes no parameters.
     */
    @GET("daily_reward/list")
    fun getDailyRewards(): Single<List<Prize>>

    /**
     * Pages by offset: from is the index of the first winner and number is the page size.
     */
    @GET("raffle/winners")
    fun getPrizes(
        @Query("from") offset: Int,
        @Query("number") number: Int
    ): Single<ArrayList<Prize>>

    /**
     * Each purchase needs a captcha token, which is sent as the X-Captcha-Token header.
     */
    @POST("prize/{prizeId}/purchase")
    fun purchaseItem(
        @Header("X-Captcha-Token") token: String,
        @Path("prizeId") prizeId: String
    ): Flowable<TFuelTransaction>

    /**
     * need_streamers is sent as false unless the caller asks for the streamers.
     */
    @GET("prize/{prizeId}")
    fun getPrize(
        @Path("prizeId") id: String,
        @Query("need_streamers") needStreamers: Boolean = false
    ): Flowable<Prize>

    /**
     * Every filter is required: type, status, anchor and page size all go into the query.
     */
    @GET("raffle/list")
    fun getRaffles(
        @Query("type") type: String,
        @Query("status") status: String,
        @Query("anchor") anchor: String,
        @Query("number") number: Int
    ): Single<ArrayList<Raffle>>

    /**
     * Returns the raw body of one inventory entry.
     */
    @GET("inventory/{inventoryId}")
    fun getInventory(
        @Path("inventoryId") inventoryId: String
    ): Flowable<Response<ResponseBody>>

    /**
     * Takes no parameters; the body is parsed into LeaderboardWrapper.
     */
    @GET("app/stats/seasons_leaderboards")
    fun getLeaderboards(): Single<LeaderboardWrapper>

    /**
     * A null filter or anchor is left out of the query (first page, every type); the raw body is
     * returned for the caller to parse.
     */
    @GET("user/{userId}/inventory/list")
    fun getUserInventory(
        @Path("userId") userId: String,
        @Query("status") status: String,
        @Query("filter") filter: String?,
        @Query("anchor") anchor: String?,
        @Query("number") number: Int
    ): Single<Response<ResponseBody>>

    /**
     * Uses PUT with no body; the id alone picks the item.
     */
    @PUT("inventory/{inventoryId}/sellback")
    fun sellback(
        @Path("inventoryId") inventoryId: String
    ): Flowable<Response<ResponseBody>>

    /**
     * The bet details travel in the caller-built request body.
     */
    @POST("user/{userId}/bet")
    fun bet(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Flowable<Response<ResponseBody>>

    /**
     * Returns a single Prize for invites.
     */
    @GET("invite_reward")
    fun getInviteReward(): Single<Prize>

    /**
     * Uses the shared app settings endpoint with a fixed id, and returns the raw body.
     */
    @GET("app/settings?id=fame")
    fun getHallOfFame(): Single<Response<ResponseBody>>

    /**
     * Uses POST on the inventory item itself; the body carries the claim details.
     */
    @POST("inventory/{inventoryItemId}")
    fun claimInventoryItem(
        @Path("inventoryItemId") inventoryItemId: String,
        @Body body: RequestBody
    ): Flowable<Response<ResponseBody>>

    /**
     * Lists the user's gift transactions, with number setting how many.
     */
    @GET("user/{userId}/tfuel_xact/gift/list")
    fun getTfuelGiftHistory(
        @Path("userId") userId: String,
        @Query("number") number: Int
    ): Single<ArrayList<TFuelTransaction>>

    /**
     * Returns the raw body of one crate.
     */
    @GET("crate/{crateId}")
    fun getCrate(
        @Path("crateId") id: String
    ): Flowable<Response<ResponseBody>>

    /**
     * The channel id goes into the subject path segment.
     */
    @GET("subject/{channelId}/list_raffles")
    fun getChannelGrandRaffles(
        @Path("channelId") id: String
    ): Single<ArrayList<Raffle>>

    /**
     * The body gives the purchase details, and the reply is parsed as BuyTickets.
     */
    @POST("raffle/{raffleId}/tickets")
    fun buyRaffleTickets(
        @Path("raffleId") raffleId: String,
        @Body body: RequestBody
    ): Single<BuyTickets>

    /**
     * Returns the user's buffs as a raw body.
     */
    @GET("user/{userId}/buff/list")
    fun getUserBuffs(
        @Path("userId") userId: String
    ): Flowable<Response<ResponseBody>>

    /**
     * Returns the user's coin cap entries as a raw body.
     */
    @GET("user/{userId}/coin_cap/list")
    fun getUserCoinCapBuff(
        @Path("userId") userId: String
    ): Flowable<Response<ResponseBody>>

    /**
     * Uses the same app settings endpoint with a fixed id, parsed as SliverSettings.
     */
    @GET("app/settings?id=coin_economy")
    fun getCoinEconomy(): Single<SliverSettings>

    /**
     * Uses PUT with the boost details in the body.
     */
    @PUT("user/{userId}/boost")
    fun boost(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Flowable<Response<ResponseBody>>
}
