/*
 * Holds the current game and view and fetches the game's channels on an IO thread, delivering them
 * to the view on the main thread. setView must be called before loadGame, and loadGame before
 * getChannels, since both lateinit fields are read there. Success and failure both end with the
 * content shown and the loader hidden.
 */
package tv.sliver.android.features.gamechannels

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler

class GameChannelsPresenter @Inject constructor(private val apiManager: APIManager) : GameChannelsContract.UserActions {

    private lateinit var view: GameChannelsContract.View
    private lateinit var game: SliverGame
    /**
     * Collects the subscription of each channel request.
     */
    private val disposables = CompositeDisposable()

    fun loadGame(game: SliverGame) {
        this.game = game
        view.showGame(game)
    }

    fun openChannel(channel: Channel) {
        view.openChannel(channel)
    }

    override fun getChannels() {
        // The content stays hidden until the success or error handler shows it again.
        view.hideContent()

        disposables.add(apiManager
                .channelClient
                .getGameChannels(game.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A descending sort on useTheta puts true first, then false, then null; for
                    // example, [null, false, true] becomes [true, false, null].
                    val sortedChannels = it.sortedByDescending { it.liveStream?.useTheta }
                    view.hideLoading()
                    view.showChannels(sortedChannels)
                    view.showContent()
                }, GeneralErrorHandler {
                    // On failure, the content reappears with whatever list the view already had.
                    view.showContent()
                    view.hideLoading()
                }))
    }

    override fun setView(view: GameChannelsContract.View) {
        this.view = view
    }
}
