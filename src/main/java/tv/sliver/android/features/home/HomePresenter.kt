package tv.sliver.android.features.home

import d.a.a0.CompositeDisposable
import d.a.b0.Consumer
import d.a.h0.Schedulers
import d.a.u
import d.a.z.b.AndroidSchedulers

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
     * Calling getHomepage before setView throws UninitializedPropertyAccessException.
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
        // Content stays hidden and the spinner stays visible until both requests finish or one
        // fails.
        view.hideContent()
        view.showLoading()
        val tfuelChannels = apiManager.channelClient.getTfuelChannels()
                .o(Schedulers.b())
                .i(AndroidSchedulers.a())
        val topGames = apiManager.channelClient.getTopGames()
                .o(Schedulers.b())
                .i(AndroidSchedulers.a())
        // HomeItemsZipper combines one result from each request into a single list. If either
        // request fails, the error handler shows whatever content was there before.
        disposables.b(
                u.r(tfuelChannels, topGames, HomeItemsZipper)
                        .m(Consumer { items ->
                            view.showItems(items)
                            view.hideLoading()
                        }, GeneralErrorHandler {
                            view.hideLoading()
                            view.showContent()
                        })
        )
    }

    /**
     * Clicks are only forwarded; navigation is left to the view.
     */
    fun onChannelClicked(channel: Channel) {
        view.openChannel(channel)
    }

    fun onGameClicked(game: SliverGame) {
        view.openGame(game)
    }
}
