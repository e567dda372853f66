package tv.sliver.android.network;

import d.ac;

import e.c_2;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MiscRepository {

    /**
     * The token goes in the query string. Retrofit leaves the parameter out when the value is
     * null.
     */
    @GET("startup")
    c_2<Response<ac>> startup(@Query("push_token") String push_token);
}
