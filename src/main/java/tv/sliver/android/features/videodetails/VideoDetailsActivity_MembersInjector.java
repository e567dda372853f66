/*
 * Hands a ready VideoDetailsPresenter to the activity by writing it into its presenter field.
 */
package tv.sliver.android.features.videodetails;

public final class VideoDetailsActivity_MembersInjector {
  public static void injectPresenter(VideoDetailsActivity instance,
      VideoDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
