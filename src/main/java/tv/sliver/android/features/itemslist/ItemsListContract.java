/*
 * Pairs the two interfaces of the items list: the fragment calls PresenterActions on user input,
 * and the presenter answers through the ItemsListView open methods.
 */
package tv.sliver.android.features.itemslist;

import tv.sliver.android.models.Game;
import tv.sliver.android.models.Video;

public class ItemsListContract {

    interface PresenterActions {
        void showSearchResults(int categoryIndex);

        void showGame(Game game);

        void showVideo(Video video);

        void showLive(Video video);

        /**
         * Has no ItemsListView counterpart; the presenter sends it to the backend only.
         */
        void removeVideo(Video video);
    }

    interface ItemsListView {
        void openSearchResults(int categoryIndex);

        void openGame(Game game);

        void openVideo(Video videoId);

        void openLive(Video video);
    }
}
