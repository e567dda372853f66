/*
 * An unscoped provider creating a new HomeAdapter over an empty mutable list.
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import tv.sliver.android.features.home.HomeAdapter

@Module
class HomeModule {

    @Provides
    fun provideHomeAdapter() = HomeAdapter(arrayListOf())
}
