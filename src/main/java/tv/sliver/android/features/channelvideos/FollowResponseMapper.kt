/*
 * Turns a follow-action HTTP response into a FollowChannelResponse: ParsingHelper extracts the
 * body object, which is turned back into text and parsed by Gson; a parsing exception becomes a
 * stream error.
 */
package tv.sliver.android.features.channelvideos

import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response
import tv.sliver.android.models.apiresponse.FollowChannelResponse
import tv.sliver.android.parser.ParsingHelper

internal object FollowResponseMapper : Function<Response<ResponseBody>, FollowChannelResponse> {
    override fun apply(it: Response<ResponseBody>): FollowChannelResponse {
        val body = ParsingHelper.parseObjectBody(it)

        return ParsingHelper.gson.fromJson(body.toString(), FollowChannelResponse::class.java)
    }
}
