/*
 * An unscoped provider, so every injection gets a new FollowedChannelsAdapter that starts from
 * Collections.emptyList().
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import java.util.Collections
import tv.sliver.android.features.following.channels.FollowedChannelsAdapter

@Module
class FollowingModule {

    @Provides
    fun provideFollowedChannelsAdapter() = FollowedChannelsAdapter(Collections.emptyList())
}
