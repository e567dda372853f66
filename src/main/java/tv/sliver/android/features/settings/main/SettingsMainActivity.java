/*
 * Shows the settings hub: it binds the rows, fills in the toolbar and version label, and routes
 * each row tap either to another settings screen or to an external page through a view intent.
 * Sub-screens are launched with the tapped row as the starting view so each can run its
 * shared-element transition. Logout first asks for confirmation. It then sends a logout request
 * for the stored user id, clears the stored user and replaces this screen with the welcome screen,
 * without waiting for the server's answer.
 */
package tv.sliver.android.features.settings.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscriber;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.features.selectfavoritegames.SelectFavoriteGamesActivity;
import tv.sliver.android.features.settings.changepassword.SettingsChangePasswordActivity;
import tv.sliver.android.features.settings.editprofile.EditProfileActivity;
import tv.sliver.android.features.settings.notifications.SettingsNotifsActivity;
import tv.sliver.android.features.welcome.WelcomeActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsMainActivity extends ParentActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.version_number) TextView versionNumber;
  @BindView(R.id.change_passowrd) View changePasswordRow;
  @BindView(R.id.notifications) View notificationRow;
  @BindView(R.id.edit_profile) View editProfileRow;
  @BindView(R.id.change_favorite_games) View changeFavGamesRow;

  /**
   * The intent carries an empty extras bundle; callers start the activity with it themselves.
   */
  public static Intent createIntent(final Context context) {
    final Intent intent = new Intent(context, SettingsMainActivity.class);
    final Bundle bundle = new Bundle();
    intent.putExtras(bundle);

    return intent;
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_main);
    // bind has to follow setContentView, and the steps below use the bound toolbar, version label
    // and change-password row.
    ButterKnife.bind(this);

    setupToolbar();
    showVersionNumber();

    // Hide button for social users.
    final String authMethod = UserHelpers.getLoginMethod(this);
    // The literal is the receiver of equals, so a null login method simply leaves the row visible.
    if ("facebook".equals(authMethod)) {
      changePasswordRow.setVisibility(View.GONE);
    }
  }

  @Override public boolean onSupportNavigateUp() {
    // Plain finish, so no reverse shared-element animation runs when leaving this screen.
    finish();
    return true;
  }

  /**
   * Each launcher passes its bound row as the view the next screen animates from; these rows are
   * set by the binder, so they are non-null only after onCreate.
   */
  @OnClick(R.id.notifications) void launchNotificationPrefs() {
    SettingsNotifsActivity.start(this, notificationRow);
  }

  @OnClick(R.id.edit_profile) void launchEditProfile() {
    EditProfileActivity.launch(this, editProfileRow);
  }

  @OnClick(R.id.change_passowrd) void launchChangePassword() {
    SettingsChangePasswordActivity.launch(this, changePasswordRow);
  }

  @OnClick(R.id.change_favorite_games) void launchChangeFavoriteGame() {
    SelectFavoriteGamesActivity.launch(this, changeFavGamesRow);
  }

  /**
   * Tapping log out only opens the confirmation; nothing is cleared until the positive button is
   * pressed.
   */
  @OnClick(R.id.log_out) void logout() {
    showLogoutDialog();
  }

  @OnClick(R.id.terms_of_service) void showTermsOfService() {
    // Each link opens through an implicit view intent, so whichever app handles the address
    // decides how it is shown.
    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.streamapp.example/terms.html"));
    startActivity(browserIntent);
  }

  @OnClick(R.id.privacy_policy) void showPrivacyPolicy() {
    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.streamapp.example/privacy.html"));
    startActivity(browserIntent);
  }

  @OnClick(R.id.feedback) void showFeedbacksPage() {
    final Intent browserIntent =
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/u/0/communities/000000000000000000000"));
    startActivity(browserIntent);
  }

  @OnClick(R.id.about_sliver) void showSliverWebsite() {
    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.streamapp.example"));
    startActivity(browserIntent);
  }

  @OnClick(R.id.help) void showHelp() {
    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.streamapp.example"));
    startActivity(browserIntent);
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    final androidx.appcompat.app.ActionBar ab = getSupportActionBar();
    assert ab != null;
    // The title is set after setSupportActionBar, because the action bar exists only once the
    // toolbar is installed.
    ab.setTitle(R.string.settings);
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setDisplayShowHomeEnabled(true);
  }

  /**
   * Builds the label from the localized prefix, a space and the package's versionName; e.g. prefix
   * "V" and versionName "x.y" give "V x.y". If the lookup fails, the label keeps whatever text the
   * layout gave it.
   */
  private void showVersionNumber() {
    try {
      final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      final String version = getString(R.string.version) + " " + pInfo.versionName;
      versionNumber.setText(version);
    } catch (final PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  private void showLogoutDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Only the positive button triggers the logout; the negative button has no listener, so it
    // just dismisses the dialog.
    builder.setMessage(R.string.logout_confirm_message).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
      @Override public void onClick(final DialogInterface dialog, final int which) {
        performLogout();
      }
    }).setNegativeButton(R.string.cancel, null);

    //Show dialog and set color for the positive button
    final AlertDialog dialog = builder.create();
    dialog.show();
    // getButton returns a button only once the dialog has been shown, so the color has to be set
    // after show().
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.pink));
  }

  private void performLogout() {
    // The user id is read while the request body is built, before the stored user is cleared
    // below, so the request still carries it. The subscription is not kept, and the result and any
    // error are discarded.
    APIManager.getInstance(this)
        .getUserRepository()
        .logout(UserParser.toLogoutBody(UserHelpers.getUserId(this)))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(UserParser.successResponseParser)
        .subscribe(new Subscriber<Boolean>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(final Throwable e) {
          }

          @Override public void onNext(final Boolean result) {
            handleResult(result);
          }

          void handleResult(final Boolean result) {
            // Result is ignored; local data is cleared regardless.
          }
        });

    // Clear the stored user
    UserHelpers.saveUser(this, (User) null);
    // Close settings and start with Welcome screen
    finish();
    // finish only schedules the close, so startActivity can still be called afterwards, and the
    // welcome screen replaces settings.
    startActivity(WelcomeActivity.createIntent(this));
  }
}
