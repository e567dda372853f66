/*
 * Builds a VideoDetailsAdapter from three inputs: a VideoDetailsData, a listener for the header
 * view and a listener for the streamer view. The constructor stores one provider for each input.
 * get() pulls all three and passes them to newInstance, which calls the adapter constructor in the
 * same order.
 */
package tv.sliver.android.features.videodetails;

import javax.inject.Provider;

import tv.sliver.android.features.videodetails.views.VideoDetailsHeaderView;
import tv.sliver.android.features.videodetails.views.VideoDetailsStreamerView;

public final class VideoDetailsAdapter_Factory implements Provider {
  private Provider<VideoDetailsData> dataProvider;

  private Provider<VideoDetailsHeaderView.Listener> headerListenerProvider;

  private Provider<VideoDetailsStreamerView.Listener> streamerListenerProvider;

  public VideoDetailsAdapter_Factory(Provider<VideoDetailsData> dataProvider,
      Provider<VideoDetailsHeaderView.Listener> headerListenerProvider,
      Provider<VideoDetailsStreamerView.Listener> streamerListenerProvider) {
    this.dataProvider = dataProvider;
    this.headerListenerProvider = headerListenerProvider;
    this.streamerListenerProvider = streamerListenerProvider;
  }

  @Override
  public VideoDetailsAdapter get() {
    // The providers are asked left to right: data, then the header listener, then the streamer
    // listener. A fresh adapter results on each call.
    return newInstance(dataProvider.get(), headerListenerProvider.get(), streamerListenerProvider.get());
  }

  /**
   * The two listener parameters have different types, so swapping them would not compile. Both are
   * nested Listener interfaces, one from the header view and one from the streamer view.
   */
  public static VideoDetailsAdapter newInstance(VideoDetailsData data,
      VideoDetailsHeaderView.Listener headerListener,
      VideoDetailsStreamerView.Listener streamerListener) {
    return new VideoDetailsAdapter(data, headerListener, streamerListener);
  }
}
