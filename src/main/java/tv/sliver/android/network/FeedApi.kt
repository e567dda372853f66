/*
 * Declares the inbox and post endpoints as RxJava 2 Singles. List calls return the raw body for
 * the caller to parse, while single messages and the mark-as-read calls are mapped to
 * InboxMessage.
 */
package tv.sliver.android.network

import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import tv.sliver.android.models.InboxMessage

interface FeedApi {
    /**
     * The path uses the user id in the channel segment; the raw body is returned.
     */
    @GET("channel/{userId}/inbox/list")
    fun getUserFeed(
        @Path("userId") userId: String
    ): Single<Response<ResponseBody>>

    /**
     * Send post on channel
     */
    @POST("channel/{channelId}/channel_action")
    fun sendPost(
        @Path("channelId") channelId: String,
        @Body body: RequestBody
    ): Single<Response<ResponseBody>>

    /**
     * Uses PUT with no body, and the reply is read as a bare integer.
     */
    @PUT("user/{userId}/inbox/{postId}/like")
    fun likePost(
        @Path("userId") userId: String,
        @Path("postId") postId: String
    ): Single<Int>

    /**
     * Up to 30 messages are requested unless the caller passes another number.
     */
    @GET("user/{userId}/inbox/list")
    fun getInbox(
        @Path("userId") userId: String,
        @Query("number") number: Int = 30
    ): Single<Response<ResponseBody>>

    @GET("user/{userId}/inbox/{messageId}")
    fun getInboxMessage(
        @Path("userId") userId: String,
        @Path("messageId") messageId: String
    ): Single<InboxMessage>

    /**
     * Uses PUT with no body, and the reply is parsed as a list of messages.
     */
    @PUT("user/{userId}/inbox/{messageId}")
    fun markInboxMessageAsRead(
        @Path("userId") userId: String,
        @Path("messageId") messageId: String
    ): Single<ArrayList<InboxMessage>>

    /**
     * Marks several messages at once; the request body picks which ones.
     */
    @PUT("user/{userId}/inbox")
    fun markInboxAsRead(
        @Path("userId") userId: String,
        @Body body: RequestBody
    ): Single<ArrayList<InboxMessage>>
}
