/*
 * Sets a game channels activity's adapter and presenter fields. Each setter writes only its own
 * field, so neither depends on the other having run.
 */
package tv.sliver.android.features.gamechannels;

public final class GameChannelsActivity_MembersInjector {
  public static void injectAdapter(GameChannelsActivity instance, GameChannelsAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(GameChannelsActivity instance,
      GameChannelsPresenter presenter) {
    instance.presenter = presenter;
  }
}
