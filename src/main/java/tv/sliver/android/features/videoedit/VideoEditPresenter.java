package tv.sliver.android.features.videoedit;

import tv.sliver.android.models.Video;
import tv.sliver.android.network.VideosRepository;

/**
 * Checks field lengths and tells the view, per field, which error code to show.
 */
public class VideoEditPresenter implements VideoEditContract.UserActions {

    private final VideoEditContract.View view;
    private final VideosRepository repository;

    public VideoEditPresenter(VideoEditContract.View view, VideosRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void validateAndSave(Video previousVideo, int titleLength, int descriptionLength) {
        // Both fields are checked before anything is decided, so every error shows at once. The
        // view closes only if no check failed.
        boolean valid = true;
        if(titleLength == Integer.MAX_VALUE) {
            view.showTitleError(1);
            valid = false;
        } else if (titleLength == 0) {
            view.showTitleError(2);
            valid = false;
        } else {
            view.showTitleError(0);
        }
        if(descriptionLength == Integer.MAX_VALUE) {
            view.showDescriptionError(1);
            valid = false;
        } else {
            view.showDescriptionError(0);
        }
        if(valid)
            view.close();
    }
}
