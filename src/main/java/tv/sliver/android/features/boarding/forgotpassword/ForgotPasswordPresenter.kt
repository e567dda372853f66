/*
 * Checks an email from the forgot-password screen and, if it passes, requests a password reset,
 * reporting every outcome through the view given to setView. setView must be called before
 * submitEmail, since view is lateinit. The request is subscribed on the IO scheduler, mapped to a
 * success flag by UserParser, and observed on the main thread so view updates happen there.
 */
package tv.sliver.android.features.boarding.forgotpassword

import android.text.TextUtils
import android.util.Patterns
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser

class ForgotPasswordPresenter @Inject constructor(val apiManager: APIManager):
    ForgotPasswordContract.UserActions {

    private lateinit var view: ForgotPasswordContract.View
    private val disposables = CompositeDisposable()

    fun submitEmail(email: String) {
        // Both an empty string and any text the platform email pattern rejects show the
        // invalid-email error, and no request is sent.
        if(TextUtils.isEmpty(email)
            || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // Email is invalid
            view.showError(2131951887)
        } else {
            // Email is valid
            view.hideError()
            // Show loading
            view.showProgress(true)
            // Request a password reset
            requestPasswordReset(email)
        }
    }

    private fun requestPasswordReset(email: String) {
        disposables.add(apiManager.userClient
            .requestPasswordReset(UserParser.buildEmailRequest(email))
            .subscribeOn(Schedulers.io())
            .map(UserParser.parseSuccess)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { success ->

                if(success == true)
                    // Only a true result opens the success dialog; anything else shows the generic
                    // failure message.
                    view.showResetSuccessDialog()
                else
                    view.showError(2131951796)

                // Hide loading
                view.showProgress(false)

                // clear() disposes finished subscriptions but, unlike dispose(), leaves the
                // composite usable for later submissions.
                disposables.clear()

            }, GeneralErrorHandler {
                // Errors hide the spinner and show the same failure message as an unsuccessful
                // reply.
                view.showProgress(false)
                view.showError(2131951796)
            }))
    }

    override fun setView(view: ForgotPasswordContract.View) {
        this.view = view
    }
}
