package tv.sliver.android.features.videoedit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.sliver.android.models.Video;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.VideosParser;

/**
 * Checks field lengths and tells the view, per field, which error code to show; saves a valid
 * title and description and closes the view once the backend took them.
 */
public class VideoEditPresenter implements VideoEditContract.UserActions {

    private final VideoEditContract.View view;
    private final VideosRepository repository;

    public VideoEditPresenter(VideoEditContract.View view, VideosRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void validateAndSave(Video previousVideo, String title, String description) {
        // Lengths count UTF-16 chars, so one emoji outside the basic plane counts as 2.
        int titleLength = title.length();
        int descriptionLength = description.length();
        // Both fields are checked before anything is decided, so every error shows at once. The
        // video is saved only if no check failed.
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
            repository.updateVideo(previousVideo.getId(), VideosParser.createVideoBody(title, description))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(VideosParser.videoParser)
                    .subscribe(video -> view.close(), Throwable::printStackTrace);
    }
}
