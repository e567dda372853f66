/*
 * An unscoped provider, so each injection builds a GiveawayAdapter around a newly constructed,
 * default GiveawayData.
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import tv.sliver.android.features.channeldetails.giveaway.GiveawayAdapter
import tv.sliver.android.features.channeldetails.giveaway.GiveawayData

@Module
class GiveawayModule {

    @Provides
    fun provideGiveawayAdapter() = GiveawayAdapter(GiveawayData())
}
