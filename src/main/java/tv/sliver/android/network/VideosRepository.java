package tv.sliver.android.network;

import d.aa;
import d.ac;

import e.c_2;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Lists taking "anchor" page from a string position. Comments and replies both use anchor paging.
 */
public interface VideosRepository {

    @GET("video/{videoId}")
    c_2<Response<ac>> getVideo(@Path("videoId") String id);

    @GET("live/{liveId}")
    c_2<Response<ac>> getLive(@Path("liveId") String id);

    @GET("live/previous/list")
    c_2<Response<ac>> listPreviousLives(@Query("anchor") String anchor, @Query("number") int number);

    @GET("live/list")
    c_2<Response<ac>> getLives();

    @GET("video/{videoId}/related")
    c_2<Response<ac>> listRelatedVideos(@Path("videoId") String videoId);

    @GET("video/{videoId}/comments")
    c_2<Response<ac>> listComments(@Path("videoId") String videoId, @Query("anchor") String anchor, @Query("number") int number);

    @GET("comment/{commentId}/replies")
    c_2<Response<ac>> listReplies(@Path("commentId") String commentId, @Query("anchor") String anchor, @Query("number") int number);

    @PUT("video/{videoId}/view")
    c_2<Response<ac>> markVideoViewed(@Path("videoId") String videoId);

    /**
     * Comments and replies are created by POST with the data in the body.
     */
    @POST("comment")
    c_2<Response<ac>> postComment(@Body aa data);

    @GET("comment/{commentId}")
    c_2<Response<ac>> getComment(@Path("commentId") String id);

    @POST("reply")
    c_2<Response<ac>> postReply(@Body aa data);
}
