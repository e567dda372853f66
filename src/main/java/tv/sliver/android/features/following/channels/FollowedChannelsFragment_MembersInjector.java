/*
 * Sets the followed channels fragment's adapter and presenter fields; each setter touches one
 * field, so they can run in either order.
 */
package tv.sliver.android.features.following.channels;

public final class FollowedChannelsFragment_MembersInjector {
  public static void injectAdapter(FollowedChannelsFragment instance,
      FollowedChannelsAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(FollowedChannelsFragment instance,
      FollowedChannelsPresenter presenter) {
    instance.presenter = presenter;
  }
}
