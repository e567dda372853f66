/*
 * Handles settings logout. It sends the stored push token to the server, wipes local user state on
 * success and then sends the view to boarding. setView must run before confirmLogout or logout,
 * since view is lateinit.
 */
package tv.sliver.android.features.settings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser
import tv.sliver.android.user.UserService
import tv.sliver.android.utils.UserPreferences

class SettingsPresenter @Inject constructor(
    val apiManager: APIManager,
    val userPreferences: UserPreferences,
    val userService: UserService,
    val appDatabase: AppDatabase
): SettingsContract.UserActions {
    private val disposables: CompositeDisposable = CompositeDisposable()
    private lateinit var view: SettingsContract.View

    fun logout() {
        disposables.add(
            apiManager.userClient
                .logout(UserParser.buildTokenRequest(userPreferences.getString("push_token")))
                .subscribeOn(Schedulers.io())
                .map(UserParser.parseSuccess)
                .doOnSuccess {
                    // doOnSuccess sits before observeOn, so cache, preferences, API clients and
                    // Room tables are cleared on the io thread, since Room's clearAllTables
                    // refuses the main thread. It runs only after the server response parses as
                    // success; on error nothing is cleared and the screen stays.
                    userService.clearCache()
                    userPreferences.clear()
                    apiManager.initClients()
                    appDatabase.clearAllTables()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        this.view.openBoardingScreen()
                        this.view.closeActivity()
                    },
                    GeneralErrorHandler()
                )
        )
    }

    fun confirmLogout() {
        this.view.showLogoutConfirmation()
    }

    override fun setView(view: SettingsContract.View) {
        this.view = view
    }
}
