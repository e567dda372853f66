/*
 * Parses a raw Retrofit response into a SubResponse the same way as SubResponseMapper;
 * submitPurchase uses this one.
 */
package tv.sliver.android.features.giftsub

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response
import tv.sliver.android.models.apiresponse.SubResponse
import tv.sliver.android.parser.ParsingHelper

object SubResponseMapperAlt : Function<Response<ResponseBody>, SubResponse> {

    override fun apply(it: Response<ResponseBody>): SubResponse {
        return ParsingHelper.gson.fromJson(ParsingHelper.parseObjectBody(it).toString(), SubResponse::class.java)
    }
}
