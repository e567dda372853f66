/*
 * Builds the JSON request body for posting a channel message.
 */
package tv.sliver.android.parser

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object FeedParser {
    fun createChannelMessage(message: String, imageUrl: String?, onlySubs: Boolean): RequestBody {
        val jsonObject = JSONObject()
        // org.json drops a key whose value is null, so posts without an image omit image_url.
        jsonObject.put("image_url", imageUrl)
        jsonObject.put("message", message)
        jsonObject.put("type", "channel_message")
        jsonObject.put("only_subs", onlySubs)

        return jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
