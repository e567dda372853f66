/*
 * Declares the user-account REST endpoints for Retrofit: creation, password and OAuth2 login,
 * profile reads and updates, password change and reset, availability checks, uploads,
 * notifications, likes, subscriptions and the home feed. Each method returns an RxJava Observable
 * of the raw Response, so callers such as WelcomePresenter apply subscribeOn, observeOn and a
 * UserParser function themselves. Bodies arrive as prebuilt okhttp3 RequestBody values, @Path
 * arguments fill the URL placeholders, and @Query arguments become query parameters.
 */
package tv.sliver.android.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserRepository {

    /**
     * In WelcomePresenter the createUser and authenticate responses are mapped to a User, and the
     * authenticateOAuth2 response to either a User or a SuggestedUser.
     */
    @POST("user")
    Observable<Response<ResponseBody>> createUser(@Body RequestBody users);

    @POST("user/auth")
    Observable<Response<ResponseBody>> authenticate(@Body RequestBody users);

    @POST("user/oauth2")
    Observable<Response<ResponseBody>> authenticateOAuth2(@Body RequestBody users);

    @PUT("logout")
    Observable<Response<ResponseBody>> logout(@Body RequestBody user);

    @GET("user/{userId}")
    Observable<Response<ResponseBody>> getUser(@Path("userId") String userId);

    @PUT("user/{userId}")
    Observable<Response<ResponseBody>> updateUser(@Path("userId") String userId, @Body RequestBody body);

    @PUT("user/{userId}/change_pw")
    Observable<Response<ResponseBody>> changePassword(@Path("userId") String userId, @Body RequestBody passwords);

    @POST("user/request_pw_reset")
    Observable<Response<ResponseBody>> requestPasswordReset(@Body RequestBody body);

    /**
     * The e-mail and username are placed in the path, so Retrofit URL-encodes them as path
     * segments.
     */
    @GET("user/is_email_in_use/{email}")
    Observable<Response<ResponseBody>> isEmailInUse(@Path("email") String email);

    @GET("user/is_username_in_use/{username}")
    Observable<Response<ResponseBody>> isUsernameInUse(@Path("username") String username);

    /**
     * Listing calls page with either an anchor string or a from offset, plus a number count; each
     * endpoint uses one or the other.
     */
    @GET("user/{userId}/list_uploads")
    Observable<Response<ResponseBody>> listUploads(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    /**
     * Here the id query carries a user id, while refreshUpload sends a video id under the same
     * name. Both also pass the filename.
     */
    @GET("presigned_url")
    Observable<Response<ResponseBody>> getPresignedUrl(@Query("id") String userId, @Query("filename") String fileName);

    /**
     * A POST that carries only query parameters and no body.
     */
    @POST("aws_upload_refresh")
    Observable<Response<ResponseBody>> refreshUpload(@Query("id") String videoId, @Query("filename") String fileName);

    @GET("user/{userId}/list_notifications")
    Observable<Response<ResponseBody>> listNotifications(@Path("userId") String userId);

    /**
     * One RequestBody covers the whole batch of notifications.
     */
    @PUT("notification/batch_mark_read")
    Observable<Response<ResponseBody>> markNotificationsRead(@Body RequestBody notifications);

    @GET("user/{userId}/list_subscription_videos")
    Observable<Response<ResponseBody>> listSubscriptionVideos(@Path("userId") String userId, @Query("from") int from, @Query("number") int number);

    @GET("user/{userId}/list_liked_videos")
    Observable<Response<ResponseBody>> listLikedVideos(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    /**
     * The same PUT is sent with is_like true or false, and subscribeToChannel pairs its PUT with
     * is_subscribe in the same way.
     */
    @PUT("user/{userId}/like/{videoId}")
    Observable<Response<ResponseBody>> likeVideo(@Path("userId") String userId, @Path("videoId") String videoId, @Query("is_like") boolean isLike);

    @GET("user/{userId}/has_liked/{videoId}")
    Observable<Response<ResponseBody>> hasLikedVideo(@Path("userId") String userId, @Path("videoId") String videoId);

    @PUT("user/{userId}/like/{commentId}")
    Observable<Response<ResponseBody>> likeComment(@Path("userId") String userId, @Path("commentId") String commentId, @Query("is_like") boolean isLike);

    @PUT("user/{userId}/like/{replyId}")
    Observable<Response<ResponseBody>> likeReply(@Path("userId") String userId, @Path("replyId") String replyId, @Query("is_like") boolean isLike);

    @PUT("user/{userId}/subscribe/{channelId}")
    Observable<Response<ResponseBody>> subscribeToChannel(@Path("userId") String userId, @Path("channelId") String channelId, @Query("is_subscribe") boolean isSubscribe);

    @GET("user/{userId}/has_subscribed/{channelId}")
    Observable<Response<ResponseBody>> hasSubscribedTo(@Path("userId") String userId, @Path("channelId") String channelId);

    @GET("user/{userId}/list_subscriptions")
    Observable<Response<ResponseBody>> listSubscriptions(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    @GET("user/{userId}/list_subscribers")
    Observable<Response<ResponseBody>> listSubscribers(@Path("userId") String userId, @Query("anchor") String anchor, @Query("number") int number);

    /**
     * The notification preference is written with PUT and read with GET on the same path.
     */
    @PUT("user/{userId}/notification_preference")
    Observable<Response<ResponseBody>> updateNotificationPreference(@Path("userId") String userId, @Body RequestBody params);

    @GET("user/{userId}/notification_preference")
    Observable<Response<ResponseBody>> getNotificationPreference(@Path("userId") String userId);

    @GET("home")
    Observable<Response<ResponseBody>> getHomeVideos();
}
