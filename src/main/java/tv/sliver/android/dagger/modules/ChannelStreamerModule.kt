/*
 * An unscoped provider, so each injection creates a new ChannelInfoAdapter that starts from
 * Collections.emptyList().
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import java.util.Collections
import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter

@Module
class ChannelStreamerModule {

    @Provides
    fun provideChannelInfoAdapter() = ChannelInfoAdapter(Collections.emptyList())
}
