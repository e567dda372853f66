/*
 * Builds the JSON request body that creates a comment on a video.
 */
package tv.sliver.android.parser

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object VideoParser {
    fun createVideoComment(text: String, userId: String, videoId: String): RequestBody {
        val createCommentObject = JSONObject()
        createCommentObject.put("text", text)
        createCommentObject.put("user_id", userId)
        createCommentObject.put("video_id", videoId)

        // org.json escapes the strings, so quotes or newlines in the comment still yield valid
        // JSON.
        return createCommentObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
