/*
 * An unscoped provider creating a new GameChannelsAdapter over a mutable, zero-capacity ArrayList
 * each time.
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import tv.sliver.android.features.gamechannels.GameChannelsAdapter

@Module
class GameChannelsModule {

    @Provides
    fun provideGameChannelsAdapter() = GameChannelsAdapter(ArrayList(0))
}
