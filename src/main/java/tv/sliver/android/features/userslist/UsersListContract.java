/*
 * Pairs a view that takes a page of users or a network error with actions that load subscriptions
 * or subscribers one page at a time.
 */
package tv.sliver.android.features.userslist;

import java.util.ArrayList;

public class UsersListContract {

    public interface View {

        void setUsersList(ArrayList<Object> users);

        void showNetworkError();
    }

    public interface UserActions {

        void loadSubscriptions(String cursor, String subscription, int limit);
        void loadSubscribers(String cursor, String subscription, int limit);
    }
}
