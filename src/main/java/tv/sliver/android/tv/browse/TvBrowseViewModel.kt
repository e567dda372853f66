/*
 * Loads the data for a TV browse screen and hands it to the UI through LiveData. getData starts
 * four independent loads: home channels through ChannelRepository, and followed channels, top
 * games and the user through APIManager clients, which run on the io scheduler and deliver on the
 * main thread. Each result is written into the one TvBrowseData object held by browseData, and
 * after most writes that same object is passed back to setValue so observers redraw. Results may
 * arrive in any order, because each writes its own field. The start fields carry navigation
 * requests from openChannel and navigateTo, and the Rx subscriptions are gathered in disposables.
 */
package tv.sliver.android.tv.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.repository.ChannelRepository
import tv.sliver.android.repository.RepositoryCallback
import tv.sliver.android.user.UserService
import tv.sliver.android.utils.UserPreferences

/**
 * Takes every dependency as a constructor argument; instances are built by Factory so those
 * dependencies can be injected.
 */
class TvBrowseViewModel(val channelRepository: ChannelRepository, val apiManager: APIManager, val userPreferences: UserPreferences, val userService: UserService, val appDatabase: AppDatabase) : ViewModel() {

    /**
     * Holds one TvBrowseData instance that the loaders change in place; setting a field alone
     * notifies no one, so each change is followed by setValue with the same object.
     */
    val browseData = MutableLiveData(TvBrowseData())

    /**
     * Navigation requests read by the screen; LiveData keeps the last value, so an observer
     * attached later still receives it.
     */
    val startLogin = MutableLiveData<Boolean>()
    val startRegister = MutableLiveData<Boolean>()
    val startProfile = MutableLiveData<User>()
    val startChannel = MutableLiveData<Channel>()

    /**
     * Set to true only when the home-channel load fails; the other loads leave it untouched.
     */
    val error = MutableLiveData<Boolean>()

    /**
     * Injected factory that hands its dependencies to a new TvBrowseViewModel.
     */
    class Factory @Inject constructor(val channelRepository: ChannelRepository, val apiManager: APIManager, val userPreferences: UserPreferences, val userService: UserService, val appDatabase: AppDatabase) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not consulted: a TvBrowseViewModel is built for every request and cast
            // unchecked to T.
            return TvBrowseViewModel(channelRepository, apiManager, userPreferences, userService, appDatabase) as T
        }

    }

    /**
     * Collects the Rx subscriptions started by the loaders below.
     */
    private val disposables = CompositeDisposable()

    /**
     * None of these calls waits for another, and each updates its own part of browseData when its
     * result comes in.
     */
    fun getData() {
        getHomeChannels()
        loadFollowedChannels()
        getTopGames()
        getUser()
    }

    /**
     * Public, so the home row can be refreshed alone; a failure raises error instead of changing
     * browseData.
     */
    fun getHomeChannels() {
        channelRepository.loadChannels(object : RepositoryCallback<List<Channel>, ErrorResponse> {
            override fun onSuccess(t: List<Channel>) {
                // Lists compare by content, so an identical reload changes nothing and skips
                // browseData.setValue.
                if (t != browseData.value?.homeChannels) {
                    browseData.value?.homeChannels = t
                    browseData.setValue(browseData.value)
                }
            }

            override fun onError(response: ErrorResponse) {
                error.setValue(true)
            }

        })
    }

    private fun loadFollowedChannels() {
        // Without a stored user id, followed channels are not requested and the list is emptied.
        userPreferences.getUserId()?.let { userId ->
            apiManager.channelClient
                .getFollowedChannels(userId)
                .subscribeOn(Schedulers.io())
                .map { channels ->
                    // keep only the channels that are live
                    val liveChannels = java.util.ArrayList<Channel>()
                    // Only status "on" counts as live; for example, statuses on, off, on keep the
                    // first and third channel in that order.
                    channels.filterTo(liveChannels) { it.status == "on" }
                    // The result is copied into a fresh list; an empty filter result gives an
                    // empty list, which still reaches accept.
                    val sorted = ArrayList<Channel>()
                    if (!liveChannels.isNullOrEmpty()) sorted.addAll(liveChannels)
                    sorted
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ArrayList<Channel>> {
                    override fun accept(channels: ArrayList<Channel>) {
                        // An empty result replaces a shown list too, so the row goes once no
                        // followed channel is live.
                        if (channels != browseData.value?.followingChannels) {
                            browseData.value?.followingChannels = channels
                            browseData.setValue(browseData.value)
                        }
                    }
                }, GeneralErrorHandler {

                })
                .let { disposables.add(it) }
        } ?: run {
            // Runs at once on the calling thread and notifies observers even when the list was
            // already empty.
            browseData.value?.followingChannels = listOf()
            browseData.setValue(browseData.value)
        }
    }

    /**
     * Fetches the game ranking, then starts one channel request for each leading game, and each
     * request fills its own row.
     */
    fun getTopGames() {
        apiManager.channelClient.getTopGames()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<SliverGame>> {
                // topGames is set without calling browseData.setValue. It only reaches observers when
                // another update is sent.
                override fun accept(games: List<SliverGame>) {
                    browseData.value?.topGames = games
                    // Starts a channel load for each index that exists in games and passes the
                    // index as the row number; for example, two games start loads for rows 0 and 1
                    // only.
                    for (i in 0..3) {
                        if (games.size > i) loadChannelsForGame(games[i], i)
                    }
                    // A shorter list leaves no game for the later rows, so their channels go.
                    if (games.size < 3) browseData.value?.topGameChannels3 = listOf()
                    if (games.size < 2) browseData.value?.topGameChannels2 = listOf()
                    if (games.size < 1) browseData.value?.topGameChannels1 = listOf()
                }
            }, GeneralErrorHandler {

            }).let { disposables.add(it) }
    }

    /**
     * whichGame picks the row: 0, 1 and 2 fill topGameChannels1, 2 and 3, and any other value
     * matches no branch, so nothing is stored.
     */
    private fun loadChannelsForGame(game: SliverGame, whichGame: Int) {
        apiManager.channelClient.getGameChannels(game.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<Channel>> {
                override fun accept(channels: List<Channel>) {
                    when (whichGame) {
                        0 -> {
                            // Each branch notifies only when the list differs from the stored one,
                            // so receiving the same channels again causes no redraw.
                            if (channels != browseData.value?.topGameChannels1) {
                                browseData.value?.topGameChannels1 = channels
                                browseData.setValue(browseData.value)
                            }
                        }
                        1 -> {
                            if (channels != browseData.value?.topGameChannels2) {
                                browseData.value?.topGameChannels2 = channels
                                browseData.setValue(browseData.value)
                            }
                        }
                        2 -> {
                            if (channels != browseData.value?.topGameChannels3) {
                                browseData.value?.topGameChannels3 = channels
                                browseData.setValue(browseData.value)
                            }
                        }
                    }

                }
            }, GeneralErrorHandler {

            })
            .let { disposables.add(it) }
    }

    /**
     * Loads the profile for the stored user id; with no id, the user is cleared instead.
     */
    fun getUser() {
        // is there a user?
        userPreferences.getUserId()?.let {
            disposables.add(
                apiManager.userClient
                    .getUser(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<User> {
                        override fun accept(user: User) {
                            if (user != browseData.value?.user) {
                                browseData.value?.user = user
                                browseData.setValue(browseData.value)
                            }
                        }
                    }, GeneralErrorHandler {

                    })
            )
        } ?: run {
            // Notifies observers even when user was already null, so the screen always learns
            // there is no user.
            browseData.value?.user = null
            browseData.setValue(browseData.value)
        }
    }

    fun openChannel(channel: Channel) {
        startChannel.setValue(channel)
    }

    /**
     * Codes 1, 2 and 3 open login, registration and the profile; other values do nothing. Code 3
     * passes the currently loaded user, which is null when getUser found no stored id.
     */
    fun navigateTo(which: Int) {
        when (which) {
            1 -> startLogin.setValue(true)
            2 -> startRegister.setValue(true)
            3 -> startProfile.setValue(browseData.value?.user)
        }
    }

}
