/*
 * Holds the login state for TvLoginActivity and runs the login through UserRepository. Each login
 * call clears error and raises loading. The callback then either sets finish on success, or drops
 * loading and posts a fixed incorrect-login message on error, so loading stays true after a
 * success. The repository is cleaned up when the view model is cleared.
 */
package tv.sliver.android.tv.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.User
import tv.sliver.android.repository.RepositoryCallback
import tv.sliver.android.repository.UserRepository

class TvLoginViewModel(
        val userRepository: UserRepository
) : ViewModel() {
    override fun onCleared() {
        userRepository.cleanUp()

        super.onCleared()
    }

    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Int>()
    val finish = MutableLiveData<Boolean>()

    fun login(email: String, password: String) {
        // setValue requires the main thread, so both login and the repository callbacks must run
        // there.
        error.setValue(null)
        loading.setValue(true)
        userRepository.login(email, password, object : RepositoryCallback<User, ErrorResponse> {
            override fun onSuccess(t: User) {
                finish.setValue(true)
            }

            override fun onError(e: ErrorResponse) {
                loading.setValue(false)
                this@TvLoginViewModel.error.setValue(R.string.error_incorrect_login)
            }
        })
    }

    class Factory @Inject constructor(val userRepository: UserRepository): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return TvLoginViewModel(userRepository) as T
        }
    }
}
