/*
 * Runs the change-password screen: it checks three text fields locally, and only when all of them
 * pass does it send the old and new password for the stored user id to the user repository. A tap
 * on save enters onSaveButtonClicked, which either shows inline field errors or turns on the
 * progress bar and calls changePassword. The subscriber then closes the screen on a true result,
 * marks the old password as wrong on a false one, or hides the progress and shows a network toast
 * on error. Views must be bound in onCreate before any handler runs.
 */
package tv.sliver.android.features.settings.changepassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscriber;

import java.security.AccessController;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.utils.UIHelpers;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsChangePasswordActivity extends ParentActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.old_password_wrapper) TextInputLayout oldPasswordWrapper;
  @BindView(R.id.new_password_wrapper) TextInputLayout newPasswordWrapper;
  @BindView(R.id.confirm_password_wrapper) TextInputLayout confirmPasswordWrapper;
  @BindView(R.id.progress) ProgressBar progressBar;

  /**
   * The context is cast to Activity for the shared-element transition, so callers must pass an
   * Activity; startingView animates into the new screen under the transition name read from
   * resources.
   */
  public static void launch(final Context context, final View startingView) {
    final ActivityOptionsCompat options =
        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, startingView, context.getResources().getString(R.string.transition_settings_change_pwd));
    final Intent intent = new Intent(context, SettingsChangePasswordActivity.class);
    final Bundle bundle = new Bundle();
    intent.putExtras(bundle);
    context.startActivity(intent, options.toBundle());
  }

  /**
   * Wrapping the base context lets the Calligraphy library apply its fonts to the views this
   * activity inflates.
   */
  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // ButterKnife.bind has to follow setContentView because it looks the bound views up in the
    // inflated layout, and setupToolbar needs the bound toolbar.
    setContentView(R.layout.activity_settings_change_password);
    ButterKnife.bind(this);

    setupToolbar();

    //Show keyboard
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY);
  }

  /**
   * finishAfterTransition plays the shared-element animation from launch in reverse; the keyboard
   * is hidden first because onCreate raised it.
   */
  @Override public boolean onSupportNavigateUp() {
    UIHelpers.hideKeyboard(this);
    androidx.core.app.ActivityCompat.finishAfterTransition(this);
    return true;
  }

  @OnClick(R.id.save_button) public void onSaveButtonClicked() {
    UIHelpers.hideKeyboard(this);
    // Each field is checked independently and can only clear this flag, so every invalid field
    // shows its own error in one pass instead of stopping at the first.
    boolean hasPassedValidation = true;
    final String oldPassword = oldPasswordWrapper.getEditText().getText().toString();
    final String newPassword = newPasswordWrapper.getEditText().getText().toString();
    final String confirmPassword = confirmPasswordWrapper.getEditText().getText().toString();

    //Check old password
    if (TextUtils.isEmpty(oldPassword)) {
      oldPasswordWrapper.setError(getString(R.string.empty_field_error));
      hasPassedValidation = false;
    } else {
      // Turning error display off removes a message left over from an earlier failed attempt.
      oldPasswordWrapper.setErrorEnabled(false);
    }

    //Check new password
    if (newPassword.length() < 6) {
      newPasswordWrapper.setError(getString(R.string.password_too_short));
      hasPassedValidation = false;
    } else if (newPassword.equals(oldPassword)) {
      newPasswordWrapper.setError(getString(R.string.password_same_as_previous));
      hasPassedValidation = false;
    } else {
      newPasswordWrapper.setErrorEnabled(false);
    }

    //Check confirm
    if (confirmPassword.length() < 6) {
      confirmPasswordWrapper.setError(getString(R.string.password_too_short));
      hasPassedValidation = false;
    } else if (!newPassword.equals(confirmPassword)) {
      confirmPasswordWrapper.setError(getString(R.string.different_new_passwords));
      hasPassedValidation = false;
    } else {
      confirmPasswordWrapper.setErrorEnabled(false);
    }

    // Progress is shown before the request starts; it is hidden again only on a false result or an
    // error, while success closes the screen instead.
    if (hasPassedValidation) {
      showProgress(true);
      changePassword(oldPassword, newPassword);
    }
  }

  /**
   * Called for a false result, which this screen treats as a rejected old password rather than a
   * network failure.
   */
  private void showOldPasswordInvalid() {
    showProgress(false);
    oldPasswordWrapper.setError(getString(R.string.old_password_invalid));
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    final androidx.appcompat.app.ActionBar ab = getSupportActionBar();
    assert ab != null;
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setDisplayShowHomeEnabled(true);
  }

  private void showProgress(final boolean isVisible) {
    if (isVisible) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.GONE);
    }
  }

  private void changePassword(final String oldPassword, final String newPassword) {
    // The request runs on the io scheduler, but observeOn sits before map, so mapping the response
    // and every subscriber callback run on the main thread, where touching views and showing
    // toasts is allowed.
    APIManager.getInstance(this)
        .getUserRepository()
        .changePassword(UserHelpers.getUserId(this), UserParser.toChangePasswordBody(oldPassword, newPassword))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(UserParser.successResponseParser)
        .subscribe(new Subscriber<Boolean>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(final Throwable e) {
            if (AccessController.getContext() != null) {
              showProgress(false);
              Toast.makeText(SettingsChangePasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
          }

          @Override public void onNext(final Boolean result) {
            handleResult(result);
          }

          void handleResult(final Boolean result) {
            // True closes the screen after a confirmation toast; false keeps it open with the
            // old-password field marked; a null result would fail when it is unboxed here.
            if (result) {
              Toast.makeText(SettingsChangePasswordActivity.this, R.string.password_changed, Toast.LENGTH_SHORT).show();
              finish();
            } else {
              showOldPasswordInvalid();
            }
          }
        });
  }
}
