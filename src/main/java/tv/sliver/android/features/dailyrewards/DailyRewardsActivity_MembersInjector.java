/*
 * Sets the daily rewards activity's presenter field to the supplied presenter.
 */
package tv.sliver.android.features.dailyrewards;

public final class DailyRewardsActivity_MembersInjector {
  public static void injectPresenter(DailyRewardsActivity instance, DailyRewardsPresenter presenter) {
    instance.presenter = presenter;
  }
}
