/*
 * Retrofit declarations for search: top video tags limited by number, and a text query paged with
 * from and number.
 */
package tv.sliver.android.network;

import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchRepository {

    @GET("search/top_video_tags")
    Observable<Response<ResponseBody>> listTopVideoTags(@Query("number") int number);

    @GET("search")
    Observable<Response<ResponseBody>> search(@Query("q") String query, @Query("from") int from, @Query("number") int number);
}
