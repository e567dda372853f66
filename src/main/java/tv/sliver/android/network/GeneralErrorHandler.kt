/*
 * Maps an Rx error to an ErrorResponse and passes it to onFailure. Socket, unknown-host and
 * timeout errors become code -1 with "Network error". An HttpException is parsed by
 * ErrorResponse.parseError. Anything else becomes code -1 with "Unknown error".
 */
package tv.sliver.android.network

import io.reactivex.functions.Consumer
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException
import tv.sliver.android.models.ErrorResponse

/**
 * With the default onFailure, the mapped error is dropped.
 */
class GeneralErrorHandler(
    val onFailure: (ErrorResponse) -> Unit = {}
) : Consumer<Throwable> {

    private fun isNetworkError(e: Throwable): Boolean {
        return e is SocketException || e is UnknownHostException || e is SocketTimeoutException
    }

    override fun accept(throwable: Throwable) {
        val errorResponse = when {
            isNetworkError(throwable) -> ErrorResponse(-1, "Network error")
            throwable is HttpException -> ErrorResponse.parseError(throwable)
            else -> ErrorResponse(-1, "Unknown error")
        }

        // Runs once for each error, whichever branch built the response.
        onFailure(errorResponse)
    }
}
