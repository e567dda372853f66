/*
 * Declares the startup call, which sends the device push token as a query parameter and returns
 * the raw response.
 */
package tv.sliver.android.network;

import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MiscRepository {

    @GET("startup")
    Observable<Response<ResponseBody>> startup(@Query("push_token") String push_token);
}
