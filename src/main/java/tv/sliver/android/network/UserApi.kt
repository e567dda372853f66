/*
 * Retrofit builds the HTTP calls from these declarations, and each path is resolved against the
 * configured base URL. Calls typed with a model (User, SuggestedUser, lists) emit the parsed body
 * and fail with an HTTP error on a non-2xx status. Calls typed Response<ResponseBody> emit every
 * response, so the caller must check the status and read the body itself. Flowable and Single
 * calls alike make one request and emit at most one value.
 */
package tv.sliver.android.network

import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import tv.sliver.android.models.DailyRewardsProgress
import tv.sliver.android.models.SliverPermission
import tv.sliver.android.models.SocialAction
import tv.sliver.android.models.SuggestedUser
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.User
import tv.sliver.android.models.UserSub
import tv.sliver.android.models.game.Prize

/**
 * The user API definition. Request bodies are built by UserParser (and BodyCreator in
 * UserRepositoryImpl); calls returning Response<ResponseBody> are read by UserParser.
 */
interface UserApi {
    /**
     * Creates the account from the body and emits the new user.
     */
    @POST("user")
    fun createUser(@Body body: RequestBody): Flowable<User>

    /**
     * Logs in with the credentials in the body and emits the user.
     */
    @POST("user/auth")
    fun nativeLogin(@Body body: RequestBody): Flowable<User>

    /**
     * The body is read by UserParser.parseOAuth2Response: a known account gives a User, an unknown
     * one a SuggestedUser.
     */
    @POST("user/oauth2")
    fun oauth2Login(@Body body: RequestBody): Flowable<Response<ResponseBody>>

    /**
     * Logout is a PUT and sends the push token to forget.
     */
    @PUT("logout")
    fun logout(@Body request: RequestBody): Single<Response<ResponseBody>>

    /**
     * A null push token is left out of the query.
     */
    @GET("startup")
    fun startupCheck(@Query("push_token") pushToken: String?): Flowable<Response<ResponseBody>>

    /**
     * The raw response comes back, so a non-2xx status is emitted normally rather than as an
     * error.
     */
    @POST("activity")
    fun logActivity(@Body body: RequestBody): Single<Response<ResponseBody>>

    /**
     * userId fills the path segment, and Retrofit URL-encodes it.
     */
    @GET("user/{userId}")
    fun getUser(@Path("userId") userId: String): Flowable<User>

    /**
     * Emits the user as the server returns it after the update.
     */
    @PUT("user/{userId}")
    fun updateUser(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Single<User>

    /**
     * Emits the raw response, so a rejected change shows only in its status.
     */
    @PUT("user/{userId}/change_pw")
    fun updatePassword(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Flowable<Response<ResponseBody>>

    /**
     * Emits the raw response, whatever its status.
     */
    @POST("user/request_pw_reset")
    fun requestPasswordReset(@Body body: RequestBody): Single<Response<ResponseBody>>

    /**
     * The e-mail is a path segment; Retrofit URL-encodes it.
     */
    @GET("user/is_email_in_use/{email}")
    fun checkEmailInUse(@Path("email") email: String): Flowable<SuggestedUser>

    /**
     * The answer is a bare JSON boolean; wrapped as {"body": true}, it also reads as true when
     * parsed through SliverTypeAdapterFactory.
     */
    @GET("user/is_username_in_use/{username}")
    fun isUsernameInUse(@Path("username") username: String): Flowable<Boolean>

    /**
     * Sends no body; the user is named only in the path.
     */
    @POST("user/{userId}/send_verification_email")
    fun sendVerificationEmail(@Path("userId") userId: String): Flowable<Response<ResponseBody>>

    /**
     * The code is the token the verification link carries.
     */
    @PUT("user/{userId}/verify")
    fun verifyUser(
        @Path("userId") userId: String,
        @Query("token") verificationCode: String
    ): Single<Response<ResponseBody>>

    /**
     * Links an external account (sns id and token in the body) and returns the updated user.
     */
    @POST("user/{userId}/auth")
    fun connectService(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Single<User>

    /**
     * Unlinks an external account; the body names it and may hold the password.
     */
    @HTTP(method = "DELETE", path = "user/{userId}/auth", hasBody = true)
    fun disconnectService(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Flowable<User>

    /**
     * The type is the use of the file ("avatar", "posts"). The body holds the presigned upload URL
     * with the id and resource URL of the file.
     */
    @GET("presigned_url")
    fun getUploadPresignedUrl(
        @Query("id") userId: String,
        @Query("filename") filename: String,
        @Query("type") type: String
    ): Single<Response<ResponseBody>>

    /**
     * Tells the server that the uploaded file (id in the body) changed.
     */
    @POST("user/{userId}/aws_upload_refresh")
    fun refreshCloudFrontFile(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Single<Response<ResponseBody>>

    /**
     * Parsed straight into DailyRewardsProgress, and a non-2xx status errors the Single.
     */
    @GET("user/{userId}/daily_reward/progress")
    fun getDailyRewardsProgress(@Path("userId") userId: String): Single<DailyRewardsProgress>

    /**
     * Emits the user's badges as Prize objects.
     */
    @GET("user/{userId}/badge/list")
    fun getBadges(@Path("userId") userId: String): Single<ArrayList<Prize>>

    /**
     * The raw body is read by UserParser.parseErc721Badges.
     */
    @GET("user/{userId}/erc721/badge/list")
    fun getErc721Badges(@Path("userId") userId: String): Single<Response<ResponseBody>>

    /**
     * The user's ERC-721 items, claimed and unclaimed by kind; the raw body is read by
     * UserParser.parseErc721UnclaimedItems.
     */
    @GET("user/{userId}/erc721/list")
    fun getErc721Items(@Path("userId") userId: String): Single<Response<ResponseBody>>

    /**
     * Both ids are path segments, and the raw response tells whether the claim went through.
     */
    @PUT("user/{userId}/erc721/{itemId}/claim")
    fun claimErc721Item(
        @Path("userId") userId: String,
        @Path("itemId") itemId: String
    ): Single<Response<ResponseBody>>

    /**
     * type names the permission to ask about and goes in the query string.
     */
    @GET("user/{userId}/permission")
    fun getPermission(
        @Path("userId") userId: String,
        @Query("type") type: String
    ): Single<SliverPermission>

    /**
     * Pages are numbered from 1; the user comes from the auth headers.
     */
    @GET("tfuel_xact/list")
    fun getTransactions(@Query("page") page: Int): Single<ArrayList<TFuelTransaction>>

    /**
     * Emits the user's subscription to that one channel.
     */
    @GET("user/{userId}/channel/{channelId}/channel_sub")
    fun getUserSub(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String
    ): Single<UserSub>

    /**
     * Emits all of the user's channel subscriptions.
     */
    @GET("user/{userId}/channel_sub/list")
    fun getUserSubsList(@Path("userId") userId: String): Single<List<UserSub>>

    /**
     * Stops the renewal of the subscription; it stays active until its period ends.
     */
    @PUT("user/{userId}/channel/{channelId}/channel_sub/cancel")
    fun cancelChannelSubscription(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String
    ): Single<Response<ResponseBody>>

    /**
     * Counterpart of cancelChannelSubscription, for the same user and channel.
     */
    @PUT("user/{userId}/channel/{channelId}/channel_sub/enable")
    fun enableChannelSubscription(
        @Path("userId") userId: String,
        @Path("channelId") channelId: String
    ): Single<Response<ResponseBody>>

    /**
     * Emits the raffle's social actions for this user, each with its completed flag.
     */
    @GET("user/{userId}/raffle/{raffleId}/social_action/list")
    fun getSocialActions(
        @Path("userId") userId: String,
        @Path("raffleId") raffleId: String
    ): Single<ArrayList<SocialAction>>

    /**
     * Returns the raffle's social actions as they stand after this one is marked done.
     */
    @PUT("user/{userId}/raffle/{raffleId}/social_action/{socialActionId}")
    fun markSocialActionAsCompleted(
        @Path("userId") userId: String,
        @Path("socialActionId") socialActionId: String,
        @Path("raffleId") raffleId: String
    ): Single<ArrayList<SocialAction>>
}
