/*
 * Loads the leaderboard in two chained requests and exposes the results as LiveData for the
 * screen. getRolesDistribution clears the error, shows loading and fetches the hall of fame. Its
 * parsed pair of rank limits goes to loadLeaderboard, which fetches the leaderboards and maps them
 * to rows. Both requests run on the computation scheduler and deliver on the main thread, so the
 * LiveData values are set there. Loading ends when the second request succeeds or fails, or when
 * the first one fails.
 */
package tv.sliver.android.features.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.utils.UserPreferences

class LeaderboardViewModel @Inject constructor(
  val apiManager: APIManager,
  val userPreferences: UserPreferences
) : ViewModel() {

  private val disposables = CompositeDisposable()

  private val leaderboardData = MutableLiveData<List<Any>>()
  private val loading = MutableLiveData<Boolean>()
  private val showError = MutableLiveData<Boolean>()
  private val startHallOfFame = MutableLiveData<Boolean>()

  fun isLoading(): LiveData<Boolean> {
    return loading
  }

  fun getLeaderboard(): LiveData<List<Any>> {
    return leaderboardData
  }

  fun getShowError(): LiveData<Boolean> {
    return showError
  }

  fun getStartHallOfFame(): LiveData<Boolean> {
    return startHallOfFame
  }

  fun loadLeaderboard(
    rolesDistribution: Pair<Int, Int>
  ) {

    disposables.add(
        apiManager.gameClient
            .getLeaderboards()
            .subscribeOn(Schedulers.computation())
            .map(LeaderboardMapper(rolesDistribution, this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { list ->
                  leaderboardData.value = list
                  loading.value = false
                },
                GeneralErrorHandler {
                  loading.value = false
                  showError.value = true
                })
    )
  }

  fun getRolesDistribution() {
    showError.value = false
    loading.value = true

    val parseRolesDistribution = GameParser.parseRolesDistribution

    disposables.add(
        apiManager.gameClient
            .getHallOfFame()
            .subscribeOn(Schedulers.computation())
            .map(parseRolesDistribution)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { t -> loadLeaderboard(t!!) },
                GeneralErrorHandler {
                  showError.value = true
                  loading.value = false
                })
    )
  }

  fun triggerHallOfFame() {
    // setValue on the main thread calls active observers at once, so they see true before it turns
    // false.
    startHallOfFame.value = true
    startHallOfFame.value = false
  }
}
