/*
 * Hands a ready PopularVideosListPresenter to the fragment by writing it into its presenter field.
 */
package tv.sliver.android.features.videos.popularlist;

public final class PopularVideosListFragment_MembersInjector {
  public static void injectPresenter(PopularVideosListFragment instance,
      PopularVideosListPresenter presenter) {
    instance.presenter = presenter;
  }
}
