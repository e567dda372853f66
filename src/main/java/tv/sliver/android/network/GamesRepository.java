/*
 * Retrofit declarations for the game endpoints, each returning an RxJava Observable of the raw
 * response. Paging uses a from offset and a number count; for example, from 0 and number 50 give
 * the first fifty.
 */
package tv.sliver.android.network;

import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GamesRepository {

    @GET("game/list")
    Observable<Response<ResponseBody>> listGames(@Query("from") int from, @Query("number") int number);

    @GET("game/{gameId}/list_top_videos")
    Observable<Response<ResponseBody>> listTopVideos(@Path("gameId") String gameId, @Query("from") int from, @Query("number") int number);
}
