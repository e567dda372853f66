/*
 * Builds an error code and message from an HTTP error body. The body may hold a nested "body"
 * object with error_code/error_message, or top-level code/message. When there is no body or the
 * JSON is malformed, it falls back to code 1000 and a fixed message. Instances also pass through a
 * Parcel, int first, then string.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

data class ErrorResponse(
    val errorCode: Int = 0,
    val errorMessage: String? = null
) : Parcelable {

    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(errorCode)
        writeString(errorMessage)
    }

    override fun describeContents() = 0

    companion object {
        fun parseError(exception: HttpException): ErrorResponse {
            // A missing response or error body returns the fallback right away. Calling string()
            // consumes the body, so it can be read only once.
            val errorResponse =
                    exception.response()?.errorBody()?.string()
                    ?: return ErrorResponse(1000,"An unknown error occurred")
            if (!errorResponse.isNullOrEmpty()){
                try {
                    val json = JSONObject(errorResponse)
                    // A "body" object takes priority over the top-level fields. Missing keys give
                    // 0 and an empty string, so {"body":{}} yields ErrorResponse(0, "").
                    json.optJSONObject("body")?.let {
                        return ErrorResponse(
                                it.optInt("error_code"),
                                it.optString("error_message"))
                    }
                    return ErrorResponse(json.optInt("code"), json.optString("message"))
                } catch (e: JSONException) {
                    return ErrorResponse(1000,"An unknown error occurred")
                }
            }
            return ErrorResponse(1000,"An unknown error occurred")
        }

        fun parseError(response: ResponseBody): ErrorResponse {
            try {
                // Parses like the HttpException overload but skips the empty check. An empty
                // string makes JSONObject throw, which leads to the fallback.
                val json = JSONObject(response.string())
                json.optJSONObject("body")?.let {
                    return ErrorResponse(
                            it.optInt("error_code"),
                            it.optString("error_message"))
                }
                return ErrorResponse(json.optInt("code"), json.optString("message"))
            } catch (e: JSONException) {
                return ErrorResponse(1000,"An unknown error occurred")
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ErrorResponse> = object : Parcelable.Creator<ErrorResponse> {
            override fun createFromParcel(source: Parcel): ErrorResponse = ErrorResponse(source)
            override fun newArray(size: Int): Array<ErrorResponse?> = arrayOfNulls(size)
        }
    }
}
