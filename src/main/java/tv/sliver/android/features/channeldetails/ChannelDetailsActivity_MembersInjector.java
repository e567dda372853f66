/*
 * Stores the given presenter straight into the channel-details activity's field, with no null
 * check.
 */
package tv.sliver.android.features.channeldetails;

public final class ChannelDetailsActivity_MembersInjector {
  public static void injectPresenter(ChannelDetailsActivity instance,
      ChannelDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
