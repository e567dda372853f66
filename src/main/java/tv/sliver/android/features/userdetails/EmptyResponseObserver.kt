/*
 * A Retrofit response Consumer that accepts each response and does nothing with it.
 */
package tv.sliver.android.features.userdetails

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

import retrofit2.Response

internal object EmptyResponseObserver : Consumer<Response<ResponseBody>> {
    override fun accept(t: Response<ResponseBody>) {
    }
}
