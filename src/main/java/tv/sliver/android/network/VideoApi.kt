/*
 * Declares the video endpoints as Retrofit calls, each returning one RxJava Single. Most emit the
 * decoded body; the view and like updates emit the raw response. Retrofit leaves a null query
 * value out of the URL, which is how a null anchor asks for the first page and a null user id asks
 * for all channels.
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
import tv.sliver.android.models.Comment
import tv.sliver.android.models.Video

/**
 * The video API definition
 */
interface VideoApi {
    @GET("video/{videoId}")
    fun getVideo(@Path("videoId") videoId: String): Single<Video>

    /**
     * Lists videos a page of 20 at a time, newest first. The id of the last video already loaded is
     * the anchor of the next page; a null anchor asks for the first page. A null user id lists the
     * videos of every channel.
     */
    @GET("video/list")
    fun getVideos(
        @Query("user_id") userId: String? = null,
        @Query("anchor") lastVideoId: String? = null,
        @Query("number") number: Int = 20
    ): Single<List<Video>>

    /**
     * Unlike getVideos, this takes no anchor or count, so the channel's videos arrive in one list.
     * The defaults of getVideos and getComments reach only Kotlin callers; Java callers must pass
     * every argument.
     */
    @GET("user/{userId}/video/list")
    fun getChannelVideos(@Path("userId") userId: String): Single<List<Video>>

    /**
     * The last loaded comment id is the anchor of the next page of 10; null asks for the first.
     */
    @GET("video/{videoId}/comments")
    fun getComments(
        @Path("videoId") videoId: String,
        @Query("anchor") commentId: String?,
        @Query("number") number: Int = 10
    ): Single<List<Comment>>

    /**
     * The body (text, user_id, video_id) comes from VideoParser.createVideoComment.
     */
    @POST("comment")
    fun postComment(@Body body: RequestBody): Single<Comment>

    /**
     * Returns the raw response so the caller can read the status without any body being decoded.
     */
    @PUT("video/{videoId}/view")
    fun incrementViewCount(@Path("videoId") videoId: String): Single<Response<ResponseBody>>

    /**
     * The response body must decode to a lone JSON true or false.
     */
    @GET("user/{userId}/has_liked/{videoId}")
    fun getLike(
        @Path("userId") userId: String,
        @Path("videoId") videoId: String
    ): Single<Boolean>

    /**
     * One call covers both liking and unliking; the boolean is sent as true or false.
     */
    @PUT("user/{userId}/like/{videoId}")
    fun like(
        @Path("userId") userId: String,
        @Path("videoId") videoId: String,
        @Query("is_like") isLike: Boolean
    ): Single<Response<ResponseBody>>
}
