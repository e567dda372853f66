/*
 * Assigns the supplied presenter to the feed message activity's presenter field.
 */
package tv.sliver.android.features.dashboard.feed;

public final class SendFeedMessageActivity_MembersInjector {
  public static void injectPresenter(SendFeedMessageActivity instance,
      SendFeedMessagePresenter presenter) {
    instance.presenter = presenter;
  }
}
