/*
 * Logs the current user out on the server and then wipes local session state. logout sends the
 * stored push token to userClient.logout on an IO thread and maps the reply through
 * UserParser.parseSuccess. On success it clears local data while still off the main thread, then
 * switches to the main thread to post true to finish, which TvProfileActivity observes. Factory
 * exists because the view model needs four injected constructor arguments that the default
 * provider cannot supply.
 */
package tv.sliver.android.tv.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser
import tv.sliver.android.user.UserService
import tv.sliver.android.utils.UserPreferences

class TvProfileViewModel(
    val apiManager: APIManager,
    val userPreferences: UserPreferences,
    val userService: UserService,
    val appDatabase: AppDatabase
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Kept private and exposed only as the read-only finish, so only this view model can emit.
     */
    private val finishData = MutableLiveData<Boolean>()
    val finish: LiveData<Boolean>
        get() = finishData

    /**
     * Each call starts a new request and adds its subscription to disposables.
     */
    fun logout() {
        disposables.add(
            apiManager.userClient
                .logout(
                    request = UserParser.buildTokenRequest(
                        pushToken = userPreferences.getString("push_token")
                    )
                )
                .subscribeOn(Schedulers.io())
                .map(UserParser.parseSuccess)
                .doOnSuccess(object : Consumer<Boolean> {
                    // Removes all local session data: the user cache, the session's preferences,
                    // the API clients via initClients, and all database tables.
                    override fun accept(obj: Boolean?) {
                        userService.clearCache()
                        userPreferences.clear()
                        apiManager.initClients()
                        appDatabase.clearAllTables()
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        // Any successful emission closes the profile screen, whatever its value.
                        finishData.setValue(true)
                    }
                }, GeneralErrorHandler())
        )
    }

    class Factory @Inject constructor(
        val apiManager: APIManager,
        val userPreferences: UserPreferences,
        val userService: UserService,
        val appDatabase: AppDatabase
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored; the unchecked cast only holds when TvProfileViewModel is
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TvProfileViewModel(
                apiManager, userPreferences, userService, appDatabase
            ) as T
        }
    }
}
