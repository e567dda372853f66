/*
 * Exercises the settings list started through SettingsMainActivity.createIntent, tapping three
 * rows in turn on the same settings instance. The edit-profile row is only checked for the
 * activity it starts. The change-password screen is taken through a local mismatch, then a wrong
 * current password rejected by the backend, then success, which is proved by logging in with the
 * new password. The notifications screen is left to load, one switch is toggled, and the
 * preference object the backend saved is read back.
 */
package tv.sliver.android.features.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.settings.changepassword.SettingsChangePasswordActivity;
import tv.sliver.android.features.settings.editprofile.EditProfileActivity;
import tv.sliver.android.features.settings.notifications.SettingsNotifsActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.testing.OldApp;

/** The older version's settings (SettingsMainActivity.createIntent) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void editProfileChangePasswordAndNotificationPreferences() throws Exception {
    OldApp.logIn("dex_plays", "dexpass1");
    SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class,
        SettingsMainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();

    AppHost.tapText(settings, "Edit profile");
    assertEquals(EditProfileActivity.class.getName(), AppHost.nextStartedActivity(settings).getComponent().getClassName());

    AppHost.tapText(settings, "Change password");
    SettingsChangePasswordActivity password = AppHost.follow(settings);
    type(password, R.id.old_password_wrapper, "dexpass1");
    type(password, R.id.new_password_wrapper, "racecar77");
    type(password, R.id.confirm_password_wrapper, "racecar78");
    password.findViewById(R.id.save_button).performClick();
    // The mismatch is found without a backend round trip, so one idle pass is enough before
    // reading the error.
    AppHost.idle();
    assertEquals("The new passwords do not match",
        password.<TextInputLayout>findViewById(R.id.confirm_password_wrapper).getError().toString());
    // After the next line both new passwords match, so only the current-password check can fail,
    // and that answer comes from the backend; hence the wait below.
    type(password, R.id.old_password_wrapper, "dexpass0");
    type(password, R.id.confirm_password_wrapper, "racecar77");
    password.findViewById(R.id.save_button).performClick();
    // The supplier returns the error itself, which stays null until the backend's refusal sets it.
    AppHost.waitFor("the wrong current password", () -> password.<TextInputLayout>findViewById(R.id.old_password_wrapper).getError());
    assertEquals("The current password is wrong",
        password.<TextInputLayout>findViewById(R.id.old_password_wrapper).getError().toString());
    type(password, R.id.old_password_wrapper, "dexpass1");
    password.findViewById(R.id.save_button).performClick();
    // The screen finishing is the only sign of a successful save that the test watches for.
    AppHost.waitFor("the screen to close", password::isFinishing);
    // Logging in again with the new password proves the backend stored it; the returned user must
    // carry the same name.
    assertEquals("dex_plays", OldApp.logIn("dex_plays", "racecar77").getUsername());

    AppHost.tapText(settings, "Notifications");
    SettingsNotifsActivity notifications = AppHost.follow(settings);
    CompoundButton likes = notifications.findViewById(R.id.switch_likes);
    // The likes switch showing checked is taken as the preferences having loaded, so the tap below
    // turns that preference off.
    AppHost.waitFor("the preferences", () -> likes.isChecked());
    AppHost.tapText(notifications, "Likes on my comments");
    JsonObject saved = AppHost.waitFor("the preferences saved",
        () -> backend.get().userNamed("dex_plays").getAsJsonObject("notification_preference"));
    // Only like_comment may flip; reply_comment staying true shows the tap changed a single
    // preference.
    assertFalse(saved.get("like_comment").getAsBoolean());
    assertTrue(saved.get("reply_comment").getAsBoolean());
  }

  /**
   * Replaces the text of the EditText inside the given TextInputLayout, so retyping one field
   * leaves the others as they were.
   */
  private static void type(Activity activity, int wrapperId, String text) {
    activity.<TextInputLayout>findViewById(wrapperId).getEditText().setText(text);
  }
}
