/*
 * Produces an InventoryItemDetailsPresenter on each get() call by pulling an APIManager from the
 * stored provider and passing it to provideInstance. provideInstance is also callable directly
 * when an APIManager is already at hand.
 */
package tv.sliver.android.features.inventoryitemdetails;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class InventoryItemDetailsPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  public InventoryItemDetailsPresenter_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public InventoryItemDetailsPresenter get() {
    return provideInstance(apiManagerProvider.get());
  }

  public static InventoryItemDetailsPresenter provideInstance(APIManager apiManager) {
    return new InventoryItemDetailsPresenter(apiManager);
  }
}
