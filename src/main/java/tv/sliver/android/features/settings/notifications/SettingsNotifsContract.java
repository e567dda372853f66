/*
 * Pairs a settings view that shows a preference map or an error with actions that load and save
 * three notification flags.
 */
package tv.sliver.android.features.settings.notifications;

import java.util.HashMap;

public class SettingsNotifsContract {

    public interface View {

        void setNotifsPrefs(HashMap<String, Boolean> notifsPrefs);

        void showError();
    }

    public interface UserActions {

        void loadPrefs(String userId);

        void savePrefs(String userId, boolean onUploadVideo, boolean onCommentReply, boolean onCommentLike);
    }
}
