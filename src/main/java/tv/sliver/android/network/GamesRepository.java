package tv.sliver.android.network;

import d.ac;

import e.c_2;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Lists are paged by a start position "from" and a count "number".
 */
public interface GamesRepository {

    @GET("game/list")
    c_2<Response<ac>> listGames(@Query("from") int from, @Query("number") int number);

    @GET("game/{gameId}/list_top_videos")
    c_2<Response<ac>> listTopVideos(@Path("gameId") String gameId, @Query("from") int from, @Query("number") int number);
}
