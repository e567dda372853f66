/*
 * Declares the video, live, comment and reply endpoints for Retrofit, each returning an RxJava
 * Observable of the raw response for the caller to parse. Listing calls page with an anchor string
 * and a number count, except getLives and listRelatedVideos, which take no paging arguments.
 */
package tv.sliver.android.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideosRepository {

    @GET("video/{videoId}")
    Observable<Response<ResponseBody>> getVideo(@Path("videoId") String id);

    @GET("live/{liveId}")
    Observable<Response<ResponseBody>> getLive(@Path("liveId") String id);

    @GET("live/previous/list")
    Observable<Response<ResponseBody>> listPreviousLives(@Query("anchor") String anchor, @Query("number") int number);

    @GET("live/list")
    Observable<Response<ResponseBody>> getLives();

    @GET("video/{videoId}/related")
    Observable<Response<ResponseBody>> listRelatedVideos(@Path("videoId") String videoId);

    @GET("video/{videoId}/comments")
    Observable<Response<ResponseBody>> listComments(@Path("videoId") String videoId, @Query("anchor") String anchor, @Query("number") int number);

    @GET("comment/{commentId}/replies")
    Observable<Response<ResponseBody>> listReplies(@Path("commentId") String commentId, @Query("anchor") String anchor, @Query("number") int number);

    /**
     * The owner edits a video's title and description, or removes the video.
     */
    @PUT("video/{videoId}")
    Observable<Response<ResponseBody>> updateVideo(@Path("videoId") String videoId, @Body RequestBody data);

    /**
     * A DELETE on the same path that updateVideo writes with PUT.
     */
    @DELETE("video/{videoId}")
    Observable<Response<ResponseBody>> removeVideo(@Path("videoId") String videoId);

    /**
     * A PUT with no body, where the video id in the path is the only input.
     */
    @PUT("video/{videoId}/view")
    Observable<Response<ResponseBody>> markVideoViewed(@Path("videoId") String videoId);

    /**
     * New comments and replies are posted as bodies to flat paths, whereas the listing calls name
     * the parent id in the path.
     */
    @POST("comment")
    Observable<Response<ResponseBody>> postComment(@Body RequestBody data);

    @GET("comment/{commentId}")
    Observable<Response<ResponseBody>> getComment(@Path("commentId") String id);

    @POST("reply")
    Observable<Response<ResponseBody>> postReply(@Body RequestBody data);
}
