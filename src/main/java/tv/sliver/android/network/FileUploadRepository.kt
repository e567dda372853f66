/*
 * Sends raw bytes by PUT to a full URL given on each call; nothing runs until the caller executes
 * or enqueues the returned Call.
 */
package tv.sliver.android.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Url

interface FileUploadRepository {
    /**
     * The content type is fixed as an octet stream, whatever the RequestBody declares.
     */
    @Headers("Content-Type: application/octet-stream")
    @PUT
    fun uploadFile(@Url uploadUrl: String, @Body body: RequestBody): Call<ResponseBody>
}
