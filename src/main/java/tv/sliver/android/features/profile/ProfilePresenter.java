/*
 * Fetches a user's profile, published and liked videos and subscription state, and pushes each
 * parsed result to a ProfileContract.View. Every request subscribes on the io scheduler, and
 * parsing and delivery happen on the Android main thread. The only shared state is subscribed.
 * loadSubscriptionState sets it and toggleSubscription flips it, so a toggle sends the opposite of
 * the last known state. Each failure reports a fixed code through showError: 0 for liked videos, 1
 * for published videos, 2 for the profile and 3 for subscription calls.
 */
package tv.sliver.android.features.profile;

import rx.Subscriber;

import java.util.ArrayList;

import tv.sliver.android.models.User;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.parser.VideosParser;

public class ProfilePresenter implements ProfileContract.UserActions {

  private final ProfileContract.View view;

  private final VideosRepository videosRepository;
  private final UserRepository userRepository;

  /**
   * Starts false, so a toggle made before the state load finishes requests a subscribe.
   */
  private boolean subscribed = false;


  public ProfilePresenter(ProfileContract.View view,
                          VideosRepository videosRepository,
                          UserRepository userRepository) {

    this.view = view;
    this.videosRepository = videosRepository;
    this.userRepository = userRepository;
  }

  /**
   * Public entry for the profile request; the work happens in fetchUserProfile.
   */
  public void loadUser(String userId) {

    this.fetchUserProfile(userId);
  }

  public void loadSubscriptionState(String channelId, String accessToken) {

    this.userRepository.hasSubscribedTo(channelId, accessToken)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(UserParser.subscriptionParser)
        .subscribe(new Subscriber<Boolean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

            view.showError(3);
          }

          @Override
          public void onNext(Boolean t) {

            this.handleSubscription(t);
          }

          // Stores the reply before showing it, so the next toggle starts from the server's state.
          public void handleSubscription(Boolean subscribed) {

            ProfilePresenter.this.subscribed = subscribed;
            view.setSubscribed(subscribed);
          }
        });
  }

  public void loadPublishedVideos(String channelId, String accessToken, int offset) {

    this.userRepository.listUploads(channelId, accessToken, offset)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(VideosParser.videoListParser)
        .subscribe(new Subscriber<ArrayList<Object>>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

            view.showError(1);
          }

          @Override
          public void onNext(ArrayList<Object> t) {

            this.handlePublishedVideos(t);
          }

          public void handlePublishedVideos(ArrayList<Object> videos) {

            view.setUserPublishedVideos(videos);
          }
        });
  }

  public void loadLikedVideos(String channelId, String accessToken, int offset) {

    this.userRepository.listLikedVideos(channelId, accessToken, offset)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(VideosParser.videoListParser)
        .subscribe(new Subscriber<ArrayList<Object>>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

            view.showError(0);

          }

          @Override
          public void onNext(ArrayList<Object> t) {

            this.handleLikedVideos(t);
          }

          public void handleLikedVideos(ArrayList<Object> videos) {

            view.setUserLikedVideos(videos);
          }
        });
  }

  public void toggleSubscription(String channelId, String accessToken) {

    // Flipped before the request, so successive taps alternate. For example, false becomes true,
    // true is sent, and requestedState remembers true.
    this.subscribed = !subscribed;
    final boolean requestedState = this.subscribed;

    this.userRepository.subscribeToChannel(channelId, accessToken, subscribed)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(UserParser.successResponseParser)
        .subscribe(new Subscriber<Boolean>() {

          @Override
          public void onCompleted() {

          }

          // The label was not changed before the request, so only the field needs restoring here.
          @Override
          public void onError(Throwable e) {

            // Goes back to the state before this toggle; with requestedState true, the field
            // returns to false.
            ProfilePresenter.this.subscribed = !requestedState;
            view.showError(3);
          }

          @Override
          public void onNext(Boolean t) {

            this.handleToggle(t);
          }

          // The reply's value is not consulted. The label shows the field as it stands when the
          // reply arrives, and a later toggle may already have flipped it.
          public void handleToggle(Boolean completed) {

            view.setSubscribed(subscribed);
          }
        });
  }

  /**
   * Lets other callers send a failure to the view's network-error display without making a
   * request.
   */
  public void reportNetworkError() {

    this.view.showNetworkError();
  }

  private void fetchUserProfile(String userId) {

    this.userRepository.getUser(userId)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(UserParser.userParser)
        .subscribe(new Subscriber<User>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

            view.showError(2);
          }

          @Override
          public void onNext(User t) {
            this.handleUser(t);
          }

          public void handleUser(User user) {

            view.setUser(user);
          }
        });
  }
}
