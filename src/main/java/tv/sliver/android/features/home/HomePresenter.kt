/*
 * Loads the home screen by requesting the T-Fuel channels and the top games on the io scheduler
 * and joining both results with HomeItemsZipper. It then passes the items to the view on the main
 * thread and toggles loading and content visibility. setView must come before getData, and the
 * click methods forward to the view's navigation.
 */
package tv.sliver.android.features.home

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler

/**
 * Presenter for the homepage
 */
class HomePresenter @Inject constructor(private val apiManager: APIManager) : HomeContract.UserActions {

    /**
     * Lateinit, so any method here that touches the view before setView throws.
     */
    private lateinit var view: HomeContract.View

    private val disposables = CompositeDisposable()

    override fun setView(view: HomeContract.View) {
        this.view = view
    }

    override fun getData() {
        getHomepage()
    }

    /**
     * Load the T-Fuel channels and the top games list, join the items together, then
     * display them
     */
    override fun getHomepage() {
        view.hideContent()
        view.showLoading()
        val tfuelChannels = apiManager.channelClient.getTfuelChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val topGames = apiManager.channelClient.getTopGames()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The zip emits only when both requests succeed. If either one fails, the handler hides
        // the spinner and calls showContent. Each call adds its own subscription, and dispose
        // clears every pending one.
        disposables.add(
                Single.zip(tfuelChannels, topGames, HomeItemsZipper)
                        .subscribe(Consumer { items ->
                            view.showItems(items)
                            view.hideLoading()
                        }, GeneralErrorHandler {
                            view.hideLoading()
                            view.showContent()
                        })
        )
    }

    fun onChannelClicked(channel: Channel) {
        view.openChannel(channel)
    }

    fun onGameClicked(game: SliverGame) {
        view.openGame(game)
    }

    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        disposables.clear()
    }
}
