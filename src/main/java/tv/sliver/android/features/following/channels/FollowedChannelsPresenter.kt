/*
 * Loads the signed-in user's followed channels into a view and turns channel and game taps into
 * view navigation. setView has to come first, because every other method goes through the lateinit
 * view. getChannels resets the view to loading, fetches on the IO scheduler, keeps only channels
 * whose status is not "off", and then, on the main thread, shows the list or the empty state.
 * Running requests sit in one CompositeDisposable that dispose clears.
 */
package tv.sliver.android.features.following.channels

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.utils.UserPreferences

class FollowedChannelsPresenter @Inject constructor(private val apiManager: APIManager, private val userPreferences: UserPreferences) : FollowedChannelsContract.UserActions {

    /**
     * Set only by setView, so calling any other method before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: FollowedChannelsContract.View
    private val disposables = CompositeDisposable()

    fun openChannel(channel: Channel) {
        view.openChannel(channel.userId)
    }

    fun onViewGamesClicked() {
        view.navigateToChannels()
    }

    fun openGame(game: SliverGame) {
        view.showGameChannels(game)
    }

    override fun getChannels() {
        view.showLoading()
        view.hideContent()
        view.hideEmptyState()

        // With no stored user id, nothing is requested and the loading state stays on.
        userPreferences.getUserId()?.let { userId ->
            disposables.add(apiManager.channelClient.getFollowedChannels(userId)
                    .subscribeOn(Schedulers.io())
                    .map(ChannelFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ channels ->
                        view.hideLoading()

                        // The list holds only Channel objects, so an empty list here means every
                        // followed channel was offline or none are followed.
                        if (channels.size > 0) {
                            view.showChannels(channels)
                        } else {
                            view.showEmptyState()
                        }
                    }, GeneralErrorHandler { _: ErrorResponse ->
                        view.hideLoading()
                        // On failure the empty state stays hidden, because it was hidden before
                        // the request.
                        view.showContent()
                    }))
        }
    }

    override fun setView(view: FollowedChannelsContract.View) {
        this.view = view
    }

    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        disposables.clear()
    }

    /**
     * Any status other than exactly "off" counts as streaming, and input order is kept: statuses
     * ["live", "off", "away"] give a two-item result, live then away.
     */
    private object ChannelFilter : Function<List<Channel>, ArrayList<Any>> {
        override fun apply(channels: List<Channel>): ArrayList<Any> {
            val result = ArrayList<Any>()
            val streams = ArrayList<Channel>()
            val offlines = ArrayList<Channel>()

            for (channel in channels) {
                if (channel.status == "off") {
                    offlines.add(channel)
                } else {
                    streams.add(channel)
                }
            }

            // Only channels that are not offline end up in the result
            if (streams.isNotEmpty()) {
                result.addAll(streams)
            }

            return result
        }
    }
}
