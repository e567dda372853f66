/*
 * Loads and saves notification preferences for the settings view through the user repository. Each
 * request runs on the io scheduler and is delivered on the Android main thread. There, a
 * UserParser function turns the response into a preference map or a success flag before the view
 * is called. A failure in either request reaches the view as showError.
 */
package tv.sliver.android.features.settings.notifications;

import rx.Subscriber;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.sliver.android.network.UserRepository;
import tv.sliver.android.parser.UserParser;

public class SettingsNotifsPresenter implements SettingsNotifsContract.UserActions {

    private final SettingsNotifsContract.View view;
    private final UserRepository repository;

    public SettingsNotifsPresenter(SettingsNotifsContract.View view, UserRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadPrefs(String userId) {
        repository.getNotificationPreference(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(UserParser.notifsPrefsParser)
            .subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    // The raw Subscriber passes an untyped value, which is cast to the map the
                    // parser yields; if that map is null, the view is not called.
                    onPrefsLoaded((HashMap) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.showError();
                }

                public void onPrefsLoaded(HashMap<String, Boolean> notifsPref) {
                    if (notifsPref != null) {
                        view.setNotifsPrefs(notifsPref);
                    }
                }
            });
    }

    @Override
    public void savePrefs(String userId, boolean onUploadVideo, boolean onCommentReply, boolean onCommentLike) {
        // The three flags are packed into one preferences value by UserParser.buildNotifsPrefs, in
        // the order upload video, comment reply, comment like.
        repository.updateNotificationPreference(userId,
                UserParser.buildNotifsPrefs(onUploadVideo, onCommentReply, onCommentLike))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(UserParser.successResponseParser)
            .subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    onSaved((Boolean) o);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed save only reports the error; the switches keep the state the user
                    // chose.
                    view.showError();
                }

                public void onSaved(Boolean result) {
                }
            });
    }
}
