/*
 * Runs a debounced search over games and channels and publishes the combined list, the loading
 * flag and the selections through LiveData. getAllGames caches the game catalogue in gamesList.
 * Each query of three or more characters restarts a 1200 ms timer. The timer's task moves to the
 * main thread, filters the cached games into gamesResult and then requests matching channels,
 * whose callback merges both results.
 */
package tv.sliver.android.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler

class SearchViewModel @Inject constructor(val apiManager: APIManager): ViewModel() {

    private val disposables = CompositeDisposable()

    private val itemsData = MutableLiveData<ArrayList<Any>>()
    val items: LiveData<ArrayList<Any>> get() = itemsData

    private val startChannelData = MutableLiveData<Channel>()
    val startChannel: LiveData<Channel> get() = startChannelData

    private val startGameData = MutableLiveData<SliverGame>()
    val startGame: LiveData<SliverGame> get() = startGameData

    private val loadingData = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> get() = loadingData

    var gamesList = listOf<SliverGame>()
    var gamesResult = listOf<SliverGame>()

    // Pending debounced search, replaced on every query change
    private var searchTimer: Timer? = null

    /**
     * Case-insensitive substring match using the default locale. Until getAllGames succeeds,
     * gamesList is empty, so no games match.
     */
    private fun filterGames(query: String) {
        this.gamesResult = gamesList.filter { it.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) }
    }

    private fun searchStreamers(query: String) {
        this.disposables.add(
            this.apiManager.channelClient.searchChannels(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    // sortedByDescending on a Boolean puts channels whose live stream has useTheta
                    // true first. A null liveStream counts as false. The stable sort keeps API
                    // order within each group, e.g. [c1(false), c2(true)] becomes [c2, c1].
                    val sortedList = it.sortedByDescending { channel -> channel.liveStream?.useTheta == true }
                    val itemsList = arrayListOf<Any>()
                    // The "Separator" string is added only when games matched, e.g. games [A] and
                    // channels [c2, c1] give [A, "Separator", c2, c1].
                    if (gamesResult.isNotEmpty()) {
                        itemsList.addAll(gamesResult)
                        itemsList.add("Separator")
                    }
                    itemsList.addAll(sortedList)

                    itemsData.value = itemsList
                    loadingData.value = false
                }, GeneralErrorHandler { error ->
                    ChannelSearchErrorIgnorer(error)
                    // On failure the list is emptied, dropping game matches too, and loading is
                    // cleared.
                    itemsData.value = arrayListOf()
                    loadingData.value = false
                }))
    }

    fun getAllGames() {
        this.disposables.add(
            this.apiManager.channelClient.getTopGames()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    this.gamesList = it
                }, GeneralErrorHandler(TopGamesErrorIgnorer)))
    }

    fun selectChannel(channel: Channel) {
        this.startChannelData.value = channel
    }

    fun selectGame(game: SliverGame) {
        this.startGameData.value = game
    }

    fun onSearchQueryChanged(content: String) {
        // Shorter queries do nothing, so a search already scheduled still runs.
        if (content.length >= 3) {
            searchTimer?.cancel()

            // Replacing the timer means only the last query typed within 1200 ms runs. Each query
            // gets its own non-daemon Timer thread.
            Timer("searchTimer", false).also { searchTimer = it }.schedule(object: TimerTask() {
                override fun run() {
                // The timer fires on its own thread, so the task is re-emitted onto the main
                // thread, where LiveData.value may be set.
                Observable.just(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SearchTaskConsumer(this@SearchViewModel, content)
                    )
                }},
                1200
            )
        }
    }

    /**
     * Holds the query captured when the timer was scheduled, so later keystrokes cannot change
     * what this run searches for.
     */
    private class SearchTaskConsumer(private val model: SearchViewModel, private val query: String): Consumer<TimerTask> {
        override fun accept(task: TimerTask) {
            model.loadingData.value = true
            model.filterGames(this.query)
            model.searchStreamers(this.query)
        }
    }

    private object ChannelSearchErrorIgnorer: Function1<ErrorResponse, Unit> {
        override fun invoke(p1: ErrorResponse) { }
    }

    private object TopGamesErrorIgnorer: Function1<ErrorResponse, Unit> {
        override fun invoke(p1: ErrorResponse) { }
    }
}
