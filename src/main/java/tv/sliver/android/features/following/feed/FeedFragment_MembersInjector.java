/*
 * Places the supplied presenter into the feed fragment's presenter field.
 */
package tv.sliver.android.features.following.feed;

public final class FeedFragment_MembersInjector {
  public static void injectPresenter(FeedFragment instance, FeedPresenter presenter) {
    instance.presenter = presenter;
  }
}
