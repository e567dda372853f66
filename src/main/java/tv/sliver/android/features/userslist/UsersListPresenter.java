/*
 * Fetches one page of a user's subscriptions or subscribers from the user repository and hands it
 * to the list view. Both methods take the same path: the request runs on the io scheduler and
 * results arrive on the Android main thread. UserParser.usersListParser turns the response into a
 * list, and the view then gets either setUsersList or showNetworkError. No state is kept between
 * calls, so each page request stands alone.
 */
package tv.sliver.android.features.userslist;

import rx.Subscriber;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.sliver.android.network.UserRepository;
import tv.sliver.android.parser.UserParser;

public class UsersListPresenter implements UsersListContract.UserActions {

    private final UsersListContract.View view;
    private final UserRepository repository;

    public UsersListPresenter(UsersListContract.View view, UserRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadSubscriptions(String user, String nextCursor, int itemsCount) {
        // The arguments go straight to the repository as the user id, the cursor and the page
        // size, e.g. 40 from the activity.
        repository.listSubscriptions(user, nextCursor, itemsCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(UserParser.usersListParser)
            .subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    // The untyped value from the raw Subscriber is cast to the list the parser
                    // yields and passed on unfiltered, even when it is empty.
                    onUsersLoaded((ArrayList<Object>) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed page is reported through showNetworkError, the view's error callback.
                    view.showNetworkError();
                }

                public void onUsersLoaded(ArrayList<Object> users) {
                    view.setUsersList(users);
                }
            });
    }

    @Override
    public void loadSubscribers(String user, String nextCursor, int itemsCount) {
        repository.listSubscribers(user, nextCursor, itemsCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(UserParser.usersListParser)
            .subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    onUsersLoaded((ArrayList<Object>) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.showNetworkError();
                }

                public void onUsersLoaded(ArrayList<Object> users) {
                    view.setUsersList(users);
                }
            });
    }
}
