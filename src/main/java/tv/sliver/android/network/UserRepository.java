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
 * Paths are relative to the base URL of the Retrofit that creates this client. The request bodies
 * used by WelcomePresenter come from UserParser.
 */
public interface UserRepository {

    @POST("user")
    c_2<Response<ac>> createUser(@Body aa users);

    @POST("user/auth")
    c_2<Response<ac>> authenticate(@Body aa users);

    @POST("user/oauth2")
    c_2<Response<ac>> authenticateOAuth2(@Body aa users);

    /**
     * Logout is a PUT and needs a body.
     */
    @PUT("logout")
    c_2<Response<ac>> logout(@Body aa user);

    @GET("user/{userId}")
    c_2<Response<ac>> getUser(@Path("userId") String userId);

    @PUT("user/{userId}")
    c_2<Response<ac>> updateUser(@Path("userId") String userId, @Body aa body);

    @PUT("user/{userId}/change_pw")
    c_2<Response<ac>> changePassword(@Path("userId") String userId, @Body aa passwords);

    @POST("user/request_pw_reset")
    c_2<Response<ac>> requestPasswordReset(@Body aa body);

    /**
     * The e-mail is a path segment. Retrofit URL-encodes it because encoded is not set, so
     * characters such as '/' cannot add segments.
     */
    @GET("user/is_email_in_use/{email}")
    c_2<Response<ac>> isEmailInUse(@Path("email") String email);

    @GET("user/is_username_in_use/{username}")
    c_2<Response<ac>> isUsernameInUse(@Path("username") String username);

    /**
     * Lists taking "anchor" page from a string position and a count, unlike the "from" offsets
     * used elsewhere.
     */
    @GET("user/{userId}/list_uploads")
    c_2<Response<ac>> listUploads(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    /**
     * The user id goes in the query parameter "id", not in the path.
     */
    @GET("presigned_url")
    c_2<Response<ac>> getPresignedUrl(@Query("id") String userId, @Query("filename") String fileName);

    /**
     * A POST with both values in the query string and no body.
     */
    @POST("aws_upload_refresh")
    c_2<Response<ac>> refreshUpload(@Query("id") String videoId, @Query("filename") String fileName);

    @GET("user/{userId}/list_notifications")
    c_2<Response<ac>> listNotifications(@Path("userId") String userId);

    @PUT("notification/batch_mark_read")
    c_2<Response<ac>> markNotificationsRead(@Body aa notifications);

    @GET("user/{userId}/list_subscription_videos")
    c_2<Response<ac>> listSubscriptionVideos(@Path("userId") String userId, @Query("from") int from, @Query("number") int number);

    @GET("user/{userId}/list_liked_videos")
    c_2<Response<ac>> listLikedVideos(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    /**
     * The boolean is sent as the text true or false. One call covers both setting and clearing.
     */
    @PUT("user/{userId}/like/{videoId}")
    c_2<Response<ac>> likeVideo(@Path("userId") String userId, @Path("videoId") String videoId, @Query("is_like") boolean isLike);

    @GET("user/{userId}/has_liked/{videoId}")
    c_2<Response<ac>> hasLikedVideo(@Path("userId") String userId, @Path("videoId") String videoId);

    /**
     * Uses the same path template as likeVideo and likeReply. Only the id filled into the last
     * segment differs.
     */
    @PUT("user/{userId}/like/{commentId}")
    c_2<Response<ac>> likeComment(@Path("userId") String userId, @Path("commentId") String commentId, @Query("is_like") boolean isLike);

    @PUT("user/{userId}/like/{replyId}")
    c_2<Response<ac>> likeReply(@Path("userId") String userId, @Path("replyId") String replyId, @Query("is_like") boolean isLike);

    @PUT("user/{userId}/subscribe/{channelId}")
    c_2<Response<ac>> subscribeToChannel(@Path("userId") String userId, @Path("channelId") String channelId, @Query("is_subscribe") boolean isSubscribe);

    @GET("user/{userId}/has_subscribed/{channelId}")
    c_2<Response<ac>> hasSubscribedTo(@Path("userId") String userId, @Path("channelId") String channelId);

    @GET("user/{userId}/list_subscriptions")
    c_2<Response<ac>> listSubscriptions(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    @GET("user/{userId}/list_subscribers")
    c_2<Response<ac>> listSubscribers(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    @PUT("user/{userId}/notification_preference")
    c_2<Response<ac>> updateNotificationPreference(@Path("userId") String userId, @Body aa params);

    @GET("user/{userId}/notification_preference")
    c_2<Response<ac>> getNotificationPreference(@Path("userId") String userId);

    @GET("home")
    c_2<Response<ac>> getHomeVideos();
}
