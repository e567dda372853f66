/*
 * Sends list actions to the view and asks the backend to remove videos.
 */
package tv.sliver.android.features.itemslist;

import rx.schedulers.Schedulers;

import tv.sliver.android.models.Game;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.VideosRepository;

/**
 * Each show method forwards straight to the view without calling videosRepository; removeVideo
 * asks the backend to remove the video.
 */
public class ItemsListPresenter implements ItemsListContract.PresenterActions {

    private final ItemsListContract.ItemsListView view;

    private final VideosRepository videosRepository;

    /**
     * The repository comes first here and the view second.
     */
    public ItemsListPresenter(VideosRepository videosRepository,
                                    ItemsListContract.ItemsListView videosView) {
        this.videosRepository = videosRepository;
        this.view = videosView;
    }

    @Override
    public void showGame(Game game) {
        view.openGame(game);
    }

    @Override
    public void showVideo(Video video) {
        view.openVideo(video);
    }

    @Override
    public void showLive(Video video) {
        view.openLive(video);
    }

    @Override
    public void showSearchResults(int itemsCategory) {
        view.openSearchResults(itemsCategory);
    }

    @Override
    public void removeVideo(Video video) {
        // Runs on the io scheduler without observeOn, ignores the response and only prints errors,
        // so the view hears nothing either way. The row was already removed by the fragment before
        // this call.
        videosRepository.removeVideo(video.getId())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, Throwable::printStackTrace);
    }

}
