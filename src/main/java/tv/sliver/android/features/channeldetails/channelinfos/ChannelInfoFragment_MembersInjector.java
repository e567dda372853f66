/*
 * Two independent setters assign a channel-info fragment's adapter and presenter fields; either
 * may run first.
 */
package tv.sliver.android.features.channeldetails.channelinfos;

public final class ChannelInfoFragment_MembersInjector {
  public static void injectAdapter(ChannelInfoFragment instance, ChannelInfoAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(ChannelInfoFragment instance, ChannelInfoPresenter presenter) {
    instance.presenter = presenter;
  }
}
