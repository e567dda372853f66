/*
 * Interfaces linking the edit view with the presenter that validates and saves a video.
 */
package tv.sliver.android.features.videoedit;

public class VideoEditContract {
    // Validation codes: 0 passed, 1 too long, 2 empty
    public interface View {
        void showTitleError(int errorMessageRes);
        void showDescriptionError(int errorMessageRes);
        void close();
    }

    public interface UserActions {
    }
}
