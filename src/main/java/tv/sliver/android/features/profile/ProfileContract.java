/*
 * Callbacks that ProfilePresenter uses to push a user, the subscription state, the two video lists
 * and error reports to ProfileActivity; UserActions declares nothing.
 */
package tv.sliver.android.features.profile;

import java.util.ArrayList;

import tv.sliver.android.models.User;

/**
 * This specifies the contract between the view and the presenter.
 */
public class ProfileContract {


    public interface UserActions { }

    public interface View {

        void setUser(User user);

        void setSubscribed(boolean isSubscribed);

        void setUserPublishedVideos(ArrayList<Object> videos);

        void setUserLikedVideos(ArrayList<Object> videos);

        void showError(int description);

        void showNetworkError();
    }
}
