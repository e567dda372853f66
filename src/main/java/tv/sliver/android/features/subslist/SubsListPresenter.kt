/*
 * Loads the current user's subscriptions and sends cancel and enable requests, passing the results
 * to the attached view. Each request runs on an IO thread, is observed on the main thread and is
 * added to one composite disposable. Cancel and enable reload the whole list when they succeed,
 * which refreshes the rows or shows the empty state.
 */
package tv.sliver.android.features.subslist

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.UserPreferences

class SubsListPresenter @Inject constructor(
    val apiManager: APIManager,
    val userPreferences: UserPreferences) : SubsListContract.UserActions {
  private lateinit var view: SubsListContract.View
  private val disposables = CompositeDisposable()

  override fun setView(view: SubsListContract.View) {
    this.view = view
  }

  fun cancelSubscription(channel: Channel) {
    // getUserId() must be non-null, or the !! throws. The error callback is empty, so a failed
    // cancel leaves the screen unchanged.
    disposables.add(apiManager.userClient.cancelChannelSubscription(userPreferences.getUserId()!!, channel.userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { getSubsList() },
            GeneralErrorHandler { }))
  }

  fun openChannel(channel: Channel) {
    view.openChannel(channel)
  }

  fun enableSubscription(channel: Channel) {
    // Same flow as cancelSubscription, calling the enable endpoint instead.
    disposables.add(apiManager.userClient.enableChannelSubscription(userPreferences.getUserId()!!, channel.userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { getSubsList() },
            GeneralErrorHandler { }))
  }

  /**
   * An empty list shows the empty state instead of rows; in every case, including errors, the
   * progress bar is hidden afterwards.
   */
  override fun getSubsList() {
    disposables.add(apiManager.userClient.getUserSubsList(userPreferences.getUserId()!!)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { subsList ->
              if (subsList.isEmpty()) {
                view.showEmpty()
              } else {
                view.showSubs(subsList)
              }
              view.hideLoading()
            },
            GeneralErrorHandler { view.hideLoading() }))
  }
}
