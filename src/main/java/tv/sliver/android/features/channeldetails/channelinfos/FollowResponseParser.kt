/*
 * Maps a follow-action reply to a FollowChannelResponse parsed from the body on success, or
 * otherwise to an ErrorResponse from the error body. It falls back to code 1000 with a fixed
 * message when there is no error body or parseError returns null.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import io.reactivex.functions.Function
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.apiresponse.FollowChannelResponse
import tv.sliver.android.parser.ParsingHelper

object FollowResponseParser : Function<Response<ResponseBody>, Any?> {
    @Throws(IOException::class)
    override fun apply(it: Response<ResponseBody>): Any? {
        var ret: Any? = null
        ParsingHelper.run {
            if (it.isSuccessful)
                ret = gson.fromJson(parseObjectBody(it).toString(), FollowChannelResponse::class.java)
            else
                ret = it.errorBody()?.let(ErrorResponse.Companion::parseError) ?: ErrorResponse(1000, "An unknown error occurred")
        }
        return ret
    }
}
