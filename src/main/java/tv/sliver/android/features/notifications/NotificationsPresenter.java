/*
 * Loads a user's notification list and marks notifications as read, passing each outcome to a
 * NotificationsContract.View. Each call subscribes a fresh RxJava chain. The repository request
 * runs on the io scheduler, while the parsing step and the callbacks run on the Android main
 * thread, because map comes after observeOn. A failure of either request ends in showNetworkError,
 * and the presenter keeps no state between calls.
 */
package tv.sliver.android.features.notifications;

import rx.Subscriber;

import java.util.ArrayList;

import tv.sliver.android.network.UserRepository;
import tv.sliver.android.parser.UserParser;

public class NotificationsPresenter implements NotificationsContract.UserActions {

  private final NotificationsContract.View view;

  private final UserRepository repository;


  public NotificationsPresenter(NotificationsContract.View view,
                                UserRepository repository) {

    this.view = view;
    this.repository = repository;
  }

  public void loadNotifications(String userId) {

    this.repository.listNotifications(userId)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(UserParser.notificationListParser)
        .subscribe(new Subscriber<ArrayList<Object>>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

            NotificationsPresenter.this.view.showNetworkError();
          }

          @Override
          public void onNext(ArrayList<Object> t) {
            this.handleNotifications(t);
          }

          public void handleNotifications(ArrayList<Object> notifications) {

            view.setNotifications(notifications);
          }
        });
  }

  public void markAsRead(ArrayList<Object> notifications) {

    // The list is serialized before it is sent. handleMarkResult ignores the Boolean that the
    // success parser returns, so any reply that reaches onNext makes the view reload.
    this.repository.markNotificationsRead(UserParser.serializeNotifications(notifications))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(UserParser.successResponseParser)
        .subscribe(new Subscriber<Boolean>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

            NotificationsPresenter.this.view.showNetworkError();
          }

          @Override
          public void onNext(Boolean t) {
            this.handleMarkResult(t);
          }

          public void handleMarkResult(Boolean marked) {

            view.reloadNotifications();
          }
        });
  }
}
