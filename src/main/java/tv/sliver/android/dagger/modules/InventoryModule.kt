/*
 * An unscoped provider giving each injection a new InventoryAdapter over an empty mutable list.
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import tv.sliver.android.features.inventory.InventoryAdapter

@Module
class InventoryModule {

    @Provides
    fun provideInventoryAdapter() = InventoryAdapter(arrayListOf())
}
