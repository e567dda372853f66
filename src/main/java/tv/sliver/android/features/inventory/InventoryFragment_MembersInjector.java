/*
 * Sets an InventoryFragment's presenter field by direct assignment, without checking for null.
 */
package tv.sliver.android.features.inventory;

public final class InventoryFragment_MembersInjector {
  public static void injectPresenter(InventoryFragment instance, InventoryPresenter presenter) {
    instance.presenter = presenter;
  }
}
