/*
 * Writes the supplied presenter straight into the activity's presenter field, replacing whatever
 * value it held before.
 */
package tv.sliver.android.features.channelvideos;

public final class ChannelVideosActivity_MembersInjector {
  public static void injectPresenter(ChannelVideosActivity instance,
      ChannelVideosPresenter presenter) {
    instance.presenter = presenter;
  }
}
