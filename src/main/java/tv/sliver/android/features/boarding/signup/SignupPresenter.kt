/*
 * Validates signup credentials and, if they pass, asks the API whether the email is taken, then
 * reports the outcome to the view. submitCredentials checks the email and then the password, shows
 * loading and builds a RawUser with User.SLIVER auth. checkEmailAvailability runs the request on
 * the io scheduler and handles the result on the main thread. It either shows an error or sends
 * the RawUser onward with a suggested username. setView must be called before submitCredentials
 * because view is lateinit.
 */
package tv.sliver.android.features.boarding.signup

import android.text.TextUtils
import android.util.Patterns

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

import tv.sliver.android.models.RawUser
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler

class SignupPresenter @Inject constructor(val apiManager: APIManager) :
    SignupContract.UserActions {
    private lateinit var view: SignupContract.View
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun setView(view: SignupContract.View) {
        this.view = view
    }

    /**
     * Relies on the email being set, which submitCredentials does from validated input.
     */
    private fun checkEmailAvailability(rawUser: RawUser) {
        disposables.add(
            apiManager.userClient.checkEmailInUse(rawUser.email!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { info ->
                        view.hideLoading()

                        // A null result only hides the spinner: no error is shown and there is no
                        // navigation.
                        if (info != null) {
                            if (info.inUse) {
                                view.showError(2131951795)
                            } else {
                                // Starts from rawUser and replaces only the username with the
                                // server's suggestion.
                                val rawUserWithUsername = RawUser.Builder()
                                    .copy(rawUser)
                                    .username(info.suggestedUsername)
                                    .build()
                                view.navigateToNextStep(rawUserWithUsername)
                            }
                        }

                    },
                    GeneralErrorHandler { errorResponse ->
                        view.hideLoading()
                        // Every failure gets the same message, and errorResponse is not inspected.
                        view.showError(2131952202)

                    }
                )
        )
    }

    fun submitCredentials(email: String, password: String) {
        view.hideError()

        var valid = true
        // The email is checked first, and if it fails the password is not checked, so only one
        // error shows at a time.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            valid = false
            view.showError(2131951887)
        } else if (password.length < 6) {
            valid = false
            view.showError(2131952067)
        }

        if (valid) {
            view.showLoading()
            checkEmailAvailability(
                RawUser.Builder()
                    .email(email)
                    .password(password)
                    .authType(User.SLIVER)
                    .build()
            )
        }
    }
}
