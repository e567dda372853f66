package tv.sliver.android.dagger.components

import dagger.Component
import javax.inject.Singleton
import tv.sliver.android.SliverApplication
import tv.sliver.android.dagger.modules.AppModule

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun inject(application: SliverApplication)

    /**
     * The child components are reached only through these getters, so their graphs can draw on
     * AppModule bindings.
     */
    fun getActivityComponent(): ActivityComponent
    fun getFragmentComponent(): FragmentComponent

    fun getWorkerComponent(): WorkerComponent

    fun getServiceComponent(): ServiceComponent

    fun getTvComponent(): TvComponent
}
