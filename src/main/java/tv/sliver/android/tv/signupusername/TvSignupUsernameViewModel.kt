/*
 * Holds the username screen's state as LiveData that TvSignupUsernameActivity observes, and turns
 * each submitted username into the two repository calls described below, with results coming back
 * through callbacks.
 */
package tv.sliver.android.tv.signupusername

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import org.json.JSONException

import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.RawUser
import tv.sliver.android.repository.RepositoryCallback
import tv.sliver.android.repository.UserRepository

/**
 * Signup is two calls in sequence, checkUsernameAvailable then createUser. loading stays true across both and
 * is cleared only by the final success or by either error.
 */
class TvSignupUsernameViewModel(val repository: UserRepository): ViewModel() {

    val loading = MutableLiveData<Boolean>()
    /**
     * Holds the ErrorResponse errorCode, which the activity shows as a string resource id; null
     * means no error.
     */
    val error = MutableLiveData<Int?>()
    val startHomeActivity = MutableLiveData<Boolean>()

    /**
     * Must be set through setUser before a username check succeeds, because the success path
     * copies it.
     */
    lateinit var rawUser: RawUser

    fun submitUsername(username: String) {
        loading.value = true
        // Clears the previous error so a stale message hides while the new request runs.
        error.value = null
        repository.checkUsernameAvailable(username, object : RepositoryCallback<Unit, ErrorResponse> {
            @Throws(JSONException::class)
            override fun onSuccess(t: Unit) {
                // Sends a copy of rawUser with the new username; the rawUser field itself stays
                // unchanged.
                saveUser(RawUser.Builder()
                        .copy(rawUser)
                        .username(username)
                        .build())
            }

            override fun onError(e: ErrorResponse) {
                loading.value = false
                error.value = e.errorCode
            }

        })
    }

    @Throws(JSONException::class)
    fun saveUser(rawUser: RawUser) {
        repository.createUser(rawUser, object : RepositoryCallback<Unit, ErrorResponse> {
            override fun onSuccess(t: Unit) {
                loading.value = false
                startHomeActivity.value = true
            }

            override fun onError(e: ErrorResponse) {
                loading.value = false
                error.value = e.errorCode
            }

        })
    }

    fun setUser(rawUser: RawUser) {
        this.rawUser = rawUser
    }

    class Factory @Inject constructor(
            val userRepository: UserRepository
    ): ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a TvSignupUsernameViewModel around the injected
         * repository.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return TvSignupUsernameViewModel(userRepository) as T
        }
    }

}
