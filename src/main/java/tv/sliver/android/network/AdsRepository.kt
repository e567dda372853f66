package tv.sliver.android.network

import d.a.u
import retrofit2.http.GET
import tv.sliver.android.models.apiresponse.AdResponse

/**
 * Each call requests the base URL with only a numeric query and no path. This interface is not
 * created by APIManager.
 */
interface AdsRepository {
    @GET("?563003402")
    fun getHomeBottomBanner(): u<AdResponse>

    @GET("?410819227")
    fun getHomeTopBanner(): u<AdResponse>

    @GET("?819664163")
    fun getInterstitial(): u<AdResponse>

    @GET("?872446422")
    fun getStoreBanner(): u<AdResponse>
}
