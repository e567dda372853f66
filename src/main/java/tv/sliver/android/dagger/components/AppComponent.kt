package tv.sliver.android.dagger.components

import dagger.Component
import javax.inject.Singleton
import tv.sliver.android.SliverApplication
import tv.sliver.android.dagger.modules.AppModule
import tv.sliver.android.network.APIManager

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun inject(application: SliverApplication)

    /**
     * The child components are reached only through these getters, so their graphs can draw on
     * AppModule bindings.
     */
    val activityComponent: ActivityComponent
    val fragmentComponent: FragmentComponent

    val workerComponent: WorkerComponent

    val serviceComponent: ServiceComponent

    val tvComponent: TvComponent

    /** The app's one APIManager, for the older screens that reach it through APIManager.getInstance. */
    val apiManager: APIManager
}
