package tv.sliver.android.features.profile;

import e.i_2;

import java.util.ArrayList;

import tv.sliver.android.models.User;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.parser.VideosParser;

/**
 * Runs profile, video and subscription requests and routes each result, or an error code, to the
 * view.
 */
public class ProfilePresenter implements ProfileContract.UserActions {

  private final ProfileContract.View view;

  private final VideosRepository videosRepository;
  private final UserRepository userRepository;

  /**
   * Set from loadSubscriptionState and flipped by toggleSubscription. Because it starts false, a
   * toggle before the state has loaded sends true.
   */
  private boolean subscribed = false;


  public ProfilePresenter(ProfileContract.View view,
                          VideosRepository videosRepository,
                          UserRepository userRepository) {

    this.view = view;
    this.videosRepository = videosRepository;
    this.userRepository = userRepository;
  }

  public void loadUser(String userId) {

    this.fetchUserProfile(userId);
  }

  public void loadSubscriptionState(String channelId, String accessToken) {

    this.userRepository.hasSubscribedTo(channelId, accessToken)
        .b(e.g.a_2.b())
        .a(e.a.b.a_2.a())
        .b(UserParser.subscriptionParser)
        .b(new i_2<Boolean>() {

          @Override
          public void a() {

          }

          @Override
          public void a_(Throwable e) {

            view.showError(3);
          }

          @Override
          public void a_(Boolean t) {

            this.handleSubscription(t);
          }

          public void handleSubscription(Boolean subscribed) {

            // Both the local flag and the view are set, so a later toggle flips from the server
            // value.
            ProfilePresenter.this.subscribed = subscribed;
            view.setSubscribed(subscribed);
          }
        });
  }

  public void loadPublishedVideos(String channelId, String accessToken, int offset) {

    // offset is passed through unchanged, so the caller tracks its paging position.
    this.userRepository.listUploads(channelId, accessToken, offset)
        .b(e.g.a_2.b())
        .a(e.a.b.a_2.a())
        .b(VideosParser.videoListParser)
        .b(new i_2<ArrayList<Object>>() {

          @Override
          public void a() {

          }

          @Override
          public void a_(Throwable e) {

            view.showError(1);
          }

          @Override
          public void a_(ArrayList<Object> t) {

            this.handlePublishedVideos(t);
          }

          public void handlePublishedVideos(ArrayList<Object> videos) {

            view.setUserPublishedVideos(videos);
          }
        });
  }

  public void loadLikedVideos(String channelId, String accessToken, int offset) {

    this.userRepository.listLikedVideos(channelId, accessToken, offset)
        .b(e.g.a_2.b())
        .a(e.a.b.a_2.a())
        .b(VideosParser.videoListParser)
        .b(new i_2<ArrayList<Object>>() {

          @Override
          public void a() {

          }

          @Override
          public void a_(Throwable e) {

            view.showError(0);

          }

          @Override
          public void a_(ArrayList<Object> t) {

            this.handleLikedVideos(t);
          }

          public void handleLikedVideos(ArrayList<Object> videos) {

            view.setUserLikedVideos(videos);
          }
        });
  }

  public void toggleSubscription(String channelId, String accessToken) {

    // Flipped before the request, so the request carries the new state.
    this.subscribed = !subscribed;

    this.userRepository.subscribeToChannel(channelId, accessToken, subscribed)
        .b(e.g.a_2.b())
        .a(e.a.b.a_2.a())
        .b(UserParser.successParser)
        .b(new i_2<Boolean>() {

          @Override
          public void a() {

          }

          @Override
          public void a_(Throwable e) {

            view.showError(3);
          }

          @Override
          public void a_(Boolean t) {

            this.handleToggle(t);
          }

          public void handleToggle(Boolean completed) {

            // Shows the flipped local value and ignores the returned Boolean.
            view.setSubscribed(subscribed);
          }
        });
  }

  public void reportNetworkError() {

    // Lets callers outside a request route a network failure to the view.
    this.view.showNetworkError();
  }

  private void fetchUserProfile(String userId) {

    this.userRepository.getUser(userId)
        .b(e.g.a_2.b())
        .a(e.a.b.a_2.a())
        .b(UserParser.userParser)
        .b(new i_2<User>() {

          @Override
          public void a() {

          }

          @Override
          public void a_(Throwable e) {

            view.showError(2);
          }

          @Override
          public void a_(User t) {
            this.handleUser(t);
          }

          public void handleUser(User user) {

            view.setUser(user);
          }
        });
  }
}
