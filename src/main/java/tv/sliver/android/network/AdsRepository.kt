/*
 * Declares four ad requests, each a Single emitting one AdResponse; each relative URL is only a
 * query string, so it resolves against the Retrofit base URL.
 */
package tv.sliver.android.network

import io.reactivex.Single
import retrofit2.http.GET
import tv.sliver.android.models.apiresponse.AdResponse

interface AdsRepository {
    @GET("?563003402")
    fun getHomeBottomBanner(): Single<AdResponse>

    @GET("?410819227")
    fun getHomeTopBanner(): Single<AdResponse>

    @GET("?819664163")
    fun getInterstitial(): Single<AdResponse>

    @GET("?872446422")
    fun getStoreBanner(): Single<AdResponse>
}
