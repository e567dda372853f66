/*
 * An unscoped provider creating a new UserDetailsListAdapter over an empty mutable list for every
 * injection.
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import tv.sliver.android.features.userdetails.UserDetailsListAdapter

@Module
class UserDetailsModule {

    @Provides
    fun provideUserDetailsListAdapter() = UserDetailsListAdapter(arrayListOf())
}
