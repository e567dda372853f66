/*
 * Loads daily rewards in two chained requests: the prize list, then the user's progress. Both run
 * on the io scheduler and deliver on the main thread. Results are cached in fields and drawn only
 * once both the data and the activity's enter-transition end have arrived, so whichever comes last
 * triggers showRewards. setView must be called first, because every load touches the view
 * immediately.
 */
package tv.sliver.android.features.dailyrewards

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.models.DailyRewardsProgress
import tv.sliver.android.models.game.Prize
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.UserPreferences

class DailyRewardsPresenter @Inject constructor(val apiManager: APIManager, val userPreferences: UserPreferences) : DailyRewardsContract.UserActions {

    lateinit private var view: DailyRewardsContract.View
    private val disposables = CompositeDisposable()

    /**
     * Progress is fetched only after the list arrives, so non-null progress implies the list is
     * set. The !! uses below rely on this.
     */
    var dailyRewards: List<Prize>? = null
    var dailyRewardsProgress: DailyRewardsProgress? = null
    var enterTransitionFinished = false

    override fun setView(view: DailyRewardsContract.View) {
        this.view = view
    }

    fun onEnterTransitionEnd() {
        enterTransitionFinished = true
        if (dailyRewardsProgress != null) {
            view.hideProgress()
            view.showRewards(dailyRewards!!, dailyRewardsProgress!!)
        }
    }

    /**
     * Only the exact type string crate opens the crate screen. Every other type, including null,
     * goes to prize details.
     */
    fun onPrizeClicked(prize: Prize) {
        if (prize.type == "crate") {
            view.openCrate(prize)
        } else {
            view.openPrizeDetails(prize)
        }
    }

    fun dispose() {
        disposables.dispose()
    }

    override fun getDailyRewardsList() {
        view.showProgress()
        view.hideError()
        disposables.add(apiManager.gameClient.getDailyRewards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    dailyRewards = response
                    // Progress is requested only after the list succeeds, so a list failure never
                    // starts the second request.
                    getUserDailyRewardsProgress()
                }, GeneralErrorHandler({ e ->
                    view.hideProgress()
                    // Either request's failure hides the spinner and shows the error panel, where
                    // retry restarts from the list.
                    view.showError()
                })))
    }

    override fun getUserDailyRewardsProgress() {
        val userId = userPreferences.getUserId()
        // With no stored user id, no request is made and no view method is called.
        userId?.let {
            disposables.add(apiManager.userClient.getDailyRewardsProgress(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        dailyRewardsProgress = response
                        // If the transition has not ended yet, onEnterTransitionEnd draws the
                        // cached data later.
                        if (enterTransitionFinished) {
                            view.hideProgress()
                            view.showRewards(dailyRewards!!, response)
                        }
                    }, GeneralErrorHandler({ e ->
                        view.hideProgress()
                        view.showError()
                    })))
        }
    }
}
