/*
 * Builds the app-wide Dagger component when the process starts, injects this application's own
 * fields through it, and then sets up notification channels with the injected preferences. Screens
 * reach the component through appComponent on the application, as FinishSignupFragment does in its
 * onCreate.
 */
package tv.sliver.android

import android.app.Application
import javax.inject.Inject
import tv.sliver.android.dagger.components.AppComponent
import tv.sliver.android.dagger.components.DaggerAppComponent
import tv.sliver.android.dagger.modules.AppModule
import tv.sliver.android.push.NotificationsSetup
import tv.sliver.android.utils.UserPreferences

class SliverApplication : Application() {

    lateinit var appComponent: AppComponent

    // Set by SliverApplication_MembersInjector, which writes the field directly.
    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate() {
        super.onCreate()
        appComponent = DaggerAppComponent.builder().module(AppModule(this)).build()
        // The next line reads userPreferences, so injection must come first; reading a lateinit
        // property before it is set throws.
        appComponent.inject(this)
        NotificationsSetup.ensureChannels(this, userPreferences)
    }

    companion object {
        const val SLIVER_REFER_A_FRIEND_URL = "https://www.streamhub.example/refer-a-friend"
        const val SLIVER_REFER_A_FRIEND_TOS = "https://www.streamhub.example/refer-a-friend/terms"
    }
}
