/*
 * Drives the edit-profile screen against the backend held by BackendRule. After logging in, it
 * waits for the stored e-mail to fill field q1. It submits a malformed address and then a valid
 * one through Z4, reading the new address back from the backend's user record. It then opens f4's
 * popup, picks and crops an image, and compares the bytes served at the resulting avatar URL with
 * the bytes that were picked.
 */
package tv.sliver.android.features.settings.editprofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import tv.sliver.android.R;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** Settings' edit-profile screen: the e-mail address and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void anInvalidEmailIsRefusedANewEmailAndANewAvatarReachTheBackend() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    TextInputLayout email = activity.findViewById(R.id.q1);
    // Waiting for the stored address first means the edits below are made on a form that has
    // already loaded.
    AppHost.waitFor("the user's e-mail", () -> email.getEditText().getText().toString().equals("cleo@example.test"));

    email.getEditText().setText("cleo-at-example");
    activity.findViewById(R.id.Z4).performClick();
    // The address has no @, and the error is asserted straight after the click with no wait, so
    // this refusal must not depend on a backend reply.
    assertNotNull(email.getError());
    email.getEditText().setText("cleo.new@example.test");
    activity.findViewById(R.id.Z4).performClick();
    AppHost.waitFor("the new e-mail on the backend",
        () -> backend.get().userNamed("cleo").get("email").getAsString().equals("cleo.new@example.test"));

    activity.findViewById(R.id.f4).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    menu.getMenu().performIdentifierAction(R.id.choose_photo, 0);
    byte[] picture = AppHost.pickAndCropImage(activity);
    // The lambda returns null while the URL lacks a ?v= query, which treats it as not yet updated;
    // once the query appears, that URL is the value handed back and opened.
    String avatar = AppHost.waitFor("the new avatar on the backend", () -> {
      String url = backend.get().userNamed("cleo").get("avatar_url").getAsString();
      return url.contains("?v=") ? url : null;
    });
    try (InputStream in = new URL(avatar).openStream()) {
      assertArrayEquals(picture, in.readAllBytes());
    }
    // The error left by the malformed address must be gone once the valid one has been saved.
    assertNull(email.getError());
  }
}
