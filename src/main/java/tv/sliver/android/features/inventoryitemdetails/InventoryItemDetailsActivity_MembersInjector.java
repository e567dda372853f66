/*
 * Sets the presenter field of an InventoryItemDetailsActivity to the given presenter, with no null
 * check.
 */
package tv.sliver.android.features.inventoryitemdetails;

public final class InventoryItemDetailsActivity_MembersInjector {
  public static void injectPresenter(InventoryItemDetailsActivity instance,
      InventoryItemDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
