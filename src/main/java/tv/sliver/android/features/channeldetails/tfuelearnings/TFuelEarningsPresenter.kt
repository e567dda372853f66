/*
 * Merges two database LiveData streams, the user and the tfuel traffic, and a flag set from
 * outside into one shared TFuelEarningsData. It redraws the view with the whole object whenever
 * any part changes. setView must come before setLifecycle, because the observers registered there
 * call view as soon as they receive a value. setView also pushes the sharing setting to the view
 * once.
 */
package tv.sliver.android.features.channeldetails.tfuelearnings

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import javax.inject.Inject
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.network.APIManager
import tv.sliver.android.utils.NetworkHelper
import tv.sliver.android.utils.UserPreferences

class TFuelEarningsPresenter @Inject constructor(private val apiManager: APIManager,
                                                 private val userPreferences: UserPreferences,
                                                 private val appDatabase: AppDatabase,
                                                 private val networkHelper: NetworkHelper)
    : TFuelEarningsContract.UserActions {

    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var view: TFuelEarningsContract.View
    /**
     * Single mutable object handed to the view on every update; any part not yet delivered keeps
     * its initial value.
     */
    private val earnings = TFuelEarningsData()

    fun observeTfuelTraffic() {
        // A null emission is ignored, so the view keeps the last traffic it was shown.
        appDatabase.tfuelTrafficDao().getTfuelTraffic().observe(lifecycleOwner, Observer { tfuelTraffic ->
            if(tfuelTraffic != null) {
                earnings.tfuelTraffic = tfuelTraffic
                view.showEarnings(earnings)
            }
        })
    }

    fun observeUser() {
        // Observers are tied to lifecycleOwner, so LiveData stops delivering to them once that
        // owner is destroyed.
        appDatabase.userDao().getUser().observe(lifecycleOwner, Observer { user ->
            if(user != null) {
                earnings.user = user
                view.showEarnings(earnings)
            }
        })
    }

    private fun isSharingEnabled() : Boolean {
        // Passes the current Wi-Fi state as the default for the sharing_enabled preference.
        return userPreferences.getBoolean("sharing_enabled", networkHelper.isWifiConnected())
    }

    override fun setLifecycle(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        observeUser()
        observeTfuelTraffic()
    }

    override fun setTfuelEnabled(tfuelEnabled: Boolean?) {
        earnings.tfuelEnabled = tfuelEnabled
        view.showEarnings(earnings)
    }

    override fun setView(view: TFuelEarningsContract.View) {
        this.view = view
        view.setSharingEnabled(isSharingEnabled())
    }
}
