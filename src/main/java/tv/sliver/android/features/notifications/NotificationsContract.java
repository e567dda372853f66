package tv.sliver.android.features.notifications;

import java.util.ArrayList;

/**
 * This specifies the contract between the view and the presenter.
 */
public class NotificationsContract {


    /**
     * UserActions declares nothing. NotificationsPresenter implements it only as a marker of its
     * role in this contract.
     */
    public interface UserActions { }

    public interface View {

        /**
         * Each call hands over one loaded batch. The fragment appends it to what it already holds,
         * so a reload must clear first.
         */
        void setNotifications(ArrayList<Object> notifications);

        /**
         * Clears the shown list and fetches it again from the start.
         */
        void reloadNotifications();

        void showNetworkError();
    }

}
