/*
 * Declares the two sides of the live-details screen. View lists the callbacks through which loaded
 * data, errors and navigation reach the UI, and UserActions holds the request for related lives.
 */
package tv.sliver.android.features.livedetails;

import java.util.ArrayList;

import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;

public class LiveDetailsContract {

    public interface View {
        void setRelatedLives(ArrayList<Object> videos);

        void setHasLiked(boolean liked);

        /**
         * Takes a change rather than a total; the fragment adds it to the author's current count.
         */
        void updateSubscriberCount(int i);

        void setIsSubscribed(boolean isSubscribed);

        void updateUser(User user, boolean isChatUser);

        void updateLive(Video video);

        void openSearchResults(int categoryIndex);

        void showNetworkError(int type);

        void openLiveDetails(Video video);

        void openVideoDetails(Video video);
    }

    public interface UserActions {
        void getLives();
    }
}
