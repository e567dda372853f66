/*
 * Fills a giveaway fragment's adapter and presenter fields through two separate, order-independent
 * direct assignments.
 */
package tv.sliver.android.features.channeldetails.giveaway;

public final class GiveawayFragment_MembersInjector {
  public static void injectAdapter(GiveawayFragment instance, GiveawayAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(GiveawayFragment instance, GiveawayPresenter presenter) {
    instance.presenter = presenter;
  }
}
