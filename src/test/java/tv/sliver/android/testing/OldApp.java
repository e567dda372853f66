package tv.sliver.android.testing;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.utils.UserHelpers;

/** The host's part for the older version's screens: a session as the older welcome screen keeps it. */
public final class OldApp {

  private OldApp() {
  }

  /**
   * Logs a user in as WelcomeActivity does (its presenter's authenticate, then onUserAuthenticated):
   * the user is stored through UserHelpers and the app's APIManager sends its credentials.
   */
  public static User logIn(String emailOrUsername, String password) {
    Application app = RuntimeEnvironment.getApplication();
    APIManager api = APIManager.getInstance(app);
    User user = api.getUserRepository().authenticate(UserParser.parseAuthToSend(emailOrUsername, password))
        .map(UserParser.mObjectResponseParser).toBlocking().first();
    UserHelpers.saveUser(app, user);
    api.setCredentials(user.getId(), user.getAccessToken());
    return user;
  }
}
