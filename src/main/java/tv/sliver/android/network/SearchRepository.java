package tv.sliver.android.network;

import d.ac;

import e.c_2;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchRepository {

    @GET("search/top_video_tags")
    c_2<Response<ac>> listTopVideoTags(@Query("number") int number);

    /**
     * Retrofit URL-encodes the search text as a query value. "from" and "number" page the results.
     */
    @GET("search")
    c_2<Response<ac>> search(@Query("q") String query, @Query("from") int from, @Query("number") int number);
}
