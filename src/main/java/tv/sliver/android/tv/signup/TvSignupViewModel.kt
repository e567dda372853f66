/*
 * Runs sign-in through UserRepository.prepareRawUser and reports progress through three public
 * MutableLiveData that TvSignupActivity observes: loading, error as a string resource id, and the
 * resulting rawUser. Factory supplies the injected repository.
 */
package tv.sliver.android.tv.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.RawUser
import tv.sliver.android.repository.RepositoryCallback
import tv.sliver.android.repository.UserRepository

class TvSignupViewModel(
    val userRepository: UserRepository
) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Int?>()
    val rawUser = MutableLiveData<RawUser>()

    /**
     * Sets loading to true and clears error before the request. The callback then sets loading to
     * false and fills either rawUser or error. Because setValue is used, the repository must
     * invoke the callback on the main thread.
     */
    fun login(
        email: String,
        password: String
    ) {
        loading.setValue(true)
        error.setValue(null)

        userRepository.prepareRawUser(
            email,
            password,
            object : RepositoryCallback<RawUser, ErrorResponse> {
                override fun onSuccess(response: RawUser) {
                    loading
                        .setValue(false)

                    error
                        .setValue(null)

                    rawUser
                        .setValue(response)
                }

                override fun onError(error: ErrorResponse) {
                    loading
                        .setValue(false)

                    // The qualified this@ is needed because the parameter named error hides the
                    // LiveData field of the same name.
                    this@TvSignupViewModel.error
                        .setValue(error.errorCode)
                }
            }
        )
    }

    class Factory @Inject constructor(
        val userRepository: UserRepository
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored; the cast is only valid when TvSignupViewModel is requested.
            return TvSignupViewModel(userRepository) as T
        }
    }
}
