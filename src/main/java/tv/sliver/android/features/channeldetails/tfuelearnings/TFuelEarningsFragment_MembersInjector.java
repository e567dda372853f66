/*
 * Assigns the given presenter directly to the TFuel-earnings fragment's field, with no checks.
 */
package tv.sliver.android.features.channeldetails.tfuelearnings;

public final class TFuelEarningsFragment_MembersInjector {
  public static void injectPresenter(TFuelEarningsFragment instance,
      TFuelEarningsPresenter presenter) {
    instance.presenter = presenter;
  }
}
