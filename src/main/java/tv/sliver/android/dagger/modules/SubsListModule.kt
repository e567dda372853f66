/*
 * An unscoped provider, so each injection receives a new SubsListAdapter that starts from an empty
 * list of UserSub.
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import java.util.Collections
import tv.sliver.android.features.subslist.SubsListAdapter
import tv.sliver.android.models.UserSub

@Module
class SubsListModule {

    @Provides
    fun provideSubsListAdapter() = SubsListAdapter(Collections.emptyList<UserSub>())
}
