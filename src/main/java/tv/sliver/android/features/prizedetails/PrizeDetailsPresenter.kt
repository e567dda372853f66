/*
 * Drives the prize details screen: loadPrize fetches a prize and hands it to the view, and
 * purchase runs a SafetyNet reCAPTCHA check and then posts the purchase with the returned token.
 * Network calls run on the io scheduler and report back on the main thread. Each subscription is
 * held in one CompositeDisposable. setView must be called before anything else, because every
 * callback writes to the lateinit view.
 */
package tv.sliver.android.features.prizedetails

import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.TaskExecutors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.UserPreferences

class PrizeDetailsPresenter @Inject constructor(
    val apiManager: APIManager,
    val safetyNetClient: SafetyNetClient,
    val userPreferences: UserPreferences
) : PrizeDetailsContract.UserActions {

    private lateinit var view: PrizeDetailsContract.View
    private val disposables = CompositeDisposable()

    /**
     * Thread on which the SafetyNet success and failure listeners run. The main-thread default
     * lets them call the view directly, and as a var it can be replaced before purchase is called.
     */
    var executor: Executor = TaskExecutors.MAIN_THREAD

    private fun verifyAndPurchase(prize: Prize) {
        safetyNetClient.verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
                ?.addOnSuccessListener(executor, { response ->
                    // Indicates communication with reCAPTCHA service was
                    // successful.
                    val userResponseToken = response.tokenResult

                    // The reCAPTCHA token is sent in the purchase request together with the prize
                    // id.
                    purchasePrize(prize, userResponseToken)
                })
                ?.addOnFailureListener(executor, { _ ->
                    // An error occurred when communicating with the
                    // reCAPTCHA service.
                    view.showMessage(R.string.generic_error, LENGTH_LONG)
                    // No purchase request follows a reCAPTCHA failure, so the loading state that
                    // purchase showed is cleared here.
                    view.hideLoading()
                })
    }

    private fun purchasePrize(prize: Prize, userResponseToken: String) {
        // Without a stored user id, no request is sent and no view callback runs.
        if (userPreferences.getUserId() != null) {
            disposables.add(apiManager.gameClient.purchaseItem(userResponseToken, prize.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        view.showMessage(R.string.prize_purchase_message, LENGTH_SHORT)
                        view.hideLoading()
                    }, GeneralErrorHandler {
                        // Every failure of the purchase request is reported with the insuff_tfuel
                        // message, whatever its cause.
                        view.showMessage(R.string.insuff_tfuel, LENGTH_LONG)
                        view.hideLoading()
                    }))
        }
    }

    fun loadPrize(prizeId: String?) {
        // A null id skips the request entirely. A failed fetch still reveals the content area
        // through showContent.
        prizeId?.let {
        disposables.add(apiManager.gameClient.getPrize(prizeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { prize ->
                    view.showPrize(prize)
                    view.hideLoading()
                }, GeneralErrorHandler { _ ->
                    view.showContent()
                    view.hideLoading()
                }))}
    }

    fun purchase(prize: Prize) {
        // Loading is shown before the reCAPTCHA round trip starts, and the callback that ends the
        // flow hides it.
        view.showLoading()
        verifyAndPurchase(prize)
    }

    override fun setView(view: PrizeDetailsContract.View) {
        this.view = view
    }
}
