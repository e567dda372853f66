/*
 * Callback pair reporting a result of type T or an error of type E.
 */
package tv.sliver.android.repository

import org.json.JSONException

interface RepositoryCallback<T, E> {
    @Throws(JSONException::class)
    fun onSuccess(result: T)
    fun onError(error: E)
}
